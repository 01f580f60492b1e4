/*
 * Non-input heading that divides a form into sections. It shows the field's label using the form's
 * field color, typeface and size rather than the label styling, and contributes nothing to
 * submitted results.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Form;
import edu.misania.tachl.mobileCMS.models.FormField;
import edu.misania.tachl.mobileCMS.models.FormResult;

import java.util.List;

public class SectionFieldView extends FormFieldView {

    private TextView formLabel;
    private FormResult formResult;

    public SectionFieldView(Context ctx, FormField formField, Form form)
    {
        super(ctx, formField, form);
        formResult = new FormResult();
    }

    @Override
    public View createView()
    {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tool_form_field_section, null);
        formLabel = (TextView) v.findViewById(R.id.formFieldLabel);
        formLabel.setText(getFormField().getLabel());
        formLabel.setTextColor(getFieldColor());
        if (getFieldTypeface() != null) {
            formLabel.setTypeface(getFieldTypeface());
        }
        if (getFieldTextSize() != null) {
            formLabel.setTextSize(getFieldTextSize());
        }
        return v;
    }

    /**
     * Returns null, not an empty list, so code that gathers results from every field must skip
     * null before iterating or adding.
     */
    @Override
    public List<FormResult> getFormResults() {
        return null;
    }

    /**
     * There is no input to check, so the section always counts as valid.
     */
    @Override
    public boolean validate() {
        return true;
    }

}
