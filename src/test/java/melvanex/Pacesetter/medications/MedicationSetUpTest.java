/*
 * Walks medication set-up from the main list through the frequency, dose and schedules screens.
 * Each next screen is opened from a copy of the started intent that has gone through a Parcel. The
 * tests check the schedules kept on the medication, how they are grouped by time, and what the
 * server receives. They also check which typed inputs leave the Next buttons disabled. Input is
 * typed with key events, and dialogs are answered through their buttons, with the main looper
 * idled after each confirm.
 */
package melvanex.Pacesetter.medications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;

import java.time.OffsetDateTime;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import melvanex.Pacesetter.R;
import melvanex.Pacesetter.ServerTest;
import melvanex.Pacesetter.menu.MainListActivity;
import melvanex.Pacesetter.models.Schedule;
import melvanex.Pacesetter.models.UserMedication;

public class MedicationSetUpTest extends ServerTest {

    /** Types on the field as a keyboard does, a key down and a key up for each character. */
    private static void type(EditText field, int... keyCodes) {
        for (int keyCode : keyCodes) {
            // The key-up is sent with each key-down so every character passes through the field's
            // key handling, input filters and text watchers as if typed.
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    /** Opens the screen that the activity started, with its intent passed through a Parcel as the system passes it. */
    private static <T extends Activity> T next(Activity activity, Class<T> type) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // the next activity started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The parcel round trip means every extra must be parcelable or serializable, and the new
        // screen reads copies rebuilt from the bytes.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // Rewinds to the start before reading back what was just written.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work, such as starting the next screen, run before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(Button dose, int hour, int minute) {
        dose.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the wanted time on the open picker and then confirms it with OK.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTime(int hour, int minute, Date time) {
        // Calendar uses the default zone, so the hour and minute are compared in local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        assertEquals(hour, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, calendar.get(Calendar.MINUTE));
    }

    @Test
    public void timesPerDayThenPillsPerDoseReachTheSchedulesWhoseTimesEndInTheMedication() {
        logIn();
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_list);
        int row = 0;
        // Finds the row by its text. performItemClick below passes a null view, so the list's
        // listener has only the row position to go on.
        while (!"Medication set-up".equals(list.getAdapter().getItem(row))) {
            row++;
        }
        list.performItemClick(null, row, row);

        MedicationFrequencyActivity frequency = next(main, MedicationFrequencyActivity.class);
        // Two doses per day.
        type(frequency.frequencyET, KeyEvent.KEYCODE_2);
        frequency.nextBtn.performClick();
        yes();

        MedicationDoseActivity dose = next(frequency, MedicationDoseActivity.class);
        // Typed as 1.5 pills per dose.
        type(dose.doseET, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5);
        dose.nextBtn.performClick();
        yes();

        SchedulesActivity schedules = next(dose, SchedulesActivity.class);
        // The quantity shows with two decimals and the frequency as a whole number.
        assertEquals("1.50 pill(s), 2 x/day", ((TextView) schedules.findViewById(R.id.txt_summary)).getText().toString());
        LinearLayout doses = schedules.findViewById(R.id.layout_doses);
        // There is one time button for each daily dose, so two in this case.
        assertEquals(2, doses.getChildCount());
        Button done = schedules.findViewById(R.id.btn_done);
        pick((Button) doses.getChildAt(0), 20, 0);
        // With only one of the two times chosen, Done stays off.
        assertFalse(done.isEnabled());
        pick((Button) doses.getChildAt(1), 8, 30);
        // The button text shows the chosen time in 12-hour form.
        assertEquals("Dose 2: 8:30 AM", ((Button) doses.getChildAt(1)).getText().toString());
        done.performClick();

        UserMedication medication = schedules.userMedication;
        assertEquals(1.5, medication.getQuantityPerDosage(), 0);
        assertEquals(2, medication.getFrequency());
        assertEquals(2, medication.getSchedules().size());
        // The schedules keep the order the times were chosen in, 20:00 first and then 8:30.
        assertTime(20, 0, medication.getSchedules().get(0).getScheduleTime());
        assertTime(8, 30, medication.getSchedules().get(1).getScheduleTime());
        // grouped by time of day, in the day's order
        assertTime(8, 30, medication.getGroupedSchedules().get(0).getScheduleTime());
        assertTime(20, 0, medication.getGroupedSchedules().get(1).getScheduleTime());
        // Also checks that Done started the main list.
        next(schedules, MainListActivity.class);

        waitFor(() -> user().medications.size() == 1);
        assertEquals(2, user().medications.get(0).get("Frequency").getAsInt());
        JsonArray sent = user().medications.get(0).getAsJsonArray("Schedules");
        // Each sent ScheduleTime is parsed with the offset written in its own string.
        assertEquals(20, OffsetDateTime.parse(sent.get(0).getAsJsonObject().get("ScheduleTime").getAsString()).getHour());
        assertEquals(30, OffsetDateTime.parse(sent.get(1).getAsJsonObject().get("ScheduleTime").getAsString()).getMinute());
    }

    @Test
    public void dosesAtTheSameTimeShareOneGroup() {
        UserMedication medication = new UserMedication();
        medication.setQuantityPerDosage(1.0);
        // Built straight from getStartIntent with two doses, with no Parcel round trip as in
        // next().
        SchedulesActivity schedules = Robolectric.buildActivity(SchedulesActivity.class,
                SchedulesActivity.getStartIntent(RuntimeEnvironment.getApplication(), medication, 2)).setup().get();
        LinearLayout doses = schedules.findViewById(R.id.layout_doses);
        pick((Button) doses.getChildAt(0), 9, 0);
        pick((Button) doses.getChildAt(1), 9, 0);
        schedules.findViewById(R.id.btn_done).performClick();

        assertEquals(2, medication.getSchedules().size());
        // Two doses at 09:00 fall into a single group.
        assertEquals(1, medication.getGroupedSchedules().size());
        for (Schedule schedule : medication.getSchedules()) {
            // Each schedule starts at midnight, whatever time of day was picked for it.
            assertTime(0, 0, schedule.getStartDate());
        }
    }

    @Test
    public void zeroAndEmptyInputKeepNextDisabled() {
        // The frequency screen is built with no intent at all.
        MedicationFrequencyActivity frequency = Robolectric.buildActivity(MedicationFrequencyActivity.class).setup().get();
        assertZeroAndEmptyKeepDisabled(frequency.frequencyET, frequency.nextBtn);
        MedicationDoseActivity dose = Robolectric.buildActivity(MedicationDoseActivity.class,
                MedicationDoseActivity.getStartIntent(RuntimeEnvironment.getApplication(), new UserMedication(), 1)).setup().get();
        assertZeroAndEmptyKeepDisabled(dose.doseET, dose.nextBtn);
    }

    @Test
    public void inputThatIsNoCountAboveZeroKeepsNextDisabled() {
        MedicationFrequencyActivity frequency = Robolectric.buildActivity(MedicationFrequencyActivity.class).setup().get();
        // "00" is zero and counts as no input, so Next stays off.
        type(frequency.frequencyET, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0);
        assertFalse(frequency.nextBtn.isEnabled());
        frequency.frequencyET.setText("");
        // Ten nines give 9999999999, which is above Integer.MAX_VALUE (2147483647) and is not
        // taken as a count.
        type(frequency.frequencyET, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9,
                KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9);
        assertEquals("9999999999", frequency.frequencyET.getText().toString());
        assertFalse(frequency.nextBtn.isEnabled());

        MedicationDoseActivity dose = Robolectric.buildActivity(MedicationDoseActivity.class,
                MedicationDoseActivity.getStartIntent(RuntimeEnvironment.getApplication(), new UserMedication(), 1)).setup().get();
        type(dose.doseET, KeyEvent.KEYCODE_PERIOD);
        // A lone period is accepted as text, but it is not a number.
        assertEquals(".", dose.doseET.getText().toString());
        assertFalse(dose.nextBtn.isEnabled());
        dose.doseET.setText("");
        // a valid dose edited back down to a single zero
        type(dose.doseET, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5);
        assertTrue(dose.nextBtn.isEnabled());
        type(dose.doseET, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_DEL);
        assertEquals("0", dose.doseET.getText().toString());
        assertFalse(dose.nextBtn.isEnabled());
    }

    private static void assertZeroAndEmptyKeepDisabled(EditText field, Button next) {
        // Trace: empty is off, "0" is off, deleting back to empty is off, "3" is on, and deleting
        // back to empty is off again.
        assertFalse(next.isEnabled());
        type(field, KeyEvent.KEYCODE_0);
        assertEquals("0", field.getText().toString());
        assertFalse(next.isEnabled());
        type(field, KeyEvent.KEYCODE_DEL);
        assertFalse(next.isEnabled());
        type(field, KeyEvent.KEYCODE_3);
        assertTrue(next.isEnabled());
        type(field, KeyEvent.KEYCODE_DEL);
        assertFalse(next.isEnabled());
    }
}
