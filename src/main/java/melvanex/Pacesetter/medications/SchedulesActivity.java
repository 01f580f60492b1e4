/*
 * Reads the medication and dose count from the intent, adds one button per dose and records each
 * picked time in doseTimes by index. Done is enabled only when no slot is null; saveSchedules then
 * turns the array into per-dose schedules and per-time groups, posts the medication and returns to
 * the main list.
 */
package melvanex.Pacesetter.medications;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import melvanex.Pacesetter.R;
import melvanex.Pacesetter.menu.MainListActivity;
import melvanex.Pacesetter.models.Schedule;
import melvanex.Pacesetter.models.ScheduleGroup;
import melvanex.Pacesetter.models.SettingsManager;
import melvanex.Pacesetter.models.UserMedication;
import melvanex.Pacesetter.services.CustomService;

/**
 * Ends the medication set-up: the user picks a time for each of the frequency's doses, the times
 * are kept in the UserMedication's schedules, which goes to the server, and the main list opens
 * again.
 */
public class SchedulesActivity extends AppCompatActivity {
    /**
     * Comes from the launching intent and is filled with the frequency and schedules before it is
     * posted.
     */
    UserMedication userMedication;
    /**
     * Doses per day; defaults to 0 if the extra is absent, which gives no dose buttons and an
     * already enabled Done button.
     */
    private int frequency;
    // The picked time of each dose, null until picked
    private Date[] doseTimes;

    //UI
    private Button doneBtn;

    //region Static Factory Methods

    public static Intent getStartIntent(Context context, UserMedication userMedication, int frequency) {
        Intent intent = new Intent(context, SchedulesActivity.class);
        intent.putExtra("userMedication", userMedication);
        intent.putExtra("frequency", frequency);
        return intent;
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedules);
        //Arguments
        Intent intent = getIntent();
        // Must be present, since it is dereferenced for the summary text below.
        userMedication = intent.getParcelableExtra("userMedication");
        frequency = intent.getIntExtra("frequency", 0);

        //Action Bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null)
            ab.setDisplayHomeAsUpEnabled(true);

        TextView summary = (TextView) findViewById(R.id.txt_summary);
        summary.setText(getString(R.string.schedules_summary, userMedication.getQuantityPerDosage(), frequency));

        // One slot per dose, all null at first; its length also fixes how many dose buttons are
        // made.
        doseTimes = new Date[frequency];
        LinearLayout doses = (LinearLayout) findViewById(R.id.layout_doses);
        for (int i = 0; i < frequency; i++) {
            final int dose = i;
            final Button doseBtn = new Button(this);
            doseBtn.setText(getString(R.string.schedules_dose, dose + 1, getString(R.string.schedules_pick)));
            doseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickTime(dose, doseBtn);
                }
            });
            doses.addView(doseBtn);
        }

        // Stays disabled until every dose has its time.
        doneBtn = (Button) findViewById(R.id.btn_done);
        // With a frequency of 0 there is nothing to pick, so Done starts enabled.
        doneBtn.setEnabled(frequency == 0);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSchedules();
            }
        });
    }

    /** Back to the dose screen as it was left; its medication is not in a new intent. */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Opens a time picker preset to this dose's earlier pick, or to now on the first pick, and on
     * confirm stores the time and refreshes the button text and the Done state.
     */
    private void pickTime(final int dose, final Button doseBtn) {
        final Calendar time = Calendar.getInstance();
        if (doseTimes[dose] != null)
            time.setTime(doseTimes[dose]);

        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                time.set(Calendar.MINUTE, minute);
                // Seconds and milliseconds are zeroed so two doses picked at the same hour and
                // minute on the same day give equal Dates, which saveSchedules relies on to group
                // them.
                time.set(Calendar.SECOND, 0);
                time.set(Calendar.MILLISECOND, 0);
                doseTimes[dose] = time.getTime();
                doseBtn.setText(getString(R.string.schedules_dose, dose + 1, DateFormat.getTimeFormat(SchedulesActivity.this).format(doseTimes[dose])));
                // Done turns on only when no slot is still null, checked over all doses after each
                // pick.
                doneBtn.setEnabled(!Arrays.asList(doseTimes).contains(null));
            }
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), DateFormat.is24HourFormat(this)).show();
    }

    /**
     * A schedule per dose from today on, and a group per time of day, since doses may share a time.
     */
    private void saveSchedules() {
        // Midnight of today in local time becomes every schedule's start date.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        List<Schedule> schedules = new ArrayList<>();
        // One schedule per dose in dose order, duplicates kept: times 08:00, 20:00, 08:00 give
        // three schedules.
        for (Date doseTime : doseTimes) {
            Schedule schedule = new Schedule();
            schedule.setStartDate(today.getTime());
            schedule.setScheduleTime(doseTime);
            schedules.add(schedule);
        }
        List<ScheduleGroup> groupedSchedules = new ArrayList<>();
        // The TreeSet drops equal Dates and sorts them ascending, so those same times give two
        // groups, 08:00 then 20:00; it needs every slot filled, which the Done state ensures.
        for (Date doseTime : new TreeSet<>(Arrays.asList(doseTimes))) {
            ScheduleGroup group = new ScheduleGroup();
            group.setScheduleTime(doseTime);
            groupedSchedules.add(group);
        }
        userMedication.setFrequency(frequency);
        userMedication.setSchedules(schedules);
        userMedication.setGroupedSchedules(groupedSchedules);
        new CustomService(this, new SettingsManager()).postUserMedication(userMedication);

        Intent intent = new Intent(this, MainListActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing main list in the task is reused and the
        // screens above it, this one included, are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
