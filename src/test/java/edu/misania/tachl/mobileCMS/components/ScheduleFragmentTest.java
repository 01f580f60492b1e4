/*
 * Robolectric tests that drive ScheduleFragment through its own click targets and dialogs, then
 * check both the summary texts and the Schedule behind them. Helpers open a dialog by clicking a
 * layout and take ShadowDialog's latest dialog, pick a row or press OK, then idle the main looper
 * so posted updates land before asserting. Each test begins with show, which attaches a fresh
 * fragment.
 */
package edu.misania.tachl.mobileCMS.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Schedule;

@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    /**
     * Set by show; every helper reads this fragment's view, so show must run first in each test.
     */
    private ScheduleFragment fragment;

    private void show(Schedule schedule) {
        fragment = ScheduleFragment.newInstance(schedule);
        fragment.setBodyColor(Color.BLACK);
        fragment.setTextSize(16);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment and creates its view at once, so getView is not null
        // when show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog tap(int id) {
        fragment.getView().findViewById(id).performClick();
        // Assumes the click showed a dialog right away; getLatestDialog gives the last one shown,
        // which is an older dialog if this click opened none.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps row position of the dialog's list, passing it as both position and id, then idles so
     * the choice's posted work runs.
     */
    private static void choose(Dialog dialog, int position) {
        ((AlertDialog) dialog).getListView().performItemClick(null, position, position);
        idle();
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types a number into a dialog whose view is a lone EditText, and confirms. */
    private void enter(int layoutId, String number) {
        // Only for dialogs whose custom frame, R.id.custom, holds the EditText as its first child.
        Dialog dialog = tap(layoutId);
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(number);
        ok(dialog);
    }

    private void setTime(int layoutId, int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) tap(layoutId);
        dialog.updateTime(hour, minute);
        // Calls the dialog's own click handler with BUTTON_POSITIVE, as the OK button would, so
        // the time set above is handed to the fragment.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void dailyRecurrenceSeveralTimesADayWithAnEndDate() {
        show(null);
        Schedule schedule = fragment.getSchedule();
        assertEquals(1, schedule.getFrequencyType());
        assertFalse("shows the new schedule's start", text(R.id.noRecurrenceDateTimeText).isEmpty());
        assertTrue(fragment.validate());

        // Row 1 is daily; it stays invalid until a day interval is entered, here 3, stored later
        // as frequencyInterval 3.
        choose(tap(R.id.recurrenceTypeLayout), 1);
        assertEquals("recur daily", text(R.id.recurrenceTypeText));
        assertFalse("no day interval yet", fragment.validate());
        enter(R.id.dailyRecurrenceLayout, "3");

        // Row 1 of this dialog enables the interval, start time and end time set next.
        choose(tap(R.id.dailyFrequencyTypeLayout), 1);
        Dialog interval = tap(R.id.dailyFrequencyIntervalLayout);
        ((EditText) interval.findViewById(R.id.dailyFrequencyInterval)).setText("2");
        ((Spinner) interval.findViewById(R.id.dailyFrequencyType)).setSelection(1);
        ok(interval);
        assertEquals("occurring every 2 hour(s)", text(R.id.dailyFrequencyIntervalText));
        setTime(R.id.dailyFrequencyStartTimeLayout, 8, 0);
        // An end of 6:30 before the 8:00 start makes the schedule invalid; 20:30 below makes it
        // valid again.
        setTime(R.id.dailyFrequencyEndTimeLayout, 6, 30);
        assertFalse("ends before it starts", fragment.validate());
        setTime(R.id.dailyFrequencyEndTimeLayout, 20, 30);

        choose(tap(R.id.endDateLayout), 0);
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate endDate = LocalDate.now().plusMonths(2);
        // Joda months run 1 to 12 while the picker's run 0 to 11, hence the minus one.
        end.updateDate(endDate.getYear(), endDate.getMonthOfYear() - 1, endDate.getDayOfMonth());
        end.onClick(end, DialogInterface.BUTTON_POSITIVE);

        assertEquals(2, schedule.getFrequencyType());
        assertEquals(3, schedule.getFrequencyInterval());
        assertEquals(4, schedule.getFrequencySubDayType());
        assertEquals(2, schedule.getFrequencySubDayInterval());
        assertEquals(new LocalTime(8, 0), schedule.getActiveStartTime());
        assertEquals(new LocalTime(20, 30), schedule.getActiveEndTime());
        assertEquals(endDate, schedule.getActiveEndDate());
        assertTrue(fragment.validate());
    }

    @Test
    public void severalTimesADayWithNoIntervalYetSurvivesATypeChange() {
        show(null);
        Schedule schedule = fragment.getSchedule();
        choose(tap(R.id.recurrenceTypeLayout), 1);
        // Leaves the repeated-within-a-day choice with no interval entered before switching to row
        // 2, weekly, which must not fail on the missing number.
        choose(tap(R.id.dailyFrequencyTypeLayout), 1);
        choose(tap(R.id.recurrenceTypeLayout), 2);
        assertEquals("recur weekly", text(R.id.recurrenceTypeText));
        assertEquals(3, schedule.getFrequencyType());

        Dialog interval = tap(R.id.dailyFrequencyIntervalLayout);
        ((EditText) interval.findViewById(R.id.dailyFrequencyInterval)).setText("30");
        ok(interval);
        // The unit spinner is left at position 0 here, which gives sub-day type 3, against 4 for
        // position 1 in the daily test.
        assertEquals(3, schedule.getFrequencySubDayType());
        assertEquals(30, schedule.getFrequencySubDayInterval());
    }

    @Test
    public void weeklyRecurrenceKeepsItsDaysAcrossTypeChanges() {
        show(null);
        Schedule schedule = fragment.getSchedule();
        choose(tap(R.id.recurrenceTypeLayout), 2);
        enter(R.id.weeklyRecurrenceIntervalLayout, "2");
        assertFalse("no day picked", fragment.validate());

        Dialog days = tap(R.id.weeklyRecurrenceDaysLayout);
        ((AppCompatCheckBox) days.findViewById(R.id.monday)).setChecked(true);
        ((AppCompatCheckBox) days.findViewById(R.id.friday)).setChecked(true);
        ok(days);
        assertEquals("on Monday, Friday", text(R.id.weeklyRecurrenceDaysText));
        assertTrue(fragment.validate());

        choose(tap(R.id.recurrenceTypeLayout), 0);
        assertEquals(1, schedule.getFrequencyType());
        assertTrue(schedule.getDays().isEmpty());
        // The schedule's days were just emptied, so interval 2 and both days coming back show the
        // fragment keeps the weekly choices itself.
        choose(tap(R.id.recurrenceTypeLayout), 2);

        assertEquals(3, schedule.getFrequencyType());
        assertEquals(2, schedule.getFrequencyRecurrenceFactor());
        assertEquals(2, schedule.getDays().size());
        // Monday is day 2 and Friday day 6; day 1 was never checked.
        assertTrue(schedule.isScheduledForDayOfWeek(2));
        assertTrue(schedule.isScheduledForDayOfWeek(6));
        assertFalse(schedule.isScheduledForDayOfWeek(1));
        // Sub-day type is 1 again, not the 3 or 4 a repeated-within-a-day choice gives.
        assertEquals(1, schedule.getFrequencySubDayType());
        assertTrue(fragment.validate());
    }

    @Test
    public void monthlyRecurrenceByDayThenRelative() {
        show(null);
        Schedule schedule = fragment.getSchedule();
        choose(tap(R.id.recurrenceTypeLayout), 3);
        enter(R.id.monthlyRecurrenceIntervalLayout, "1");

        Dialog day = tap(R.id.monthlyRecurrenceDayLayout);
        ((EditText) day.findViewById(R.id.monthlyFrequencyInterval_nr)).setText("15");
        ok(day);
        assertEquals(4, schedule.getFrequencyType());
        assertEquals(15, schedule.getFrequencyInterval());
        assertTrue(fragment.validate());

        day = tap(R.id.monthlyRecurrenceDayLayout);
        ((EditText) day.findViewById(R.id.monthlyFrequencyInterval_nr)).setText("");
        ((Spinner) day.findViewById(R.id.monthlyFrequencyRelativeInterval_r)).setSelection(1);
        ((Spinner) day.findViewById(R.id.monthlyFrequencyInterval_r)).setSelection(2);
        // With the number cleared the relative spinners apply: position 1 shows second, position 2
        // shows Tuesday.
        ok(day);
        assertEquals("on the second Tuesday of the month", text(R.id.monthlyRecurrenceDayText));

        // picking "recur monthly" again keeps the relative recurrence
        choose(tap(R.id.recurrenceTypeLayout), 3);
        assertEquals(5, schedule.getFrequencyType());
        // Each relative spinner position is stored plus one: Tuesday at 2 gives 3, second at 1
        // gives 2.
        assertEquals(3, schedule.getFrequencyInterval());
        assertEquals(2, schedule.getFrequencyRelativeInterval());
        assertEquals(1, schedule.getFrequencyRecurrenceFactor());
        assertTrue(fragment.validate());
    }

    @Test
    public void loadedRelativeMonthlyScheduleReopensOnItsOwnDay() {
        Schedule given = new Schedule();
        // Built in code with the same values the previous test produced, as if loaded from
        // storage.
        given.setFrequencyType(5);
        given.setFrequencyRecurrenceFactor(1);
        given.setFrequencyInterval(3);
        given.setFrequencyRelativeInterval(2);
        given.setFrequencySubDayType(1);
        show(given);
        assertEquals("on the second Tuesday of the month", text(R.id.monthlyRecurrenceDayText));

        Dialog day = tap(R.id.monthlyRecurrenceDayLayout);
        // The spinners reopen at value minus one, the inverse of how the choice was stored.
        assertEquals(1, ((Spinner) day.findViewById(R.id.monthlyFrequencyRelativeInterval_r)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) day.findViewById(R.id.monthlyFrequencyInterval_r)).getSelectedItemPosition());
        ok(day);
        // Picking monthly again must keep the relative type 5 rather than reset to day of month.
        choose(tap(R.id.recurrenceTypeLayout), 3);

        Schedule schedule = fragment.getSchedule();
        assertEquals(5, schedule.getFrequencyType());
        assertEquals(3, schedule.getFrequencyInterval());
        assertEquals(2, schedule.getFrequencyRelativeInterval());
    }
}
