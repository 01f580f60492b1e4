/*
 * Builds each kind of form field view for a FormField under one Form, puts its view in a vertical
 * layout in a Robolectric activity, and then acts on its widgets the way a user would. Each test
 * checks what the view reports through getFormResults and validate. Each input widget is found by
 * the field's id, so the id given to a field is also the id looked up on screen. Picker and choice
 * dialogs are reached through the latest dialog shown and closed with the positive button. The
 * main looper is idled after that, so the work the dialog posts has run before anything is
 * checked.
 */
package edu.misania.tachl.mobileCMS.tools.form.fields;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Form;
import edu.misania.tachl.mobileCMS.models.FormField;
import edu.misania.tachl.mobileCMS.models.FormFieldOption;
import edu.misania.tachl.mobileCMS.models.FormResult;
import edu.misania.tachl.mobileCMS.tools.form.validators.RequiredValidator;
import edu.misania.tachl.mobileCMS.tools.form.validators.ValidationResult;
import edu.misania.tachl.mobileCMS.tools.form.validators.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Drives the form fields as a caller does: builds the views for a Form and its FormFields, shows
 * them in an activity, enters answers the way a user does and reads the results.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFieldViewTest {

    /**
     * A new activity and Form are made before every test, so no view, dialog or listener carries
     * over from one test to the next.
     */
    private Activity activity;
    private Form form;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can show a content
        // view and dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        form = new Form();
    }

    /**
     * The id set here is also the id the tests pass to findViewById to reach the field's input
     * widget, so every test uses a different id.
     */
    private static FormField field(int id, String label, boolean required) {
        FormField field = new FormField();
        field.setFieldId(id);
        field.setLabel(label);
        field.setRequired(required);
        return field;
    }

    /**
     * Gives option ids 10, 20 and 30 to Low, Mid and High, since i = 0 gives 10 * 1 and i = 2
     * gives 10 * 3. Saved choices and expected results in the tests are written with these ids.
     */
    private static FormField choiceField(int id, String label) {
        FormField field = field(id, label, false);
        List<FormFieldOption> options = new ArrayList<>();
        String[] texts = {"Low", "Mid", "High"};
        for (int i = 0; i < texts.length; i++) {
            FormFieldOption option = new FormFieldOption();
            option.setOptionId(10 * (i + 1));
            option.setOptionText(texts[i]);
            options.add(option);
        }
        field.setOptions(options);
        return field;
    }

    /**
     * Views are added in argument order, top to bottom, so the view passed after another sits
     * below it and is the one focus moves to next.
     */
    private void show(FormFieldView... views) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (FormFieldView view : views) {
            layout.addView(view.getView());
        }
        activity.setContentView(layout);
        // Runs the layout and any work the views posted while attaching, before a test reads or
        // touches them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Clicking the positive button runs the dialog's set listener; idling afterwards runs whatever
     * that listener posts, such as opening a second dialog or moving focus.
     */
    private static void ok(android.app.Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textFieldPrefillsSavedAnswerAndGivesTypedText() {
        // A saved answer on the field is shown in the input, and getFormResults reads the widget
        // when it is called, so text typed afterwards replaces the saved text in the result.
        FormField field = field(101, "Name", false);
        field.setResultText("Ann");
        TextFieldView view = new TextFieldView(activity, field, form, InputType.TYPE_CLASS_TEXT);
        show(view);

        EditText input = activity.findViewById(101);
        assertEquals("Ann", text(input));
        assertEquals("Name", text(view.getView().findViewById(R.id.formFieldLabel)));
        input.setText("Bob");
        FormResult result = view.getFormResults().get(0);
        assertEquals(101, result.getFieldId());
        assertEquals("Bob", result.getResultText());
    }

    @Test
    public void requiredFieldShowsFirstFailingValidatorsMessageUntilFilled() {
        // A required field gets " *" after its label. Errors are checked again as the text
        // changes, so the error label follows typing without a further call to validate.
        TextFieldView view = new TextFieldView(activity, field(102, "Email", true), form, InputType.TYPE_CLASS_TEXT);
        // added out of order: the required check still runs first
        view.addValidator(new Validator(1) {
            @Override
            public ValidationResult validate(List<FormResult> results, FormField formField) {
                String value = results.get(0).getResultText();
                return new ValidationResult(value != null && value.contains("@"), "Not an email");
            }
        });
        view.addValidator(new RequiredValidator("Email is required"));
        show(view);
        TextView error = view.getView().findViewById(R.id.validationErrorLabel);
        assertEquals("Email *", text(view.getView().findViewById(R.id.formFieldLabel)));

        // With no text the required validator fails first, so its message is the one shown, not
        // the email one.
        assertFalse(view.validate());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("Email is required", text(error));

        EditText input = activity.findViewById(102);
        // "ann" passes the required check but has no "@", so the email validator's message takes
        // its place.
        input.setText("ann");
        assertEquals("Not an email", text(error));
        input.setText("ann@example.org");
        // Once every validator passes, the error label is hidden rather than emptied.
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(view.validate());
    }

    @Test
    public void requiredDateFieldFailsUntilADateIsPicked() {
        DateFieldView view = new DateFieldView(activity, field(103, "Visit", true), form);
        view.addValidator(new RequiredValidator("Pick a date"));
        show(view);
        assertFalse(view.validate());
        assertEquals("Pick a date", text(view.getView().findViewById(R.id.validationErrorLabel)));

        // A click on the date input opens the picker; the error goes away only after a date is
        // confirmed.
        activity.findViewById(103).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2025, Calendar.JANUARY, 31);
        ok(dialog);
        assertEquals(View.GONE, view.getView().findViewById(R.id.validationErrorLabel).getVisibility());
        assertTrue(view.validate());
    }

    @Test
    public void dateFieldPrefillsAndTakesThePickedDateThenMovesOnToADropDown() {
        FormField field = field(104, "Visit", false);
        // The saved "03/07/2024" comes back as "3/7/2024": month, day and year with no leading
        // zeros, both on screen and in the result.
        field.setResultText("03/07/2024");
        DateFieldView view = new DateFieldView(activity, field, form);
        DropDownFieldView next = new DropDownFieldView(activity, choiceField(105, "Level"), form);
        show(view, next);

        EditText input = activity.findViewById(104);
        assertEquals("3/7/2024", text(input));
        assertEquals("3/7/2024", view.getFormResults().get(0).getResultText());

        // Focus alone opens the picker, and the picker starts at the saved date, which is why its
        // year reads 2024.
        input.requestFocus();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2024, dialog.getDatePicker().getYear());
        dialog.updateDate(2025, Calendar.JANUARY, 31);
        ok(dialog);
        assertEquals("1/31/2025", text(input));
        assertEquals("1/31/2025", view.getFormResults().get(0).getResultText());
        // Confirming a date moves focus to the next field, the drop down with id 105.
        assertTrue(activity.findViewById(105).hasFocus());
    }

    @Test
    public void timeFieldPrefillsAndTakesThePickedTime() {
        FormField field = field(106, "Dose time", false);
        field.setResultText("9:30 AM");
        TimeFieldView view = new TimeFieldView(activity, field, form);
        show(view);
        EditText input = activity.findViewById(106);
        assertEquals("9:30 AM", text(input));

        input.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 14:05 is shown on a 12-hour clock as "2:05 PM".
        dialog.updateTime(14, 5);
        ok(dialog);
        assertEquals("2:05 PM", text(input));
        assertEquals("2:05 PM", view.getFormResults().get(0).getResultText());
    }

    @Test
    public void dateTimeFieldTakesTheDateThenTheTimeFromItsTwoDialogs() {
        FormField field = field(107, "Appointment", false);
        field.setResultText("1/2/2024 8:00 AM");
        DateTimeFieldView view = new DateTimeFieldView(activity, field, form);
        show(view);
        EditText input = activity.findViewById(107);
        assertEquals("1/2/2024 8:00 AM", text(input));

        // Confirming the date opens the time picker at once, and the result joins both as date, a
        // space, then time.
        input.performClick();
        DatePickerDialog dateDialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dateDialog.updateDate(2024, Calendar.MARCH, 7);
        ok(dateDialog);
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(timeDialog.isShowing());
        timeDialog.updateTime(14, 5);
        ok(timeDialog);
        assertEquals("3/7/2024 2:05 PM", view.getFormResults().get(0).getResultText());
        assertEquals("3/7/2024 2:05 PM", text(input));
    }

    @Test
    public void dropDownPrefillsSavedOptionAndGivesTheChosenOne() {
        FormField field = choiceField(108, "Level");
        // Option id 20 is Mid, the second option, so the spinner starts at position 1.
        field.setOptionId(20);
        DropDownFieldView view = new DropDownFieldView(activity, field, form);
        final List<String> chosen = new ArrayList<>();
        view.setFormFieldOptionListener(new FormFieldView.FormFieldOptionListener() {
            @Override
            public void onFormFieldOptionsChanged(List<FormFieldOption> selectedOptions) {
            }

            @Override
            public void onFormFieldOptionSelected(FormFieldOption option) {
                // Only the text of each option reported is kept; the test reads the last one,
                // since a report for the saved option may come first.
                chosen.add(option.getOptionText());
            }
        });
        show(view);
        Spinner spinner = activity.findViewById(108);
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals(Integer.valueOf(20), view.getFormResults().get(0).getOptionId());

        spinner.setSelection(2);
        // The spinner reports a new selection through a posted callback, so the looper is idled
        // before the listener's record is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("High", chosen.get(chosen.size() - 1));
        // a caller that asks for the view again gets the one on screen, and its choice
        assertEquals(spinner, view.getView().findViewById(108));
        FormResult result = view.getFormResults().get(0);
        assertEquals(108, result.getFieldId());
        // Position 2 is High, whose id is 30.
        assertEquals(Integer.valueOf(30), result.getOptionId());
    }

    @Test
    public void multiDropDownPrefillsSavedOptionsAndGivesAResultPerChosenOption() {
        FormField field = choiceField(109, "Symptoms");
        // Saved in the order 30, 10, the choices are shown and returned in option order: "Low,
        // High", and the first result holds 10.
        field.setOptionIds(Arrays.asList(30, 10));
        MultiDropDownFieldView view = new MultiDropDownFieldView(activity, field, form);
        final List<FormFieldOption> changed = new ArrayList<>();
        view.setFormFieldOptionListener(new FormFieldView.FormFieldOptionListener() {
            @Override
            public void onFormFieldOptionsChanged(List<FormFieldOption> selectedOptions) {
                changed.addAll(selectedOptions);
            }

            @Override
            public void onFormFieldOptionSelected(FormFieldOption option) {
            }
        });
        show(view);
        Spinner spinner = activity.findViewById(109);
        assertEquals("Low, High", text(spinner.getSelectedView().findViewById(R.id.textView)));
        assertEquals(2, view.getFormResults().size());
        assertEquals(Integer.valueOf(10), view.getFormResults().get(0).getOptionId());

        spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The spinner's click opens a list dialog with one checkable row per option.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 turns Low off and row 1 turns Mid on; High stays chosen, leaving Mid and High.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(dialog).clickOnItem(1);
        ok(dialog);

        // One result is given per chosen option, each carrying the field's id, in option order: 20
        // then 30.
        List<FormResult> results = view.getFormResults();
        assertEquals(2, results.size());
        assertEquals(109, results.get(0).getFieldId());
        assertEquals(Integer.valueOf(20), results.get(0).getOptionId());
        assertEquals(Integer.valueOf(30), results.get(1).getOptionId());
        // On confirm the listener gets the chosen options, in option order.
        assertEquals("Mid", changed.get(0).getOptionText());
        assertEquals("High", changed.get(1).getOptionText());
        assertEquals("Mid, High", text(spinner.getSelectedView().findViewById(R.id.textView)));
    }

    @Test
    public void sectionShowsItsHeadingAndGivesNoResult() {
        // A section shows only its label as a heading, gives null instead of a result list and
        // always passes validation.
        SectionFieldView view = new SectionFieldView(activity, field(110, "About you", false), form);
        show(view);
        assertEquals("About you", text(view.getView().findViewById(R.id.formFieldLabel)));
        assertNull(view.getFormResults());
        assertTrue(view.validate());
    }
}
