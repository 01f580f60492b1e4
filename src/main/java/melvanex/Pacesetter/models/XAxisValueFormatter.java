package melvanex.Pacesetter.models;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Labels a chart's x axis with the text at each whole index; other values have no label.
 */
public class XAxisValueFormatter implements IAxisValueFormatter {
    private final List<String> values;

    public XAxisValueFormatter(List<String> values) {
        this.values = values;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        return index == value && index >= 0 && index < values.size() ? values.get(index) : "";
    }
}
