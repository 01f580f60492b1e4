/*
 * Robolectric test that walks SimpleScheduleFragment's start, repeat and end controls and checks
 * the Schedule fields each choice writes. Helpers click a layout, then drive the latest dialog:
 * dates through DatePickerDialog, repeat choices through the AlertDialog's list.
 */
package edu.misania.tachl.mobileCMS.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
public class SimpleScheduleFragmentTest {

    private SimpleScheduleFragment fragment;

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private void pickDate(int layoutId, int year, int month, int day) {
        view(layoutId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are given 1 to 12 as in Joda; the picker counts from 0.
        dialog.updateDate(year, month - 1, day);
        // Invoking the OK handler directly delivers the date without a button click.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private void repeat(int position) {
        view(R.id.repeatLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        // Runs the choice's posted work before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRepeatAndEndGiveTheFrequencyFields() {
        fragment = SimpleScheduleFragment.newInstance(null);
        fragment.setTextColor(Color.BLACK);
        fragment.setTextSize(16);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Schedule schedule = fragment.getSchedule();
        assertEquals("Never", ((TextView) view(R.id.repeatText)).getText().toString());
        // With no repeat the end date row is hidden and a new schedule is valid.
        assertEquals(View.GONE, view(R.id.endLayout).getVisibility());
        assertTrue(schedule.isValid());

        // 13 March 2024 is a Wednesday
        pickDate(R.id.startLayout, 2024, 3, 13);
        // Confirming the date opened a TimePickerDialog, now the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        assertEquals(new LocalDate(2024, 3, 13), schedule.getActiveStartDate());
        assertEquals(new LocalTime(9, 30), schedule.getActiveStartTime());
        assertEquals("3/13/2024 9:30 AM", ((TextView) view(R.id.startText)).getText().toString());

        // Row 2 is weekly: every week, factor 1, on the start's own weekday, Wednesday, which is
        // day 4.
        repeat(2);
        assertEquals(3, schedule.getFrequencyType());
        assertEquals(1, schedule.getFrequencyRecurrenceFactor());
        assertEquals(1, schedule.getDays().size());
        assertTrue(schedule.isScheduledForDayOfWeek(4));
        assertEquals("Every Week", ((TextView) view(R.id.repeatText)).getText().toString());
        // Any repeat shows the end row; row 0 hides it again.
        assertEquals(View.VISIBLE, view(R.id.endLayout).getVisibility());

        pickDate(R.id.endLayout, 2024, 6, 30);
        assertEquals(new LocalDate(2024, 6, 30), schedule.getActiveEndDate());

        // Row 3 is monthly on the start's day of month, 13, and clears the weekly day.
        repeat(3);
        assertEquals(4, schedule.getFrequencyType());
        assertEquals(13, schedule.getFrequencyInterval());
        assertTrue(schedule.getDays().isEmpty());
        assertTrue(schedule.isValid());

        // Row 1 is daily every day, interval 1, with recurrence factor 0.
        repeat(1);
        assertEquals(2, schedule.getFrequencyType());
        assertEquals(1, schedule.getFrequencyInterval());
        assertEquals(0, schedule.getFrequencyRecurrenceFactor());
        assertTrue(schedule.isValid());

        // Row 0, Never, returns to type 1 and interval 0.
        repeat(0);
        assertEquals(1, schedule.getFrequencyType());
        assertEquals(0, schedule.getFrequencyInterval());
        assertEquals(View.GONE, view(R.id.endLayout).getVisibility());
    }
}
