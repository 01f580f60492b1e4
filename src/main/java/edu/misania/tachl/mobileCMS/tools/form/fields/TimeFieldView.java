/*
 * Shows a form field whose value is a time of day, picked from a dialog instead of typed, and
 * keeps a single FormResult matching the shown text. The constructor creates that result and a
 * Calendar. createView inflates and styles the row and restores a saved value. The picker callback
 * writes the chosen hour and minute through setTime into both the EditText and the result.
 * createView must run before any picker, setTime or validate call, because those use the views it
 * looks up; once validate has run, each later pick validates again.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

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

public class TimeFieldView extends FormFieldView {
    private EditText formField;
    private TextView formLabel;
    private TextView validationErrorLabel;
    private ImageView formImage;
    private List<FormResult> formResults;
    private TimePickerDialog timePickerDialog;
    /**
     * Holds the chosen hour and minute; it starts at the current time, so an unset field opens the
     * picker at now.
     */
    private Calendar time;
    /**
     * False until validate first runs; while false a pick does not trigger validation, so no error
     * is shown before validate has been called once.
     */
    private boolean dirty;

    /**
     * The 12-hour pattern is used both to show and to parse the stored text; with an English
     * locale, 14:05 shows as "2:05 PM".
     */
    private SimpleDateFormat format;
    private int formImageRes;

    public TimeFieldView(Context context, FormField formField, Form form_model) {
        super(context, formField, form_model);

        // One result carrying this field's id; setTime writes to index 0 and validators receive
        // this whole list.
        this.formResults = new ArrayList<>();
        FormResult formResult = new FormResult();
        formResult.setFieldId(getFormField().getFieldId());
        this.formResults.add(formResult);

        time = Calendar.getInstance();
        format = new SimpleDateFormat("h:mm a");
        dirty = false;

        formImageRes = R.drawable.ic_clock_black_48dp;
    }

    @Override
    public View createView() {
        // Reuses the plain text-field layout; the time behavior comes from the listeners set
        // below.
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.tool_form_field_text, null);

        formField = layoutView.findViewById(R.id.formField);
        formLabel = layoutView.findViewById(R.id.formFieldLabel);
        validationErrorLabel = layoutView.findViewById(R.id.validationErrorLabel);
        formImage = layoutView.findViewById(R.id.formFieldImg);

        formLabel.setTextColor(getLabelColor());
        formField.setTextColor(getFieldColor());
        validationErrorLabel.setTextColor(getValidationColor());

        // Each style override is applied only when set; otherwise the layout's own typeface, color
        // and size stay.
        if (getLabelTypeface() != null) {
            formLabel.setTypeface(getLabelTypeface());
        }

        if (getFieldTypeface() != null) {
            formField.setTypeface(getFieldTypeface());
        }

        if (getValidationTypeface() != null) {
            validationErrorLabel.setTypeface(getValidationTypeface());
        }

        if (getLabelTextSize() != null) {
            formLabel.setTextSize(getLabelTextSize().intValue());
        }

        if (getFieldTextSize() != null) {
            formField.setTextSize(getFieldTextSize().intValue());
        }

        if (getValidationTextSize() != null) {
            validationErrorLabel.setTextSize(getValidationTextSize().intValue());
        }

        formImage.setImageResource(formImageRes);
        // The icon starts gray and switches to the label color while the field has focus.
        Utils.tintIcon(formImage.getDrawable(), ContextCompat.getColor(getContext(), R.color.lightGray));


        // The EditText takes the field's id as its view id.
        formField.setId(getFormField().getFieldId());
        formField.setInputType(InputType.TYPE_CLASS_DATETIME);
        // With no key listener the text cannot be typed, so the picker is the only way to change
        // it.
        formField.setKeyListener(null);

        formField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(getContext(), formField);
            }
        });

        // Focus also opens the picker and tints the icon to mark the active field; losing focus
        // restores the gray.
        formField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    showTimePickerDialog(getContext(), formField);
                    Utils.tintIcon(formImage.getDrawable(), getLabelColor());
                } else {
                    Utils.tintIcon(formImage.getDrawable(), ContextCompat.getColor(getContext(), R.color.lightGray));
                }
            }
        });

        // Restores a saved value: parsing "2:05 PM" gives a Date whose hour and minute become the
        // calendar's, and setTime rewrites the text in this format. Text that does not parse is
        // ignored, leaving the field empty and the result unset.
        if (getFormField().getResultText() != null) {
            try {
                Date date = format.parse(getFormField().getResultText());
                time.setTime(date);
                setTime();
            } catch (ParseException e){

            }
        }

        if(getFormField().isRequired()) {
            // A trailing asterisk marks a required field in its label.
            formLabel.setText(getFormField().getLabel() + " *");
        } else {
            formLabel.setText(getFormField().getLabel());
        }

        return layoutView;
    }

    /**
     * Formats the calendar once and writes the same string to the EditText and the result, so the
     * two match.
     */
    private void setTime() {
        String time_str = format.format(time.getTime());

        formField.setText(time_str);
        formResults.get(0).setResultText(time_str);
    }

    private void showTimePickerDialog(Context context, final EditText editText) {
        // The dialog is built once and reused; its starting hour and minute come from the calendar
        // at this first call, and false selects the 12-hour picker.
        if (timePickerDialog == null) {
            timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // HOUR_OF_DAY takes the picker's 0 to 23 hour, so 14 and 5 become "2:05 PM".
                    time.set(Calendar.HOUR_OF_DAY, selectedHour);
                    time.set(Calendar.MINUTE, selectedMinute);

                    setTime();

                    // Revalidates only after validate has run once, so correcting a flagged value
                    // clears its error right away.
                    if (dirty) {
                        validate();
                    }
                }
            }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false);
        }

        timePickerDialog.show();
    }

    @Override
    public List<FormResult> getFormResults() {
        return formResults;
    }

    private void setValidationError(String message){
        validationErrorLabel.setText(message);
        validationErrorLabel.setVisibility(View.VISIBLE);
    }

    private void removeValidationError(){
        validationErrorLabel.setText(null);
        validationErrorLabel.setVisibility(View.GONE);
    }

    @Override
    public boolean validate() {
        // Marks the field so later picks revalidate.
        dirty = true;

        // Validators run in order, and the first failure's message is shown and ends the check;
        // the error label is hidden only when every validator passes.
        for(Validator validator : getValidators()) {
            ValidationResult validationResult = validator.validate(formResults, getFormField());

            if(!validationResult.isValid()){
                setValidationError(validationResult.getMessage());
                return false;
            }
        }

        removeValidationError();

        return true;
    }
}
