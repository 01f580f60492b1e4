/*
 * Renders one combined date-and-time input: a text box that cannot be typed into, a calendar icon,
 * a label and an error line, built in createView from the shared text-field layout. Tapping or
 * focusing the box opens a date picker, and when that dialog closes a time picker follows. Each
 * pick updates dateTime, and setDateTime writes it as M/d/yyyy h:mm a text into both the box and
 * the single FormResult. Validators check that result, and after the first validate call every
 * pick re-validates.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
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

public class DateTimeFieldView extends FormFieldView {
    /**
     * One FormResult tagged with this field's id; setDateTime keeps its text equal to the box, and
     * getFormResults returns this list itself.
     */
    private List<FormResult> formResults;
    private EditText formField;
    private ImageView formImage;
    private int formImageRes;
    private TextView formLabel;
    private TextView validationErrorLabel;
    private TimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * Shared by both pickers: the date picker changes only year, month and day, and the time
     * picker only hour and minute, so each keeps the other's part. Starts at the current moment.
     */
    private Calendar dateTime;
    private SimpleDateFormat format;
    /**
     * Set by validate; until then picks update the value without showing any error.
     */
    private boolean dirty;

    public DateTimeFieldView(Context context, FormField formField, Form form) {
        super(context, formField, form);

        this.formResults = new ArrayList<>();
        FormResult result = new FormResult();
        result.setFieldId(this.getFormField().getFieldId());
        this.formResults.add(result);
        this.dateTime = Calendar.getInstance();
        // 12-hour pattern with an AM/PM marker in the default locale: hour of day 14 and minute 5
        // print as 2:05 followed by the PM marker. Stored text must match this pattern to be
        // restored.
        this.format = new SimpleDateFormat("M/d/yyyy h:mm a");
        this.dirty = false;
        this.formImageRes = R.drawable.ic_calendar_black_48dp;
    }

    @Override
    public View createView() {
        // setDateTime, both picker callbacks and the error helpers use views found here, so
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
        // No key listener: the box cannot be typed into and changes only through the pickers.
        this.formField.setKeyListener(null);
        this.formField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePickerDialogs(getContext(), formField);
            }
        });
        // Gaining focus hides the soft keyboard, starts the picker chain and tints the icon;
        // losing focus turns it light gray again.
        this.formField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(formField.getWindowToken(), 0);
                    showDateTimePickerDialogs(getContext(), formField);
                    Utils.tintIcon(formImage.getDrawable(), getLabelColor());
                } else {
                    Utils.tintIcon(formImage.getDrawable(), ContextCompat.getColor(getContext(), R.color.lightGray));
                }
            }
        });

        // Restoring through setDateTime fills the result as well. Text in DateFieldView's
        // date-only format has no time part and does not parse with this pattern.
        if (this.getFormField().getResultText() != null) {
            try {
                Date date = this.format.parse(this.getFormField().getResultText());
                this.dateTime.setTime(date);
                this.setDateTime();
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

    private void setDateTime() {
        String value = this.format.format(this.dateTime.getTime());
        this.formField.setText(value);
        this.formResults.get(0).setResultText(value);
    }

    private void showDateTimePickerDialogs(Context context, final EditText editText) {
        // Both dialogs are created once, seeded from dateTime at that first call, then reused on
        // every later tap or focus. The false argument gives a 12-hour clock, matching the format.
        if (this.timePickerDialog == null) {
            this.timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    // Only hour and minute change; seconds and the picked date stay, and the
                    // format shows no seconds.
                    dateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    dateTime.set(Calendar.MINUTE, minute);
                    setDateTime();
                    if (dirty) {
                        validate();
                    }

                    // The time pick ends the chain, so it, not the date pick, moves focus to the
                    // next view below and forces the soft keyboard up; with nothing below, focus
                    // is only cleared.
                    formField.clearFocus();
                    View nextField = formField.focusSearch(View.FOCUS_DOWN);
                    if (nextField != null) {
                        nextField.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            }, this.dateTime.get(Calendar.HOUR_OF_DAY), this.dateTime.get(Calendar.MINUTE), false);
        }

        if (this.datePickerDialog == null) {
            this.datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    // Month arrives zero-based like Calendar's. Hour and minute stay from the
                    // earlier value, so the box shows the new date with the old time until the
                    // time pick.
                    dateTime.set(year, month, dayOfMonth);
                    setDateTime();
                    if (dirty) {
                        validate();
                    }
                }
            }, this.dateTime.get(Calendar.YEAR), this.dateTime.get(Calendar.MONTH), this.dateTime.get(Calendar.DAY_OF_MONTH));
            // the time picker follows once the date picker closes
            this.datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // A dismiss listener runs however the dialog closes, so the time picker
                    // appears after a cancelled date dialog as well as a confirmed one.
                    timePickerDialog.show();
                }
            });
        }
        this.datePickerDialog.show();
    }


    @Override
    public List<FormResult> getFormResults() {
        // Returns the field's own list, so later picks show through a list fetched earlier.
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
        // Stops at the first failing validator and shows its message. The label is hidden only
        // when all pass, and an empty validator list counts as valid.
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
