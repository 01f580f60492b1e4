/*
 * Sets InformationActivity's five view fields from its layout and clears them again.
 * ButterKnife.bind(activity) builds one of these, and calling unbind on the returned Unbinder
 * nulls every field. Each lookup throws with the field's name if the id is missing or the view has
 * the wrong type.
 */
package melvanex.Pacesetter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  public InformationActivity_ViewBinding(InformationActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InformationActivity_ViewBinding(InformationActivity target, View source) {
    this.target = target;

    target.doctorTV = Utils.findRequiredViewAsType(source, R.id.doctorTV, "field 'doctorTV'", TextView.class);
    target.doctorBtn = Utils.findRequiredViewAsType(source, R.id.doctorBtn, "field 'doctorBtn'", Button.class);
    target.pharmacyTV = Utils.findRequiredViewAsType(source, R.id.pharmacyTV, "field 'pharmacyTV'", TextView.class);
    target.pharmacyBtn = Utils.findRequiredViewAsType(source, R.id.pharmacyBtn, "field 'pharmacyBtn'", Button.class);
    target.studyBtn = Utils.findRequiredViewAsType(source, R.id.studyBtn, "field 'studyBtn'", Button.class);
  }

  @Override
  public void unbind() {
    InformationActivity target = this.target;
    // Unbinding is allowed once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding no longer
    // holds the activity.
    this.target = null;

    target.doctorTV = null;
    target.doctorBtn = null;
    target.pharmacyTV = null;
    target.pharmacyBtn = null;
    target.studyBtn = null;
  }
}
