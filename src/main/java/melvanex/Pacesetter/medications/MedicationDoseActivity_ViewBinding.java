/*
 * Assigns MedicationDoseActivity's dose field and next button from views found by id, and nulls
 * them on unbind, which throws if called twice. The one-argument constructor searches the window's
 * decor view, so the layout must already be set, as onCreate does before binding.
 */
package melvanex.Pacesetter.medications;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import melvanex.Pacesetter.R;

public class MedicationDoseActivity_ViewBinding implements Unbinder {
  private MedicationDoseActivity target;

  public MedicationDoseActivity_ViewBinding(MedicationDoseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicationDoseActivity_ViewBinding(MedicationDoseActivity target, View source) {
    this.target = target;

    target.doseET = Utils.findRequiredViewAsType(source, R.id.et_dose, "field 'doseET'", EditText.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
  }

  @Override
  public void unbind() {
    MedicationDoseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doseET = null;
    target.nextBtn = null;
  }
}
