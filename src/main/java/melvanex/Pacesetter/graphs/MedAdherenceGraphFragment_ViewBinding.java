/*
 * Connects MedAdherenceGraphFragment's five bound view fields to views found by id in an inflated
 * layout, and later clears them. The constructor looks up each id in the source view and casts it
 * to the field's type; a missing or mistyped view fails with an exception using the quoted field
 * description. unbind nulls every field and drops the target, so a second call throws
 * IllegalStateException.
 */
package melvanex.Pacesetter.graphs;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import melvanex.Pacesetter.R;
import melvanex.Pacesetter.custom.CustomGauge;

public class MedAdherenceGraphFragment_ViewBinding implements Unbinder {
  private MedAdherenceGraphFragment target;

  /**
   * The fragment binds with its freshly inflated view as source, before any of its code touches
   * these fields.
   */
  public MedAdherenceGraphFragment_ViewBinding(MedAdherenceGraphFragment target, View source) {
    this.target = target;

    target.gauge = Utils.findRequiredViewAsType(source, R.id.gauge, "field 'gauge'", CustomGauge.class);
    target.gaugeTextView = Utils.findRequiredViewAsType(source, R.id.gaugeTextView, "field 'gaugeTextView'", TextView.class);
    target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmentedGroup, "field 'segmentedGroup'", SegmentedGroup.class);
    target.todayBtn = Utils.findRequiredViewAsType(source, R.id.todayBtn, "field 'todayBtn'", RadioButton.class);
    target.dateRangeTextView = Utils.findRequiredViewAsType(source, R.id.dateRangeTextView, "field 'dateRangeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MedAdherenceGraphFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gauge = null;
    target.gaugeTextView = null;
    target.segmentedGroup = null;
    target.todayBtn = null;
    target.dateRangeTextView = null;
  }
}
