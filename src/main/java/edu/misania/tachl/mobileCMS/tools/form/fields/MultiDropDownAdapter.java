/*
 * Supplies a field's options to a spinner, inflating a custom_spinner_items row for each position
 * and styling its text with the color, typeface and size passed to the constructor. Positions map
 * one to one onto formField.getOptions(), and item ids are the options' own ids.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Form;
import edu.misania.tachl.mobileCMS.models.FormField;
import edu.misania.tachl.mobileCMS.models.FormFieldOption;

import java.util.List;

public class MultiDropDownAdapter extends BaseAdapter implements SpinnerAdapter, AdapterView.OnItemClickListener
{

    Context context;
    private LayoutInflater inflater;
    private List<FormFieldOption> selectedOptions;
    private Form form;
    private FormField formField;
    private int fieldColor;
    private Typeface fieldTypeface;
    private Integer fieldTextSize;


    public MultiDropDownAdapter(Context context, FormField formField, int fieldColor, Typeface fieldTypeface, Integer fieldTextSize)
    {
        this.context = context;
        this.formField = formField;
        this.fieldColor = fieldColor;
        this.fieldTypeface = fieldTypeface;
        this.fieldTextSize = fieldTextSize;
    }

    @Override
    public int getCount()
    {
        return formField.getOptions().size();
    }

    @Override
    public Object getItem(int i)
    {
        return formField.getOptions().get(i);
    }

    /**
     * Returns the option's id rather than its position, which is the same value
     * MultiDropDownFieldView stores in FormResult option ids.
     */
    @Override
    public long getItemId(int position)
    {
        return formField.getOptions().get(position).getOptionId();
    }

    /**
     * Inflates a new row on each call with no parent. A non-null text size is applied in scaled
     * pixels, the unit TextView.setTextSize(float) uses.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_spinner_items, null);
        TextView textView = (TextView) v.findViewById(R.id.textView);
        textView.setTextColor(fieldColor);
        if (fieldTypeface != null) {
            textView.setTypeface(fieldTypeface);
        }
        if (fieldTextSize != null) {
            textView.setTextSize(fieldTextSize);
        }
        textView.setText(formField.getOptions().get(position).getOptionText());
        return v;
    }

    @Override
    public View getDropDownView(final int position, View view, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_spinner_items, null);
        TextView textView = (TextView) v.findViewById(R.id.textView);
        textView.setTextColor(fieldColor);
        if (fieldTypeface != null) {
            textView.setTypeface(fieldTypeface);
        }
        if (fieldTextSize != null) {
            textView.setTextSize(fieldTextSize);
        }
        textView.setText(formField.getOptions().get(position).getOptionText());
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
    }
}
