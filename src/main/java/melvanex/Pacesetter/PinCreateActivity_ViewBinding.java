/*
 * Binds the PIN-creation screen's sixteen views to the activity's fields and later clears them.
 * Constructing it looks up the ten digit keys, the clear and delete keys and four radio indicators
 * by id and stores each one in the matching field of the activity. unbind nulls those same fields.
 * A constructor must run before the activity uses the fields, and unbind works only once for each
 * instance.
 */
package melvanex.Pacesetter;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PinCreateActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private PinCreateActivity target;

  /**
   * Uses the window's decor view as the search root, so every id must exist somewhere in the
   * activity's content.
   */
  public PinCreateActivity_ViewBinding(PinCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PinCreateActivity_ViewBinding(PinCreateActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view is not of the given class. The
    // quoted text names the field in that error.
    target.mTv0 = Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'mTv0'", TextView.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'mTv1'", TextView.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'mTv2'", TextView.class);
    target.mTv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'mTv3'", TextView.class);
    target.mTv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'mTv4'", TextView.class);
    target.mTv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'mTv5'", TextView.class);
    target.mTv6 = Utils.findRequiredViewAsType(source, R.id.tv_6, "field 'mTv6'", TextView.class);
    target.mTv7 = Utils.findRequiredViewAsType(source, R.id.tv_7, "field 'mTv7'", TextView.class);
    target.mTv8 = Utils.findRequiredViewAsType(source, R.id.tv_8, "field 'mTv8'", TextView.class);
    target.mTv9 = Utils.findRequiredViewAsType(source, R.id.tv_9, "field 'mTv9'", TextView.class);
    target.mTvC = Utils.findRequiredViewAsType(source, R.id.tv_c, "field 'mTvC'", TextView.class);
    target.mTvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'mTvDel'", TextView.class);
    target.mRb1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'mRb1'", RadioButton.class);
    target.mRb2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'mRb2'", RadioButton.class);
    target.mRb3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'mRb3'", RadioButton.class);
    target.mRb4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'mRb4'", RadioButton.class);
  }

  @Override
  public void unbind() {
    PinCreateActivity target = this.target;
    // A second call finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTv0 = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mTv4 = null;
    target.mTv5 = null;
    target.mTv6 = null;
    target.mTv7 = null;
    target.mTv8 = null;
    target.mTv9 = null;
    target.mTvC = null;
    target.mTvDel = null;
    target.mRb1 = null;
    target.mRb2 = null;
    target.mRb3 = null;
    target.mRb4 = null;
  }
}
