/*
 * Multi-select field. createView inflates a layout holding a MultiSelectionSpinner, styles the
 * label and spinner, fills the spinner with option texts in the order of
 * getFormField().getOptions(), and restores previously chosen options. The spinner reports
 * positions, so that shared order is what lets selection indices be turned back into
 * FormFieldOption objects for the listener and into option ids for getFormResults. The private
 * formField spinner only shares its name with the model; getFormField() still returns the model.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Form;
import edu.misania.tachl.mobileCMS.models.FormField;
import edu.misania.tachl.mobileCMS.models.FormFieldOption;
import edu.misania.tachl.mobileCMS.models.FormResult;
import edu.misania.tachl.mobileCMS.ui.MultiSelectionSpinner;
import edu.misania.tachl.mobileCMS.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MultiDropDownFieldView extends FormFieldView {
    private MultiSelectionSpinner formField;
    private TextView formLabel;
    private ImageView formImage;
    private TextView validationErrorLabel;
    private boolean dirty;
    private int formImageRes;


    public MultiDropDownFieldView(Context ctx, FormField formField, Form form)
    {
        super(ctx, formField, form);
        dirty = false;
        formImageRes = R.drawable.ic_list_black_48dp;
    }

    @Override
    public View createView()
    {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tool_form_field_multi_dropdown, null);
        formField = (MultiSelectionSpinner) v.findViewById(R.id.formField);
        formLabel = (TextView) v.findViewById(R.id.formFieldLabel);
        // The spinner takes the model's field id as its view id, so it can be found by that id in
        // the form's view hierarchy.
        formField.setId(getFormField().getFieldId());
        formImage = (ImageView) v.findViewById(R.id.formFieldImg);
        formLabel.setTextColor(getLabelColor());
        if ( getLabelTypeface() != null)
        {
            formLabel.setTypeface(getLabelTypeface());
        }
        if (getLabelTextSize() != null) {
            formLabel.setTextSize(getLabelTextSize());
        }

        formField.setFieldColor(getFieldColor());
        if (getFieldTextSize() != null) {
            formField.setFieldTextSize(getFieldTextSize());
        }
        if (getFieldTypeface() != null) {
            formField.setFieldTypeface(getFieldTypeface());
        }

        // The icon starts light gray, switches to the label color while the spinner has focus, and
        // turns gray again when focus leaves.
        formImage.setImageResource(formImageRes);
        // update field icon on selection
        Utils.tintIcon(formImage.getDrawable(), ContextCompat.getColor(getContext(), R.color.lightGray));
        formField.setFocusable(true);
        formField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Utils.tintIcon(formImage.getDrawable(), getLabelColor());
                } else {
                    Utils.tintIcon(formImage.getDrawable(), ContextCompat.getColor(getContext(), R.color.lightGray));
                }
            }
        });

        // Required fields get a trailing asterisk on the label text.
        if (getFormField().isRequired()) {
            formLabel.setText(getFormField().getLabel() + " *");
        } else {
            formLabel.setText(getFormField().getLabel());
        }

        List<String> options = new ArrayList();
        for (FormFieldOption option : getFormField().getOptions())
        {
            options.add(option.getOptionText());
        }

        formField.setItems(options);
        // On each change, if a listener is set at that moment, it receives the selected options
        // looked up by index. selectedStrings has no handling.
        formField.setListener(new MultiSelectionSpinner.OnMultipleItemsSelectedListener() {
            @Override
            public void selectedIndices(List<Integer> indices) {
                if (getFormFieldOptionListener() != null) {
                    // create new options list based on selected indices
                    List<FormFieldOption> selectedOptions = new ArrayList<>();
                    for (int x = 0; x < indices.size(); x++) {
                        FormFieldOption option = getFormField().getOptions().get(indices.get(x));
                        selectedOptions.add(option);
                    }
                    getFormFieldOptionListener().onFormFieldOptionsChanged(selectedOptions);
                }
            }

            @Override
            public void selectedStrings(List<String> strings) {
            }
        });

        // handling prepopulation
        if (getFormField().getOptionIds() != null) {
            // Stored option ids are mapped to spinner positions by scanning the options in order.
            // For example, with option ids 7, 9 and 12 and stored ids 9 and 12, prev becomes [1,
            // 2]. Stored ids that match no option are skipped.
            List<Integer> prev = new ArrayList<>();
            for (int x = 0; x < getFormField().getOptions().size(); x++) {
                if (getFormField().getOptionIds().contains(getFormField().getOptions().get(x).getOptionId())) {
                    prev.add(x);
                }
            }
            formField.setSelection(prev);
        }

        return v;
    }

    /**
     * Requires getView to have run first, because the spinner is created there. Produces one
     * FormResult per selected index, carrying the field id and that option's id and no result
     * text. An empty selection yields an empty list.
     */
    @Override
    public List<FormResult> getFormResults()
    {
        // for each index convert to formresult
        List<Integer> indices = formField.getSelectedIndices();
        List<FormResult> results = new ArrayList<>();
        for (int x = 0; x < indices.size(); x++) {
            FormResult result = new FormResult();
            result.setFieldId(getFormField().getFieldId());
            result.setOptionId(getFormField().getOptions().get(indices.get(x)).getOptionId());
            results.add(result);
        }

        return results;
    }

    /**
     * Reports valid without consulting the registered validators.
     */
    @Override
    public boolean validate()
    {
        return true;
    }

}
