/*
 * Sets InstructionsActivity's four view fields from its layout and nulls them on unbind.
 * ButterKnife.bind(activity) creates it. Missing ids throw with the field's name. The three typed
 * fields also throw if the view has the wrong type.
 */
package melvanex.Pacesetter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InstructionsActivity_ViewBinding implements Unbinder {
  private InstructionsActivity target;

  public InstructionsActivity_ViewBinding(InstructionsActivity target) {
    // Searches from the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public InstructionsActivity_ViewBinding(InstructionsActivity target, View source) {
    this.target = target;

    target.bp_btn = Utils.findRequiredViewAsType(source, R.id.bp_btn, "field 'bp_btn'", Button.class);
    // The field is a plain View, so it is looked up without a type check.
    target.line = Utils.findRequiredView(source, R.id.view1, "field 'line'");
    target.video_btn = Utils.findRequiredViewAsType(source, R.id.video_btn, "field 'video_btn'", ImageView.class);
    target.btn_speaker = Utils.findRequiredViewAsType(source, R.id.speak_btn, "field 'btn_speaker'", ImageButton.class);
  }

  @Override
  public void unbind() {
    InstructionsActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bp_btn = null;
    target.line = null;
    target.video_btn = null;
    target.btn_speaker = null;
  }
}
