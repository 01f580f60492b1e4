/*
 * Wires the fragment's four view fields to views found in the inflated layout, and fails if an id
 * is missing or has the wrong type. unbind sets the fields back to null, so the fragment holds no
 * views after release.
 */
package melvanex.Pacesetter.graphs;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import info.hoang8f.android.segmented.SegmentedGroup;

import melvanex.Pacesetter.R;

public class BloodPressureGraphFragment_ViewBinding implements Unbinder {
  private BloodPressureGraphFragment target;

  public BloodPressureGraphFragment_ViewBinding(BloodPressureGraphFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when the view cannot be found.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmentedGroup, "field 'segmentedGroup'", SegmentedGroup.class);
    target.todayBtn = Utils.findRequiredViewAsType(source, R.id.todayBtn, "field 'todayBtn'", RadioButton.class);
    target.dateRangeTextView = Utils.findRequiredViewAsType(source, R.id.dateRangeTextView, "field 'dateRangeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BloodPressureGraphFragment target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chart = null;
    target.segmentedGroup = null;
    target.todayBtn = null;
    target.dateRangeTextView = null;
  }
}
