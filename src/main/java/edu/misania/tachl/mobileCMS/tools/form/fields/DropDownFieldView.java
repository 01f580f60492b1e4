/*
 * Renders a single-choice form field as a spinner backed by DropDownAdapter, with a list icon and
 * a label. createView builds the spinner, restores a stored option by matching optionId, and
 * passes each selection to the form's option listener when one is set. The reported result is
 * assembled only when getFormResults is called, from the spinner's selected item id, which the
 * adapter maps to the option's optionId.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Form;
import edu.misania.tachl.mobileCMS.models.FormField;
import edu.misania.tachl.mobileCMS.models.FormFieldOption;
import edu.misania.tachl.mobileCMS.models.FormResult;
import edu.misania.tachl.mobileCMS.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DropDownFieldView extends FormFieldView {
    /**
     * A single result reused across calls; each getFormResults call wraps it in a new list after
     * overwriting its option id from the spinner.
     */
    private FormResult formResult;
    private Spinner formField;
    private ImageView formImage;
    private int formImageRes;
    private TextView formLabel;
    private TextView validationErrorLabel;
    private boolean dirty;

    public DropDownFieldView(Context context, FormField formField, Form form) {
        super(context, formField, form);

        this.formResult = new FormResult();
        this.formResult.setFieldId(this.getFormField().getFieldId());
        this.dirty = false;
        this.formImageRes = R.drawable.ic_list_black_48dp;
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.tool_form_field_dropdown, null);
        this.formField = view.findViewById(R.id.formField);
        this.formLabel = view.findViewById(R.id.formFieldLabel);
        this.formLabel.setTextColor(this.getLabelColor());
        if (this.getLabelTypeface() != null) {
            this.formLabel.setTypeface(this.getLabelTypeface());
        }

        if (this.getLabelTextSize() != null) {
            this.formLabel.setTextSize(this.getLabelTextSize());
        }

        this.formField.setId(this.getFormField().getFieldId());
        this.formImage = view.findViewById(R.id.formFieldImg);
        this.formImage.setImageResource(this.formImageRes);
        Utils.tintIcon(this.formImage.getDrawable(), ContextCompat.getColor(this.getContext(), R.color.lightGray));
        // Made focusable so that focus changes, and with them the icon tint, reach this spinner.
        this.formField.setFocusable(true);
        this.formField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                if (isFocused) {
                    Utils.tintIcon(formImage.getDrawable(), getLabelColor());
                } else {
                    Utils.tintIcon(formImage.getDrawable(), ContextCompat.getColor(getContext(), R.color.lightGray));
                }
            }
        });
        if (this.getFormField().isRequired()) {
            this.formLabel.setText(this.getFormField().getLabel() + " *");
        } else {
            this.formLabel.setText(this.getFormField().getLabel());
        }

        // The adapter gets the field colour, typeface and text size so option rows match the field
        // styling; label styling is applied above.
        DropDownAdapter adapter = new DropDownAdapter(this.getContext(), this.getFormField(), this.getFieldColor(), this.getFieldTypeface(), this.getFieldTextSize());
        this.formField.setAdapter(adapter);
        this.formField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the FormFieldOption at the selected position in the field's option list,
                // the same list the adapter reads; nothing is sent when no listener is set.
                if (getFormFieldOptionListener() != null) {
                    getFormFieldOptionListener().onFormFieldOptionSelected(getFormField().getOptions().get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A stored optionId is copied into the result and selects the first option whose id equals
        // its int value; if none matches, the spinner keeps its initial selection.
        if (this.getFormField().getOptionId() != null) {
            this.formResult.setOptionId(this.getFormField().getOptionId());
            for (FormFieldOption option : this.getFormField().getOptions()) {
                if (option.getOptionId() == this.getFormField().getOptionId().intValue()) {
                    this.formField.setSelection(this.getFormField().getOptions().indexOf(option));
                    break;
                }
            }
        }

        return view;
    }


    @Override
    public List<FormResult> getFormResults() {
        List<FormResult> results = new ArrayList<>();
        // getSelectedItemId returns the adapter's id for the selection, the option's optionId,
        // narrowed to int; with nothing selected Spinner reports INVALID_ROW_ID, which becomes -1.
        this.formResult.setOptionId((int) this.formField.getSelectedItemId());
        results.add(this.formResult);
        return results;
    }

    @Override
    public boolean validate() {
        // Reports valid without consulting any validator.
        return true;
    }
}
