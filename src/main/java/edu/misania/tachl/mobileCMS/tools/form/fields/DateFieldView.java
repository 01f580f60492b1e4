/*
 * Renders one date input for a form: a text box that cannot be typed into, a calendar icon, a
 * label and an error line, all built in createView from the shared text-field layout. Tapping or
 * focusing the box opens a date picker. A chosen date goes through setDate as M/d/yyyy text, into
 * both the box and the single FormResult the field reports. Once validate has run, each later pick
 * runs it again, so the error line follows the current value.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateFieldView extends FormFieldView {
    /**
     * Holds exactly one FormResult, created here with this field's id; setDate overwrites its text
     * and getFormResults returns this same list.
     */
    private List<FormResult> formResults;
    private EditText formField;
    private ImageView formImage;
    private int formImageRes;
    private TextView formLabel;
    private TextView validationErrorLabel;
    private DatePickerDialog datePickerDialog;
    /**
     * Starts at the current moment, so a field with no stored text opens the picker on today; its
     * time of day is carried along but never shown.
     */
    private Calendar date;
    private SimpleDateFormat format;
    /**
     * False until validate first runs; after that every date pick re-validates, so no error
     * appears before the first check.
     */
    private boolean dirty;

    public DateFieldView(Context context, FormField formField, Form form) {
        super(context, formField, form);

        this.formResults = new ArrayList<>();
        FormResult result = new FormResult();
        result.setFieldId(this.getFormField().getFieldId());
        this.formResults.add(result);
        this.date = Calendar.getInstance();
        // Month and day are unpadded with a four-digit year: month 3, day 7 prints as 3/7/ plus
        // the year. createView parses stored text with this same pattern.
        this.format = new SimpleDateFormat("M/d/yyyy");
        this.dirty = false;
        this.formImageRes = R.drawable.ic_calendar_black_48dp;
    }

    @Override
    public View createView() {
        // setDate, the picker callback and the error helpers all use views looked up here, so
        // createView must run before any of them.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.tool_form_field_text, null);
        this.formField = view.findViewById(R.id.formField);
        this.formLabel = view.findViewById(R.id.formFieldLabel);
        this.validationErrorLabel = view.findViewById(R.id.validationErrorLabel);
        this.formImage = view.findViewById(R.id.formFieldImg);
        this.formLabel.setTextColor(this.getLabelColor());
        this.formField.setTextColor(this.getFieldColor());
        this.validationErrorLabel.setTextColor(this.getValidationColor());
        if (this.getLabelTypeface() != null) {
            this.formLabel.setTypeface(this.getLabelTypeface());
        }
        if (this.getFieldTypeface() != null) {
            this.formField.setTypeface(this.getFieldTypeface());
        }

        if (this.getValidationTypeface() != null) {
            this.validationErrorLabel.setTypeface(this.getValidationTypeface());
        }

        if (this.getLabelTextSize() != null) {
            this.formLabel.setTextSize(this.getLabelTextSize());
        }

        if (this.getFieldTextSize() != null) {
            this.formField.setTextSize(this.getFieldTextSize());
        }

        if (this.getValidationTextSize() != null) {
            this.validationErrorLabel.setTextSize(this.getValidationTextSize());
        }

        this.formImage.setImageResource(this.formImageRes);
        Utils.tintIcon(this.formImage.getDrawable(), ContextCompat.getColor(this.getContext(), R.color.lightGray));

        this.formField.setId(this.getFormField().getFieldId());
        this.formField.setInputType(InputType.TYPE_CLASS_DATETIME);
        // With no key listener the box accepts no typing but still takes clicks and focus, the
        // only ways to change it.
        this.formField.setKeyListener(null);
        this.formField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(getContext(), formField);
            }
        });
        // Focus, by tap or navigation, also opens the picker and hides the soft keyboard. The icon
        // takes the label colour while focused and goes back to light gray after.
        this.formField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(formField.getWindowToken(), 0);
                    showDatePickerDialog(getContext(), formField);
                    Utils.tintIcon(formImage.getDrawable(), getLabelColor());
                } else {
                    Utils.tintIcon(formImage.getDrawable(), ContextCompat.getColor(getContext(), R.color.lightGray));
                }
            }
        });
        // Parsing and going through setDate also seeds the result, so a reopened form reports its
        // saved value even if the picker is never touched.
        if (this.getFormField().getResultText() != null) {
            try {
                Date date = this.format.parse(this.getFormField().getResultText());
                this.date.setTime(date);
                this.setDate();
            } catch (ParseException e) {
                // unparsable stored value: leave the field empty
            }
        }

        if (this.getFormField().isRequired()) {
            this.formLabel.setText(this.getFormField().getLabel() + " *");
        } else {
            this.formLabel.setText(this.getFormField().getLabel());
        }


        return view;
    }

    private void setDate() {
        String value = this.format.format(this.date.getTime());
        this.formField.setText(value);
        this.formResults.get(0).setResultText(value);
    }

    private void showDatePickerDialog(Context context, final EditText editText) {
        // The dialog is built on the first call only, with year, month and day taken from date at
        // that moment; later calls show the same instance.
        if (this.datePickerDialog == null) {
            this.datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    // DatePicker's month is zero-based like Calendar's, so March arrives as 2 and
                    // is stored unchanged; hour and minute stay as they were.
                    date.set(year, month, dayOfMonth);
                    setDate();
                    if (dirty) {
                        validate();
                    }
                    // Focus leaves this box for the next view below, if any, and the soft keyboard
                    // is forced up for it; with nothing below, focus is only cleared.
                    formField.clearFocus();
                    View nextField = formField.focusSearch(View.FOCUS_DOWN);
                    if (nextField != null) {
                        nextField.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            }, this.date.get(Calendar.YEAR), this.date.get(Calendar.MONTH), this.date.get(Calendar.DAY_OF_MONTH));
        }

        this.datePickerDialog.show();
    }


    @Override
    public List<FormResult> getFormResults() {
        return this.formResults;
    }

    private void setValidationError(String message) {
        this.validationErrorLabel.setText(message);
        this.validationErrorLabel.setVisibility(View.VISIBLE);
    }

    private void removeValidationError() {
        this.validationErrorLabel.setText(null);
        this.validationErrorLabel.setVisibility(View.GONE);
    }

    @Override
    public boolean validate() {
        boolean isValid = true;
        this.dirty = true;
        // Validators run in order and the first failure wins: its message is shown and the rest
        // are skipped. An empty validator list counts as valid.
        for (Validator validator : this.getValidators()) {
            ValidationResult result = validator.validate(this.formResults, this.getFormField());
            if (!result.isValid()) {
                isValid = false;
                this.setValidationError(result.getMessage());
                break;
            }
        }

        if (isValid) {
            this.removeValidationError();
        }

        return isValid;
    }
}
