/*
 * Single-value text input. The constructor prepares exactly one FormResult tagged with the field
 * id. createView wires an EditText whose watcher copies each edit into that result, so
 * getFormResults returns the same one-element list holding the latest text. Errors are not shown
 * while the user first types. After validate has been called once, it sets dirty, and from then on
 * every edit revalidates and updates the error label.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Form;
import edu.misania.tachl.mobileCMS.models.FormField;
import edu.misania.tachl.mobileCMS.models.FormResult;
import edu.misania.tachl.mobileCMS.tools.form.validators.ValidationResult;
import edu.misania.tachl.mobileCMS.tools.form.validators.Validator;
import edu.misania.tachl.mobileCMS.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TextFieldView extends FormFieldView
{
    private EditText formField;
    private TextView formLabel;
    private ImageView formImage;
    private TextView validationErrorLabel;
    private List<FormResult> formResults;
    private boolean dirty;
    private int inputType;
    private int formImageRes;
    private boolean scrollEnabled;


    /**
     * inputType is passed unchanged to EditText.setInputType in createView.
     */
    public TextFieldView(Context ctx, FormField formField, Form form, int inputType)
    {
        super(ctx, formField, form);
        formResults = new ArrayList();
        FormResult fResult = new FormResult();
        fResult.setFieldId(getFormField().getFieldId());
        formResults.add(fResult);
        this.inputType = inputType;
        dirty = false;
        scrollEnabled = true;
        formImageRes = R.drawable.ic_short_text_black_48dp;
    }

    /**
     * These builder-style setters only take effect if called before the first getView, because
     * createView reads formImageRes and scrollEnabled once.
     */
    public TextFieldView withIcon(int icon) {
        setIconRes(icon);
        return this;
    }

    public TextFieldView withHorizontalScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        return this;
    }

    public void setIconRes(int res) {
        formImageRes = res;
    }

    @Override
    public View createView()
    {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tool_form_field_text, null);
        formField = (EditText) v.findViewById(R.id.formField);
        formLabel = (TextView) v.findViewById(R.id.formFieldLabel);
        validationErrorLabel = (TextView) v.findViewById(R.id.validationErrorLabel);
        formImage = (ImageView) v.findViewById(R.id.formFieldImg);

        formLabel.setTextColor(getLabelColor());
        formField.setTextColor(getFieldColor());
        validationErrorLabel.setTextColor(getValidationColor());
        if ( getLabelTypeface() != null)
        {
            formLabel.setTypeface(getLabelTypeface());
        }
        if ( getFieldTypeface() != null)
        {
            formField.setTypeface(getFieldTypeface());
        }
        if ( getValidationTypeface() != null)
        {
            validationErrorLabel.setTypeface(getValidationTypeface());
        }
        if (getLabelTextSize() != null) {
            formLabel.setTextSize(getLabelTextSize());
        }
        if (getFieldTextSize() != null) {
            formField.setTextSize(getFieldTextSize());
        }
        if (getValidationTextSize() != null) {
            validationErrorLabel.setTextSize(getValidationTextSize());
        }
        formImage.setImageResource(formImageRes);
        Utils.tintIcon(formImage.getDrawable(), ContextCompat.getColor(getContext(), R.color.lightGray));

        formField.setId(getFormField().getFieldId());
        formField.setInputType(inputType);
        // With scrolling turned off, the field hides its horizontal scrollbar and shows at most 20
        // lines.
        if (!scrollEnabled) {
            formField.setMaxWidth(formField.getWidth());
            formField.setHorizontalScrollBarEnabled(false);
            formField.setMaxLines(20);
        }

        formField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the text from the EditText rather than from the editable argument; both
                // hold the same text at this point.
                formResults.get(0).setResultText(formField.getText().toString());
                // dirty stays false until the first validate call, so typing into an untouched
                // form does not show errors.
                if (dirty) validate();
            }
        });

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


        // handle pre-populated question
        if (getFormField().getResultText() != null) {
            // The watcher is already attached, so setText fires afterTextChanged, which also
            // stores the text. dirty is still false, so no validation runs.
            formField.setText(getFormField().getResultText());
            formResults.get(0).setResultText(getFormField().getResultText());
        }

        if (getFormField().isRequired()) {
            formLabel.setText(getFormField().getLabel() + " *");
        } else {
            formLabel.setText(getFormField().getLabel());
        }


        return v;
    }

    /**
     * Requires createView to have run. The error label is visible only while it holds a message.
     */
    private void setValidationError(String message) {
        validationErrorLabel.setText(message);
        validationErrorLabel.setVisibility(View.VISIBLE);
    }

    private void removeValidationError() {
        validationErrorLabel.setText(null);
        validationErrorLabel.setVisibility(View.GONE);
    }

    @Override
    public List<FormResult> getFormResults()
    {
        return formResults;
    }


    /**
     * Validators run in the list's sorted order, each receiving the whole results list and the
     * model. The first failure shows its message and returns false, so later validators are
     * skipped. If every validator passes, or none is registered, any earlier error is cleared.
     * Requires the view to exist because the error label is updated here.
     */
    @Override
    public boolean validate()
    {
        dirty = true;

        for (Validator v : getValidators())
        {
            ValidationResult result = v.validate(formResults, getFormField());
            if (!result.isValid())
            {
                setValidationError(result.getMessage());
                return false;
            }
        }

        removeValidationError();
        return true;
    }

}
