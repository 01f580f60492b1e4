/*
 * Feeds a spinner with the options of one FormField, reading formField.getOptions() on each call,
 * so count, items and ids follow the current list. The closed spinner row and each row of the open
 * list are built the same way from custom_spinner_items. They use the field colour and, when
 * non-null, the typeface and text size passed in.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.FormField;

public class DropDownAdapter extends BaseAdapter implements SpinnerAdapter {
    Context context;
    private FormField formField;
    private int fieldColor;
    private Typeface fieldTypeface;
    private Integer fieldTextSize;

    public DropDownAdapter (Context context, FormField formField, int fieldColor, Typeface fieldTypeface, Integer fieldTextSize) {
        this.context = context;
        this.formField = formField;
        this.fieldColor = fieldColor;
        this.fieldTypeface = fieldTypeface;
        this.fieldTextSize = fieldTextSize;
    }

    @Override
    public int getCount() {
        return this.formField.getOptions().size();
    }

    @Override
    public Object getItem(int position) {
        return this.formField.getOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the options' own optionId values, not positions; DropDownFieldView reads the
        // selected one back through Spinner.getSelectedItemId.
        return this.formField.getOptions().get(position).getOptionId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each call inflates and styles a fresh row; a null typeface or text size leaves the
        // layout's own setting.
        View tempView = LayoutInflater.from(this.context).inflate(R.layout.custom_spinner_items, null);
        TextView optionText = (TextView) tempView.findViewById(R.id.textView);
        optionText.setTextColor(this.fieldColor);

        if (this.fieldTypeface != null) {
            optionText.setTypeface(this.fieldTypeface);
        }

        // Boxed so that null means no override; setTextSize reads the number as scaled pixels.
        if (this.fieldTextSize != null) {
            optionText.setTextSize(this.fieldTextSize);
        }

        optionText.setText(this.formField.getOptions().get(position).getOptionText());
        return tempView;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        View tempView = LayoutInflater.from(this.context).inflate(R.layout.custom_spinner_items, null);
        TextView optionText = (TextView) tempView.findViewById(R.id.textView);
        optionText.setTextColor(this.fieldColor);

        if (this.fieldTypeface != null) {
            optionText.setTypeface(this.fieldTypeface);
        }

        if (this.fieldTextSize != null) {
            optionText.setTextSize(this.fieldTextSize);
        }

        optionText.setText(this.formField.getOptions().get(position).getOptionText());
        return tempView;
    }
}
