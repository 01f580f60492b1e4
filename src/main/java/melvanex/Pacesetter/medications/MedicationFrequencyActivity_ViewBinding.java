/*
 * Sets MedicationFrequencyActivity's frequency field and next button from views looked up by id.
 * Each view is cast to its field type, and the lookup fails with the quoted description when one
 * is absent. unbind clears both fields and the target, and throws IllegalStateException on a
 * second call. The one-argument form searches the window's decor view, so it needs the content
 * view already set.
 */
package melvanex.Pacesetter.medications;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melvanex.Pacesetter.R;

public class MedicationFrequencyActivity_ViewBinding implements Unbinder {
  private MedicationFrequencyActivity target;

  public MedicationFrequencyActivity_ViewBinding(MedicationFrequencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicationFrequencyActivity_ViewBinding(MedicationFrequencyActivity target, View source) {
    this.target = target;

    target.frequencyET = Utils.findRequiredViewAsType(source, R.id.et_frequency, "field 'frequencyET'", EditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
  }

  @Override
  public void unbind() {
    MedicationFrequencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frequencyET = null;
    target.nextBtn = null;
  }
}
