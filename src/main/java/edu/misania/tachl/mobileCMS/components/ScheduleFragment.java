/*
 * Builds a form for editing one Schedule. Each tappable row opens a date picker, time picker, list
 * or input dialog, and the handler updates both the fragment's cached fields and the shared
 * schedule object in place. newInstance places the schedule in the arguments. onActivityCreated
 * restores it from the arguments or from saved state, binds and styles the views, and then calls
 * initSchedule, which loads the cached fields and labels from the schedule, or creates an empty
 * one-off schedule. The recurrence type dialog rewrites the schedule's frequency fields from the
 * cached values, so settings entered under one type come back when the user returns to it. The
 * styling setters only take effect if called before onActivityCreated, because their values are
 * applied nowhere else.
 */
package edu.misania.tachl.mobileCMS.components;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Schedule;
import edu.misania.tachl.mobileCMS.models.ScheduleDay;
import edu.misania.tachl.mobileCMS.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * The fragment is its own click listener. Every row layout registers this instance, and onClick
 * dispatches on the clicked view's id.
 */
public class ScheduleFragment extends Fragment implements View.OnClickListener
{
    /**
     * The model being edited. Dialog handlers mutate this one instance directly,
     * onSaveInstanceState serializes it, and getSchedule returns it. No separate copy exists to
     * commit.
     */
    private Schedule schedule;
    /**
     * Picker state for the start time of day. Only hour and minute are read back, when building
     * LocalTime values and labels.
     */
    private Calendar startTime;
    /**
     * Picker state for the end time used by the multiple-times-per-day mode. It is written to the
     * schedule only in that mode.
     */
    private Calendar endTime;
    /**
     * Picker state for the start date. Year, month and day are set by the date pickers and
     * converted to LocalDate.
     */
    private Calendar startDate;
    /**
     * Picker state for the optional end date. It holds the current date until the user picks one
     * or initSchedule loads a stored end date.
     */
    private Calendar endDate;
    /**
     * The recurrence mode currently shown. It is null until the first setRecurrenceType call, so
     * that first call never returns early.
     */
    private RecurrenceType recurrenceType;
    /**
     * Cached inputs that survive switching recurrence types. They stay null until loaded or
     * entered, and the recurrence dialog only copies the non-null ones back into the schedule.
     */
    private Integer dailyInterval;
    private Integer weeklyRecurrenceFactor;
    private Integer monthlyRecurrenceFactor;
    /**
     * Selects how monthlyInterval is read. When false, monthlyInterval is a plain day of the
     * month. When true, monthlyInterval and monthlyRelativeInterval are 0-based spinner positions,
     * stored in the schedule as position plus one.
     */
    private boolean monthlyRelative;
    private Integer monthlyInterval;
    private Integer monthlyRelativeInterval;
    /**
     * True for multiple times per day. subDayType is then a 0-based spinner position, where 0
     * means minutes and 1 means hours, and subDayInterval is the count of those units.
     */
    private boolean dailyFrequency;
    private Integer subDayType;
    private Integer subDayInterval;
    /**
     * Whether the recurring schedule has an end date. The recurrence type dialog reads this to
     * decide between storing endDate and storing null.
     */
    private boolean hasEndDate;

    /**
     * The order of these labels matters. Recurrence labels are indexed by RecurrenceType id and by
     * list dialog position. Daily frequency labels are indexed by 0 for once per day and 1 for
     * multiple times per day.
     */
    private CharSequence[] recurrenceTypeOptions;
    private CharSequence[] dailyFrequencyTypeOptions;
    /**
     * timeFormat gives 12-hour text, so 14:05 shows as "2:05 PM". dateFormat gives month/day/year
     * without leading zeros. Both use the device's default locale and time zone.
     */
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;

    /**
     * Kept as fields so the no-recurrence date listener can open the time dialog that was created
     * alongside it. Other handlers overwrite them with new instances on each click.
     */
    private TimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;

    /**
     * Mirror of the schedule's weekday entries. Days are coded 1 for Sunday through 7 for
     * Saturday, and these flags pre-check the weekday dialog and rebuild the days when the weekly
     * type is chosen again.
     */
    private boolean monday, tuesday, wednesday, thursday, friday, saturday, sunday;

    /**
     * Row and section containers. The section layouts are shown or hidden by setRecurrenceType and
     * setDailyFrequency, and the rows receive clicks.
     */
    private RelativeLayout noRecurrenceLayout;
    private LinearLayout recurrenceLayout;
    private RelativeLayout recurrenceTypeLayout;
    private RelativeLayout dailyRecurrenceLayout;
    private LinearLayout weeklyRecurrenceLayout;
    private LinearLayout monthlyRecurrenceLayout;
    private RelativeLayout noDailyFrequencyLayout;
    private LinearLayout dailyFrequencyLayout;
    private RelativeLayout dailyFrequencyTypeLayout;
    private RelativeLayout weeklyRecurrenceIntervalLayout;
    private RelativeLayout weeklyRecurrenceDaysLayout;
    private RelativeLayout monthlyRecurrenceIntervalLayout;
    private RelativeLayout monthlyRecurrenceDayLayout;
    private RelativeLayout dailyFrequencyIntervalLayout;
    private RelativeLayout dailyFrequencyStartTimeLayout;
    private RelativeLayout dailyFrequencyEndTimeLayout;
    private RelativeLayout startDateLayout;
    private RelativeLayout endDateLayout;

    /**
     * Labels that show the current values. They are restyled in onActivityCreated and rewritten by
     * the set* helpers and dialog handlers.
     */
    private TextView noRecurrenceDateTimeText;
    private TextView recurrenceTypeText;
    private TextView dailyRecurrenceText;
    private TextView dailyFrequencyText;
    private TextView noDailyFrequencyText;
    private TextView dailyFrequencyIntervalText;
    private TextView dailyFrequencyStartTimeText;
    private TextView dailyFrequencyEndTimeText;
    private TextView weeklyRecurrenceIntervalText;
    private TextView weeklyRecurrenceDaysText;
    private TextView monthlyRecurrenceIntervalText;
    private TextView monthlyRecurrenceDayText;
    private TextView startDateText;
    private TextView endDateText;

    /**
     * Row icons. They are tinted with bodyColor once, when the fragment's activity is created.
     */
    private ImageView noRecurrenceDateImage;
    private ImageView noRecurrenceTimeImage;
    private ImageView recurrenceTypeImage;
    private ImageView dailyFrequencyTypeImage;
    private ImageView noDailyFrequencyImage;
    private ImageView dailyFrequencyStartTimeImage;
    private ImageView dailyFrequencyEndTimeImage;
    private ImageView startDateImage;
    private ImageView endDateImage;

    //settings
    private Typeface textTypeface;
    /**
     * The text size passed to TextView.setTextSize, which reads it as scaled pixels. Like
     * bodyColor, it keeps the int default of 0 unless its setter is called first.
     */
    private int textSize;
    private int bodyColor;

    /**
     * Always attaches an arguments Bundle, even for a null schedule, so onActivityCreated can call
     * getArguments() safely. With no schedule, the missing key makes initSchedule build a new one.
     */
    public static ScheduleFragment newInstance(Schedule schedule) {
        Bundle args = new Bundle();
        if(schedule != null){
            args.putSerializable("schedule", schedule);
        }
        ScheduleFragment fragment = new ScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.component_schedule, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // On recreation the saved state wins over the arguments. Because dialogs edit the schedule
        // in place, the saved copy carries the user's edits, while the arguments hold the schedule
        // as first passed in.
        if(savedInstanceState == null) {
            if(getArguments().getSerializable("schedule") != null){
                this.schedule = (Schedule) getArguments().getSerializable("schedule");
            }
        }
        else {
            if(savedInstanceState.getSerializable("schedule") != null){
                this.schedule = (Schedule) savedInstanceState.getSerializable("schedule");
            }
        }

        // Each Calendar starts at the current moment. A new schedule therefore shows today's date
        // and the current hour and minute until the user picks others.
        this.startTime = Calendar.getInstance();
        this.endTime = Calendar.getInstance();
        this.startDate = Calendar.getInstance();
        this.endDate = Calendar.getInstance();
        // Seconds and milliseconds are cleared because the pickers set only hour, minute and date,
        // so times taken from these calendars carry no stray seconds.
        this.startTime.set(Calendar.SECOND,0);
        this.endTime.set(Calendar.SECOND,0);
        this.startTime.set(Calendar.MILLISECOND,0);
        this.endTime.set(Calendar.MILLISECOND,0);
        this.startDate.set(Calendar.SECOND,0);
        this.endDate.set(Calendar.SECOND,0);

        this.timeFormat = new SimpleDateFormat("h:mm a");
        this.dateFormat = new SimpleDateFormat("M/d/yyyy");

        // getView() returns the layout from onCreateView, which has already run by now. All
        // lookups must happen before initSchedule, because it writes to these views.
        noRecurrenceLayout = getView().findViewById(R.id.noRecurrenceLayout);
        recurrenceLayout = getView().findViewById(R.id.recurrenceLayout);
        recurrenceTypeLayout = getView().findViewById(R.id.recurrenceTypeLayout);
        dailyRecurrenceLayout = getView().findViewById(R.id.dailyRecurrenceLayout);
        weeklyRecurrenceLayout = getView().findViewById(R.id.weeklyRecurrenceLayout);
        monthlyRecurrenceLayout = getView().findViewById(R.id.monthlyRecurrenceLayout);
        dailyFrequencyTypeLayout = getView().findViewById(R.id.dailyFrequencyTypeLayout);
        dailyFrequencyLayout = getView().findViewById(R.id.dailyFrequencyLayout);
        noDailyFrequencyLayout = getView().findViewById(R.id.noDailyFrequencyLayout);
        weeklyRecurrenceIntervalLayout = getView().findViewById(R.id.weeklyRecurrenceIntervalLayout);
        weeklyRecurrenceDaysLayout = getView().findViewById(R.id.weeklyRecurrenceDaysLayout);
        monthlyRecurrenceIntervalLayout = getView().findViewById(R.id.monthlyRecurrenceIntervalLayout);
        monthlyRecurrenceDayLayout = getView().findViewById(R.id.monthlyRecurrenceDayLayout);
        dailyFrequencyIntervalLayout = getView().findViewById(R.id.dailyFrequencyIntervalLayout);
        dailyFrequencyStartTimeLayout = getView().findViewById(R.id.dailyFrequencyStartTimeLayout);
        dailyFrequencyEndTimeLayout = getView().findViewById(R.id.dailyFrequencyEndTimeLayout);
        startDateLayout = getView().findViewById(R.id.startDateLayout);
        endDateLayout = getView().findViewById(R.id.endDateLayout);

        // Only these row layouts are clickable. Each click is routed to onClick, which dispatches
        // on the view id.
        noRecurrenceLayout.setOnClickListener(this);
        recurrenceTypeLayout.setOnClickListener(this);
        dailyRecurrenceLayout.setOnClickListener(this);
        dailyFrequencyTypeLayout.setOnClickListener(this);
        noDailyFrequencyLayout.setOnClickListener(this);
        dailyFrequencyIntervalLayout.setOnClickListener(this);
        dailyFrequencyStartTimeLayout.setOnClickListener(this);
        dailyFrequencyEndTimeLayout.setOnClickListener(this);
        weeklyRecurrenceIntervalLayout.setOnClickListener(this);
        weeklyRecurrenceDaysLayout.setOnClickListener(this);
        monthlyRecurrenceIntervalLayout.setOnClickListener(this);
        monthlyRecurrenceDayLayout.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);

        noRecurrenceDateTimeText = getView().findViewById(R.id.noRecurrenceDateTimeText);
        recurrenceTypeText = getView().findViewById(R.id.recurrenceTypeText);
        dailyRecurrenceText = getView().findViewById(R.id.dailyRecurrenceText);
        dailyFrequencyText = getView().findViewById(R.id.dailyFrequencyText);
        noDailyFrequencyText = getView().findViewById(R.id.noDailyFrequencyText);
        dailyFrequencyIntervalText = getView().findViewById(R.id.dailyFrequencyIntervalText);
        dailyFrequencyStartTimeText = getView().findViewById(R.id.dailyFrequencyStartTimeText);
        dailyFrequencyEndTimeText = getView().findViewById(R.id.dailyFrequencyEndTimeText);
        weeklyRecurrenceIntervalText = getView().findViewById(R.id.weeklyRecurrenceIntervalText);
        weeklyRecurrenceDaysText = getView().findViewById(R.id.weeklyRecurrenceDaysText);
        monthlyRecurrenceIntervalText = getView().findViewById(R.id.monthlyRecurrenceIntervalText);
        monthlyRecurrenceDayText = getView().findViewById(R.id.monthlyRecurrenceDayText);
        startDateText = getView().findViewById(R.id.startDateText);
        endDateText = getView().findViewById(R.id.endDateText);

        noRecurrenceDateImage = getView().findViewById(R.id.noRecurrenceDateImage);
        noRecurrenceTimeImage = getView().findViewById(R.id.noRecurrenceTimeImage);
        recurrenceTypeImage = getView().findViewById(R.id.recurrenceTypeImage);
        dailyFrequencyTypeImage = getView().findViewById(R.id.dailyFrequencyTypeImage);
        noDailyFrequencyImage = getView().findViewById(R.id.noDailyFrequencyImage);
        dailyFrequencyStartTimeImage = getView().findViewById(R.id.dailyFrequencyStartTimeImage);
        dailyFrequencyEndTimeImage = getView().findViewById(R.id.dailyFrequencyEndTimeImage);
        startDateImage = getView().findViewById(R.id.startDateImage);
        endDateImage = getView().findViewById(R.id.endDateImage);

        recurrenceTypeOptions = new CharSequence[]{"no recurrence","recur daily","recur weekly","recur monthly"};
        dailyFrequencyTypeOptions = new CharSequence[]{"once per day","multiple times per day"};

        // Styling comes from fields set before this point. If setBodyColor was never called, the
        // labels and icon tints use 0.
        noRecurrenceDateTimeText.setTextColor(bodyColor);
        recurrenceTypeText.setTextColor(bodyColor);
        dailyRecurrenceText.setTextColor(bodyColor);
        dailyFrequencyText.setTextColor(bodyColor);
        noDailyFrequencyText.setTextColor(bodyColor);
        dailyFrequencyIntervalText.setTextColor(bodyColor);
        dailyFrequencyStartTimeText.setTextColor(bodyColor);
        dailyFrequencyEndTimeText.setTextColor(bodyColor);
        weeklyRecurrenceIntervalText.setTextColor(bodyColor);
        weeklyRecurrenceDaysText.setTextColor(bodyColor);
        monthlyRecurrenceIntervalText.setTextColor(bodyColor);
        monthlyRecurrenceDayText.setTextColor(bodyColor);
        startDateText.setTextColor(bodyColor);
        endDateText.setTextColor(bodyColor);

        Utils.tintIcon(noRecurrenceDateImage.getDrawable(),bodyColor);
        Utils.tintIcon(noRecurrenceTimeImage.getDrawable(),bodyColor);
        Utils.tintIcon(recurrenceTypeImage.getDrawable(),bodyColor);
        Utils.tintIcon(dailyFrequencyTypeImage.getDrawable(),bodyColor);
        Utils.tintIcon(noDailyFrequencyImage.getDrawable(),bodyColor);
        Utils.tintIcon(dailyFrequencyStartTimeImage.getDrawable(),bodyColor);
        Utils.tintIcon(dailyFrequencyEndTimeImage.getDrawable(),bodyColor);
        Utils.tintIcon(startDateImage.getDrawable(),bodyColor);
        Utils.tintIcon(endDateImage.getDrawable(),bodyColor);

        // A null typeface leaves the layout's own font in place.
        if(this.textTypeface != null) {
            noRecurrenceDateTimeText.setTypeface(this.textTypeface);
            recurrenceTypeText.setTypeface(this.textTypeface);
            dailyRecurrenceText.setTypeface(this.textTypeface);
            dailyFrequencyText.setTypeface(this.textTypeface);
            noDailyFrequencyText.setTypeface(this.textTypeface);
            dailyFrequencyIntervalText.setTypeface(this.textTypeface);
            dailyFrequencyStartTimeText.setTypeface(this.textTypeface);
            dailyFrequencyEndTimeText.setTypeface(this.textTypeface);
            weeklyRecurrenceIntervalText.setTypeface(this.textTypeface);
            weeklyRecurrenceDaysText.setTypeface(this.textTypeface);
            monthlyRecurrenceIntervalText.setTypeface(this.textTypeface);
            monthlyRecurrenceDayText.setTypeface(this.textTypeface);
            startDateText.setTypeface(this.textTypeface);
            endDateText.setTypeface(this.textTypeface);
        }

        noRecurrenceDateTimeText.setTextSize(this.textSize);
        recurrenceTypeText.setTextSize(this.textSize);
        dailyRecurrenceText.setTextSize(this.textSize);
        dailyFrequencyText.setTextSize(this.textSize);
        noDailyFrequencyText.setTextSize(this.textSize);
        dailyFrequencyIntervalText.setTextSize(this.textSize);
        dailyFrequencyStartTimeText.setTextSize(this.textSize);
        dailyFrequencyEndTimeText.setTextSize(this.textSize);
        weeklyRecurrenceIntervalText.setTextSize(this.textSize);
        weeklyRecurrenceDaysText.setTextSize(this.textSize);
        monthlyRecurrenceIntervalText.setTextSize(this.textSize);
        monthlyRecurrenceDayText.setTextSize(this.textSize);
        startDateText.setTextSize(this.textSize);
        endDateText.setTextSize(this.textSize);

        // Runs last so every view and option array it uses is already bound.
        this.initSchedule();
    }

    /**
     * Copies the schedule into the cached fields and labels. If there is no schedule, it creates a
     * one-off schedule with frequency type 1, shown as once per day with no end date.
     */
    private void initSchedule()
    {
        if(this.schedule != null)
        {
            // toDateTimeToday pairs the stored time with today's date in the default zone. Only
            // the hour and minute of startTime are read later.
            this.startTime.setTime(this.schedule.getActiveStartTime().toDateTimeToday().toDate());
            this.startDate.setTime(this.schedule.getActiveStartDate().toDate());

            // Start labels are filled before the type switch, so every recurrence section shows
            // the loaded start values.
            this.setDateTime();

            // Frequency type codes are 1 for no recurrence, 2 daily, 3 weekly, 4 monthly on a
            // fixed day and 5 relative monthly. Daily stores its step in the frequency interval,
            // while weekly and monthly use the recurrence factor.
            switch (this.schedule.getFrequencyType())
            {
                case 1: //No recurrence
                    this.setRecurrenceType(RecurrenceType.None);
                    break;
                case 2: //Daily recurrence
                    this.setRecurrenceType(RecurrenceType.Daily);
                    this.dailyInterval = this.schedule.getFrequencyInterval();
                    this.dailyRecurrenceText.setText("every " + this.dailyInterval + " days");
                    break;
                case 3: //Weekly recurrence
                    this.setRecurrenceType(RecurrenceType.Weekly);
                    this.weeklyRecurrenceFactor = this.schedule.getFrequencyRecurrenceFactor();
                    this.weeklyRecurrenceIntervalText.setText("every " + this.weeklyRecurrenceFactor + " week(s)");
                    // Rebuilds the weekday flags and the label from the schedule's own day
                    // entries. The flags are not set before this call.
                    this.setWeekDays();
                    break;
                case 4: //Monthly recurrence
                    this.setRecurrenceType(RecurrenceType.Monthly);
                    // In absolute mode the stored interval is the day of the month as is. For
                    // example, 15 gives "on day 15", and the day dialog later pre-fills its text
                    // box with 15.
                    this.monthlyRelative = false;
                    this.monthlyRecurrenceFactor = this.schedule.getFrequencyRecurrenceFactor();
                    this.monthlyRecurrenceIntervalText.setText("every " + this.monthlyRecurrenceFactor + " month(s)");
                    this.monthlyInterval = this.schedule.getFrequencyInterval();
                    this.monthlyRecurrenceDayText.setText("on day " + this.monthlyInterval);
                    break;
                case 5: //Relative monthly recurrence
                    this.setRecurrenceType(RecurrenceType.Monthly);
                    this.monthlyRelative = true;
                    this.monthlyRecurrenceFactor = this.schedule.getFrequencyRecurrenceFactor();
                    this.monthlyRecurrenceIntervalText.setText("every " + this.monthlyRecurrenceFactor + " month(s)");
                    // Stored relative-month values are 1-based, while the fields hold 0-based
                    // spinner positions, as the day dialog sets them, hence the "- 1". For example,
                    // a relative interval of 1 and an interval of 2 pick element 0 of the first
                    // array and element 1 of the second.
                    this.monthlyInterval = this.schedule.getFrequencyInterval() - 1;
                    this.monthlyRelativeInterval = this.schedule.getFrequencyRelativeInterval() - 1;
                    String[] monthlyRelativeOptions = getResources().getStringArray(R.array.monthly_relative_frequency_intervals);
                    String[] monthlyOptions = getResources().getStringArray(R.array.monthly_frequency_intervals);
                    this.monthlyRecurrenceDayText.setText("on the " + monthlyRelativeOptions[this.monthlyRelativeInterval] + " " + monthlyOptions[this.monthlyInterval] + " of the month");
                    break;
            }

            // A one-off schedule skips end date and sub-day loading. hasEndDate, dailyFrequency
            // and the end time keep their field defaults.
            if(this.recurrenceType != RecurrenceType.None )
            {
                // A null end date means the schedule runs without end. The end date label then
                // keeps its layout text, because only setEndDate writes it here.
                if(this.schedule.getActiveEndDate() != null ) { //Has end date
                    this.hasEndDate = true;
                    this.endDate.setTime(this.schedule.getActiveEndDate().toDate());
                    this.setEndDate();
                }
                else {
                    this.hasEndDate = false;
                }

                // Any sub-day type other than 1 is treated as multiple times per day. For example,
                // a sub-day type of 4 and interval of 2 give subDayType 1 and the label "occurring
                // every 2 hour(s)".
                if(this.schedule.getFrequencySubDayType() == 1) {//case 1 (once per day)
                    this.setDailyFrequency(false);
                }
                else {
                    this.setDailyFrequency(true);
                    this.endTime.setTime(this.schedule.getActiveEndTime().toDateTimeToday().toDate());
                    this.setEndTime();
                    this.subDayType = this.schedule.getFrequencySubDayType() - 3;
                    this.subDayInterval = this.schedule.getFrequencySubDayInterval();
                    setSubDayInterval();
                }
            }
        }
        else
        {
            // recurrenceType is still null here, so setRecurrenceType(None) runs fully and shows
            // the one-off date and time row.
            this.schedule = new Schedule();
            this.setRecurrenceType(RecurrenceType.None);
            this.schedule.setFrequencyType(1);
            this.setDailyFrequency(false);
            this.hasEndDate = false;
            this.setDateTime();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(this.schedule != null) {
            outState.putSerializable("schedule", this.schedule);
        }
    }

    /**
     * Must be called before the activity-created step. Later calls change the field but not the
     * already styled views.
     */
    public void setBodyColor(int bodyColor) {
        this.bodyColor = bodyColor;
    }

    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Every handler writes its result to the cached fields and to the schedule together. Cancel
     * buttons do nothing, leaving both unchanged.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();

        // The one-off row chains the two pickers. Both dialogs are built first, the date dialog is
        // shown, and its listener opens the time dialog.
        if(id == R.id.noRecurrenceLayout)
        {
            this.timePickerDialog = new TimePickerDialog(this.getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // The picker shows a 12-hour clock because is24HourView is false, but the
                    // callback's hourOfDay is still 0 to 23, which matches HOUR_OF_DAY.
                    startTime.set(Calendar.HOUR_OF_DAY,hourOfDay);
                    startTime.set(Calendar.MINUTE,minute);
                    // Seconds and milliseconds of startTime were cleared at creation. The
                    // resulting LocalTime therefore holds only the picked hour and minute.
                    schedule.setActiveStartTime(new LocalTime((startTime.getTime())));
                    setDateTime();
                }
            }, startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), false);

            this.datePickerDialog = new DatePickerDialog(this.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // The start date is written to the schedule as soon as it is picked. The
                    // labels are only refreshed by setDateTime in the time listener that follows.
                    startDate.set(year,month,dayOfMonth);
                    schedule.setActiveStartDate(new LocalDate(startDate.getTime()));
                    timePickerDialog.show();
                }
            }, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));

            this.datePickerDialog.show();
        }
        else if(id == R.id.recurrenceTypeLayout)
        {
            // A list dialog that cannot be dismissed by tapping outside it. Choosing an item
            // switches the visible section and rewrites the schedule's frequency fields for that
            // type.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(false);
            builder.setItems(this.recurrenceTypeOptions, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int x) {
                    setRecurrenceType(RecurrenceType.fromId(x));
                    // List position 0..3 maps to frequency type codes 1..4. Code 5, relative
                    // monthly, is written by the monthly day dialog and below.
                    schedule.setFrequencyType(x + 1);
                    // Each case zeroes the fields its type does not use, so values from an earlier
                    // type are not left in the schedule. Each case then copies back any cached
                    // values for the chosen type.
                    switch(x)
                    {
                        case 0: //no recurrence
                            // Choosing a one-off schedule drops all recurrence data, including end
                            // time, end date and weekdays. The cached fields are left untouched,
                            // so switching back restores them.
                            schedule.setFrequencyInterval(0);
                            schedule.setFrequencyRecurrenceFactor(0);
                            schedule.setFrequencyRelativeInterval(0);
                            schedule.setFrequencySubDayType(0);
                            schedule.setFrequencySubDayInterval(0);
                            schedule.setActiveEndTime(null);
                            schedule.setActiveEndDate(null);
                            schedule.getDays().clear();
                            break;
                        case 1: //daily recurrence
                            // If no daily interval was ever entered or loaded, the schedule keeps
                            // whatever frequency interval it already held.
                            if (dailyInterval != null) {
                                schedule.setFrequencyInterval(dailyInterval);
                            }
                            schedule.setFrequencyRecurrenceFactor(0);
                            schedule.setFrequencyRelativeInterval(0);
                            schedule.getDays().clear();
                            break;
                        case 2: //weekly recurrence - no frequency interval is used for weekly recurrence
                            if (weeklyRecurrenceFactor != null) {
                                schedule.setFrequencyRecurrenceFactor(weeklyRecurrenceFactor);
                            }
                            schedule.setFrequencyInterval(0);
                            schedule.setFrequencyRelativeInterval(0);
                            schedule.getDays().clear();
                            // The days list is rebuilt from the cached flags using the same codes
                            // as the weekday dialog, 2 to 7 for Monday to Saturday and 1 for
                            // Sunday.
                            if (monday) {
                                ScheduleDay day = new ScheduleDay();
                                day.setDayOfTheWeek(2);
                                schedule.getDays().add(day);
                            }
                            if (tuesday) {
                                ScheduleDay day = new ScheduleDay();
                                day.setDayOfTheWeek(3);
                                schedule.getDays().add(day);
                            }
                            if (wednesday) {
                                ScheduleDay day = new ScheduleDay();
                                day.setDayOfTheWeek(4);
                                schedule.getDays().add(day);
                            }
                            if (thursday) {
                                ScheduleDay day = new ScheduleDay();
                                day.setDayOfTheWeek(5);
                                schedule.getDays().add(day);
                            }
                            if (friday) {
                                ScheduleDay day = new ScheduleDay();
                                day.setDayOfTheWeek(6);
                                schedule.getDays().add(day);
                            }
                            if (saturday) {
                                ScheduleDay day = new ScheduleDay();
                                day.setDayOfTheWeek(7);
                                schedule.getDays().add(day);
                            }
                            if (sunday) {
                                ScheduleDay day = new ScheduleDay();
                                day.setDayOfTheWeek(1);
                                schedule.getDays().add(day);
                            }
                            break;
                        case 3: //monthly recurrence
                            // Relative monthly mode replaces the type code 4 written above with 5,
                            // and converts the cached 0-based spinner positions back to 1-based
                            // values. Positions 0 and 1 are stored as relative interval 1 and
                            // interval 2.
                            if(monthlyRelative) {
                                schedule.setFrequencyType(5);
                                if (monthlyInterval != null) {
                                    schedule.setFrequencyInterval(monthlyInterval + 1);
                                }
                                if (monthlyRelativeInterval != null) {
                                    schedule.setFrequencyRelativeInterval(monthlyRelativeInterval + 1);
                                }
                                if (monthlyRecurrenceFactor != null) {
                                    schedule.setFrequencyRecurrenceFactor(monthlyRecurrenceFactor);
                                }
                            }
                            else {
                                // Absolute monthly mode stores the cached day of the month
                                // unchanged and clears any relative interval left from relative
                                // mode.
                                if (monthlyInterval != null) {
                                    schedule.setFrequencyInterval(monthlyInterval);
                                }
                                if (monthlyRecurrenceFactor != null) {
                                    schedule.setFrequencyRecurrenceFactor(monthlyRecurrenceFactor);
                                }
                                schedule.setFrequencyRelativeInterval(0);
                            }
                            schedule.getDays().clear();
                            break;
                    }

                    // Every recurring type re-applies the shared sub-day and end-date settings
                    // from the cached fields. This restores what a one-off choice had cleared
                    // earlier.
                    if(x != 0) {
                        if (subDayInterval != null) {
                            schedule.setFrequencySubDayInterval(subDayInterval);
                        }
                        if (dailyFrequency) {
                            schedule.setActiveEndTime(new LocalTime(endTime.getTime()));
                            // This is the inverse of the "- 3" used when loading. Spinner position
                            // 0 is saved as 3 and position 1 as 4, while once per day is saved as
                            // 1. Until the interval dialog is confirmed there is no position, and
                            // the schedule keeps its sub-day type.
                            if (subDayType != null) {
                                schedule.setFrequencySubDayType(subDayType + 3);
                            }
                        }
                        else {
                            schedule.setFrequencySubDayType(1);
                        }
                        //Optionally set an end date
                        if(!hasEndDate) {
                            schedule.setActiveEndDate(null);
                        }
                        else {
                            schedule.setActiveEndDate(new LocalDate(endDate.getTime()));
                        }
                    }
                }
            });
            // Cancel is the only way to close this non-cancelable list without choosing, and it
            // changes nothing.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int x) {
                }
            });

            builder.show();
        }
        else if(id == R.id.dailyRecurrenceLayout)
        {
            // Numeric input dialog for the daily step. For example, entering 3 sets dailyInterval
            // and the frequency interval to 3 and shows "every 3 days". An empty box stores 0 but
            // keeps the previous cached value.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle("Every ____ day(s)");
            final EditText input = new EditText(this.getContext());
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            if(this.dailyInterval != null) {
                input.setText(this.dailyInterval.toString());
            }
            builder.setView(input);

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(input.getText().length() > 0) {
                        dailyInterval = Integer.parseInt(input.getText().toString());
                        dailyRecurrenceText.setText("every " + input.getText() + " days");
                        schedule.setFrequencyInterval(dailyInterval);
                    }
                    else {
                        dailyRecurrenceText.setText("every ____ days");
                        schedule.setFrequencyInterval(0);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.show();
        }
        else if(id == R.id.weeklyRecurrenceIntervalLayout)
        {
            // Same pattern as the daily dialog, but the value goes to the recurrence factor. An
            // empty box stores 0 in the schedule while weeklyRecurrenceFactor keeps its last
            // value.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle("Every ____ week(s)");
            final EditText input = new EditText(this.getContext());
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            if(this.weeklyRecurrenceFactor != null) {
                input.setText(this.weeklyRecurrenceFactor.toString());
            }
            builder.setView(input);

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(input.getText().length() > 0) {
                        weeklyRecurrenceFactor = Integer.parseInt(input.getText().toString());
                        weeklyRecurrenceIntervalText.setText("every " + input.getText() + " week(s)");
                        schedule.setFrequencyRecurrenceFactor(weeklyRecurrenceFactor);
                    }
                    else {
                        weeklyRecurrenceIntervalText.setText("every ____ week(s)");
                        schedule.setFrequencyRecurrenceFactor(0);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.show();
        }
        else if(id == R.id.weeklyRecurrenceDaysLayout) {
            // The weekday dialog pre-checks boxes from the cached flags. On OK the schedule's day
            // list is cleared and refilled, so unchecked days are removed and no day appears
            // twice.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.component_schedule_weekday_dialog, null);

            final AppCompatCheckBox mondayCheckBox = dialogView.findViewById(R.id.monday);
            if(monday) { mondayCheckBox.setChecked(true); }
            final AppCompatCheckBox tuesdayCheckBox = dialogView.findViewById(R.id.tuesday);
            if(tuesday) { tuesdayCheckBox.setChecked(true); }
            final AppCompatCheckBox wednesdayCheckBox = dialogView.findViewById(R.id.wednesday);
            if(wednesday) { wednesdayCheckBox.setChecked(true); }
            final AppCompatCheckBox thursdayCheckBox = dialogView.findViewById(R.id.thursday);
            if(thursday) { thursdayCheckBox.setChecked(true); }
            final AppCompatCheckBox fridayCheckBox = dialogView.findViewById(R.id.friday);
            if(friday) { fridayCheckBox.setChecked(true); }
            final AppCompatCheckBox saturdayCheckBox = dialogView.findViewById(R.id.saturday);
            if(saturday) { saturdayCheckBox.setChecked(true); }
            final AppCompatCheckBox sundayCheckBox = dialogView.findViewById(R.id.sunday);
            if(sunday) { sundayCheckBox.setChecked(true); }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle("On ...");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    schedule.getDays().clear();
                    if(mondayCheckBox.isChecked()) {
                        monday = true;
                        ScheduleDay day = new ScheduleDay();
                        day.setDayOfTheWeek(2);//2 is monday
                        schedule.getDays().add(day);
                    }
                    else {
                        monday = false;
                    }
                    if(tuesdayCheckBox.isChecked()) {
                        tuesday = true;
                        ScheduleDay day = new ScheduleDay();
                        day.setDayOfTheWeek(3);
                        schedule.getDays().add(day);
                    }
                    else {
                        tuesday = false;
                    }
                    if(wednesdayCheckBox.isChecked()) {
                        wednesday = true;
                        ScheduleDay day = new ScheduleDay();
                        day.setDayOfTheWeek(4);
                        schedule.getDays().add(day);
                    }
                    else {
                        wednesday = false;
                    }
                    if(thursdayCheckBox.isChecked()) {
                        thursday = true;
                        ScheduleDay day = new ScheduleDay();
                        day.setDayOfTheWeek(5);
                        schedule.getDays().add(day);
                    }
                    else {
                        thursday = false;
                    }
                    if(fridayCheckBox.isChecked()) {
                        friday = true;
                        ScheduleDay day = new ScheduleDay();
                        day.setDayOfTheWeek(6);
                        schedule.getDays().add(day);
                    }
                    else {
                        friday = false;
                    }
                    if(saturdayCheckBox.isChecked()) {
                        saturday = true;
                        ScheduleDay day = new ScheduleDay();
                        day.setDayOfTheWeek(7);
                        schedule.getDays().add(day);
                    }
                    else {
                        saturday = false;
                    }
                    if(sundayCheckBox.isChecked()) {
                        sunday = true;
                        ScheduleDay day = new ScheduleDay();
                        day.setDayOfTheWeek(1);
                        schedule.getDays().add(day);
                    }
                    else {
                        sunday = false;
                    }
                    // Rebuilds the label from the new day list. This also rewrites the flags from
                    // the schedule, which matches what was set just above.
                    setWeekDays();
                }
            });

            builder.setView(dialogView);
            builder.show();
        }
        else if(id == R.id.monthlyRecurrenceIntervalLayout)
        {
            // Same pattern as the weekly interval dialog. It writes the recurrence factor shared
            // by both monthly modes.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle("Every ____ month(s)");
            final EditText input = new EditText(this.getContext());
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            if(this.monthlyRecurrenceFactor != null) {
                input.setText(this.monthlyRecurrenceFactor.toString());
            }
            builder.setView(input);

            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(input.getText().length() > 0) {
                        monthlyRecurrenceFactor = Integer.parseInt(input.getText().toString());
                        monthlyRecurrenceIntervalText.setText("every " + input.getText() + " month(s)");
                        schedule.setFrequencyRecurrenceFactor(monthlyRecurrenceFactor);
                    }
                    else {
                        monthlyRecurrenceIntervalText.setText("every ____ month(s)");
                        schedule.setFrequencyRecurrenceFactor(0);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.show();
        }
        else if(id == R.id.monthlyRecurrenceDayLayout)
        {
            // A single dialog offers both monthly modes: a text box for a fixed day of the month,
            // and two spinners for a relative day.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.component_schedule_monthly_recurrence_dialog, null);
            final EditText monthlyFrequencyInterval_nr = dialogView.findViewById(R.id.monthlyFrequencyInterval_nr);
            final Spinner monthlyFrequencyInterval_r = dialogView.findViewById(R.id.monthlyFrequencyInterval_r);
            final Spinner monthlyFrequencyRelativeInterval_r = dialogView.findViewById(R.id.monthlyFrequencyRelativeInterval_r);

            // Pre-fill matches the current mode. Relative mode restores the 0-based spinner
            // positions, and absolute mode puts the day number in the text box.
            if(this.monthlyRelative) {
                if(this.monthlyInterval != null) {
                    monthlyFrequencyInterval_r.setSelection(monthlyInterval);
                }
                if(this.monthlyRelativeInterval != null) {
                    monthlyFrequencyRelativeInterval_r.setSelection(monthlyRelativeInterval);
                }
            }
            else {
                if(this.monthlyInterval != null) {
                    monthlyFrequencyInterval_nr.setText(this.monthlyInterval.toString());
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle("On ...");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // A non-empty text box always wins, and relative mode is chosen only when it
                    // is empty. For example, "15" stores type 4 with interval 15. An empty box
                    // with spinner positions 0 and 1 stores type 5, interval 2 and relative
                    // interval 1.
                    if(monthlyFrequencyInterval_nr.getText().length() > 0) {
                        monthlyRelative = false;
                        monthlyInterval = Integer.parseInt(monthlyFrequencyInterval_nr.getText().toString());
                        monthlyRecurrenceDayText.setText("on day " + monthlyFrequencyInterval_nr.getText());
                        schedule.setFrequencyType(4);
                        schedule.setFrequencyInterval(monthlyInterval);
                    }
                    else {
                        monthlyRelative = true;
                        monthlyInterval = monthlyFrequencyInterval_r.getSelectedItemPosition();
                        monthlyRelativeInterval = monthlyFrequencyRelativeInterval_r.getSelectedItemPosition();
                        monthlyRecurrenceDayText.setText("on the " + monthlyFrequencyRelativeInterval_r.getSelectedItem().toString() + " " + monthlyFrequencyInterval_r.getSelectedItem().toString() + " of the month");
                        schedule.setFrequencyType(5);
                        schedule.setFrequencyInterval(monthlyInterval+1);
                        schedule.setFrequencyRelativeInterval(monthlyRelativeInterval+1);
                    }
                }
            });
            builder.setView(dialogView);

            builder.show();
        }
        else if(id == R.id.dailyFrequencyTypeLayout)
        {
            // "Once per day" writes sub-day type 1 at once. "Multiple times per day" only switches
            // the visible rows, and the schedule's sub-day type is written later by the interval
            // dialog or by choosing a recurrence type.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setCancelable(false);
            builder.setItems(this.dailyFrequencyTypeOptions, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int x) {
                    if(x == 0){ //once per day
                        schedule.setFrequencySubDayType(1);
                        setDailyFrequency(false);
                    }
                    else if(x == 1){ //multiple times per day
                        setDailyFrequency(true);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int x) {
                }
            });

            builder.show();
        }
        else if(id == R.id.noDailyFrequencyLayout)
        {
            // The once-per-day time row and the multi-time start row both edit startTime.
            // setStartTime refreshes the labels of both rows, so they stay in step.
            this.timePickerDialog = new TimePickerDialog(this.getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    startTime.set(Calendar.HOUR_OF_DAY,hourOfDay);
                    startTime.set(Calendar.MINUTE,minute);
                    schedule.setActiveStartTime(new LocalTime((startTime.getTime())));
                    setStartTime();
                }
            }, startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), false);

            this.timePickerDialog.show();
        }
        else if(id == R.id.dailyFrequencyIntervalLayout)
        {
            // The interval dialog is pre-filled only in multiple-times-per-day mode, using the
            // cached spinner position and count.
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.component_schedule_daily_frequency_dialog, null);
            final EditText dailyFrequencyInterval = dialogView.findViewById(R.id.dailyFrequencyInterval);
            final Spinner dailyFrequencyType = dialogView.findViewById(R.id.dailyFrequencyType);

            if(this.dailyFrequency ) {
                if(this.subDayType != null) {
                    dailyFrequencyType.setSelection(subDayType);
                }
                if(this.subDayInterval != null) {
                    dailyFrequencyInterval.setText(this.subDayInterval.toString());
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setTitle("Occurring every ...");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // An empty count leaves everything unchanged. For example, spinner position 1
                    // with count 2 stores sub-day type 4 and interval 2, and the label reads
                    // "occurring every 2 hour(s)".
                    if(dailyFrequencyInterval.getText().length() > 0) {
                        subDayType = dailyFrequencyType.getSelectedItemPosition();
                        subDayInterval = Integer.parseInt(dailyFrequencyInterval.getText().toString());
                        schedule.setFrequencySubDayType(subDayType+3);
                        schedule.setFrequencySubDayInterval(subDayInterval);
                        setSubDayInterval();
                    }
                }
            });
            builder.setView(dialogView);

            builder.show();
        }
        else if(id == R.id.dailyFrequencyStartTimeLayout)
        {
            this.timePickerDialog = new TimePickerDialog(this.getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    startTime.set(Calendar.HOUR_OF_DAY,hourOfDay);
                    startTime.set(Calendar.MINUTE,minute);
                    schedule.setActiveStartTime(new LocalTime(startTime.getTime()));
                    setStartTime();
                }
            }, startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), false);

            this.timePickerDialog.show();
        }
        else if(id == R.id.dailyFrequencyEndTimeLayout)
        {
            // The end time is written to the schedule immediately. It is written again from
            // endTime whenever a recurrence type is chosen while in multiple-times-per-day mode.
            this.timePickerDialog = new TimePickerDialog(this.getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    endTime.set(Calendar.HOUR_OF_DAY,hourOfDay);
                    endTime.set(Calendar.MINUTE,minute);
                    schedule.setActiveEndTime(new LocalTime(endTime.getTime()));
                    setEndTime();
                }
            }, endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), false);

            this.timePickerDialog.show();
        }
        else if(id == R.id.startDateLayout)
        {
            // Unlike the one-off row, this row changes only the start date. It refreshes just the
            // "starting on" label.
            this.datePickerDialog = new DatePickerDialog(this.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    startDate.set(year,month,dayOfMonth);
                    schedule.setActiveStartDate(new LocalDate(startDate.getTime()));
                    setStartDate();
                }
            }, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));

            this.datePickerDialog.show();
        }
        else if(id == R.id.endDateLayout)
        {
            // Item 0 opens a date picker for the end date. Item 1 clears the end date. Positions
            // must match the order of this array.
            final CharSequence[] items = {"set an end date","no end date"};

            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setCancelable(false);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int x) {

                    if(x == 0){
                        // The flag is set as soon as the item is chosen. The recurrence type
                        // dialog later stores endDate as it stands, which is the current date if
                        // no date was ever picked or loaded.
                        hasEndDate = true;

                        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                endDate.set(year,month,dayOfMonth);
                                schedule.setActiveEndDate(new LocalDate(endDate.getTime()));
                                setEndDate();
                            }
                        }, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));

                        datePickerDialog.show();
                    }
                    else if(x == 1){
                        //Mark no end date
                        hasEndDate = false;
                        schedule.setActiveEndDate(null);
                        endDateText.setText("with no end date");
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int x) {
                }
            });
            builder.show();
        }
    }

    private void styleDialog(AlertDialog dialog)
    {
        TextView messageText = dialog.getWindow().findViewById(android.R.id.message);
        TextView titleText = dialog.getWindow().findViewById(R.id.alertTitle);
        Button positiveButton = dialog.getWindow().findViewById(android.R.id.button1);
        Button negativeButton = dialog.getWindow().findViewById(android.R.id.button2);

        if(this.textTypeface != null) {
            messageText.setTypeface(this.textTypeface);
            titleText.setTypeface(this.textTypeface);
            positiveButton.setTypeface(this.textTypeface);
            negativeButton.setTypeface(this.textTypeface);
        }
    }

    /**
     * Returns early when the type is unchanged. The label is indexed by the enum id, so the order
     * of recurrenceTypeOptions must follow the ids 0 to 3.
     */
    private void setRecurrenceType(RecurrenceType type)
    {
        if(type == this.recurrenceType)
            return;

        this.recurrenceType = type;
        this.recurrenceTypeText.setText(this.recurrenceTypeOptions[this.recurrenceType.getRecurrenceTypeId()]);
        switch (this.recurrenceType)
        {
            case None:
                this.noRecurrenceLayout.setVisibility(View.VISIBLE);
                this.recurrenceLayout.setVisibility(View.GONE);
                break;
            case Daily:
                this.noRecurrenceLayout.setVisibility(View.GONE);
                this.recurrenceLayout.setVisibility(View.VISIBLE);
                this.dailyRecurrenceLayout.setVisibility(View.VISIBLE);
                this.weeklyRecurrenceLayout.setVisibility(View.GONE);
                this.monthlyRecurrenceLayout.setVisibility(View.GONE);
                break;
            case Weekly:
                this.noRecurrenceLayout.setVisibility(View.GONE);
                this.recurrenceLayout.setVisibility(View.VISIBLE);
                this.dailyRecurrenceLayout.setVisibility(View.GONE);
                this.weeklyRecurrenceLayout.setVisibility(View.VISIBLE);
                this.monthlyRecurrenceLayout.setVisibility(View.GONE);
                break;
            case Monthly:
                this.noRecurrenceLayout.setVisibility(View.GONE);
                this.recurrenceLayout.setVisibility(View.VISIBLE);
                this.dailyRecurrenceLayout.setVisibility(View.GONE);
                this.weeklyRecurrenceLayout.setVisibility(View.GONE);
                this.monthlyRecurrenceLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Switches between the single time row for once per day and the start, end and interval rows
     * for multiple times per day. The type label comes from the matching option.
     */
    private void setDailyFrequency(boolean type)
    {
        this.dailyFrequency = type;
        if(this.dailyFrequency)
        {
            this.dailyFrequencyText.setText(this.dailyFrequencyTypeOptions[1]);
            this.dailyFrequencyLayout.setVisibility(View.VISIBLE);
            this.noDailyFrequencyLayout.setVisibility(View.GONE);
        }
        else {
            this.dailyFrequencyText.setText(this.dailyFrequencyTypeOptions[0]);
            this.noDailyFrequencyLayout.setVisibility(View.VISIBLE);
            this.dailyFrequencyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes every label that depends on the start date or time. setStartTime and setStartDate
     * each update only their own subset.
     */
    private void setDateTime()
    {
        String time = this.timeFormat.format(this.startTime.getTime());
        String date = this.dateFormat.format(this.startDate.getTime());

        this.noRecurrenceDateTimeText.setText(date + " " + time);
        this.dailyFrequencyStartTimeText.setText("starting at " + time);
        this.noDailyFrequencyText.setText("at " + time);
        this.startDateText.setText("starting on " + date);
    }

    private void setStartTime()
    {
        String time = this.timeFormat.format(this.startTime.getTime());

        this.dailyFrequencyStartTimeText.setText("starting at " + time);
        this.noDailyFrequencyText.setText("at " + time);
    }

    private void setEndTime()
    {
        String time = this.timeFormat.format(this.endTime.getTime());

        this.dailyFrequencyEndTimeText.setText("ending at " + time);
    }

    private void setStartDate()
    {
        String date = this.dateFormat.format(this.startDate.getTime());

        this.startDateText.setText("starting on " + date);
    }

    private void setEndDate()
    {
        String date = this.dateFormat.format(this.endDate.getTime());

        this.endDateText.setText("ending on " + date);
    }

    /**
     * Type 0 reads as minutes and type 1 as hours, and any other value gives an empty unit. For
     * example, type 0 with interval 30 shows "occurring every 30 minute(s)".
     */
    private void setSubDayInterval(){
        String unit = this.subDayType == 0 ? "minute(s)" : this.subDayType == 1 ? "hour(s)" : "";
        this.dailyFrequencyIntervalText.setText("occurring every " + this.subDayInterval + " " + unit);
    }

    /**
     * Reads the weekdays from the schedule rather than from the flags, and rewrites every flag to
     * match. Days are listed Monday first and Sunday last.
     */
    private void setWeekDays()
    {
        String days = "";
        if(this.schedule.isScheduledForDayOfWeek(2)) {
            this.monday = true;
            days = days + "Monday, ";
        }
        else {
            this.monday = false;
        }
        if(this.schedule.isScheduledForDayOfWeek(3)) {
            this.tuesday = true;
            days = days + "Tuesday, ";
        }
        else {
            this.tuesday = false;
        }
        if(this.schedule.isScheduledForDayOfWeek(4)) {
            this.wednesday = true;
            days = days + "Wednesday, ";
        }
        else {
            this.wednesday = false;
        }
        if(this.schedule.isScheduledForDayOfWeek(5)) {
            this.thursday = true;
            days = days + "Thursday, ";
        }
        else {
            this.thursday = false;
        }
        if(this.schedule.isScheduledForDayOfWeek(6)) {
            this.friday = true;
            days = days + "Friday, ";
        }
        else {
            this.friday = false;
        }
        if(this.schedule.isScheduledForDayOfWeek(7)) {
            this.saturday = true;
            days = days + "Saturday, ";
        }
        else {
            this.saturday = false;
        }
        if(this.schedule.isScheduledForDayOfWeek(1)) {
            this.sunday = true;
            days = days + "Sunday, ";
        }
        else {
            this.sunday = false;
        }

        // Drops the trailing ", " from the last name. For example, days 2 and 6 give "on Monday,
        // Friday", and no days give "on ____".
        days = days.length() > 0 ? days.substring(0,days.length()-2) : "____";
        this.weeklyRecurrenceDaysText.setText("on " + days);
    }

    /**
     * Delegates entirely to the schedule's own check on the values written so far.
     */
    public boolean validate()
    {
        return this.schedule.isValid();
    }

    /**
     * Returns the same instance the dialogs edit, so the caller sees every change made so far.
     */
    public Schedule getSchedule() {
        return this.schedule;
    }

    /**
     * Ids 0 to 3 serve as list dialog positions and as label indexes. Adding one gives frequency
     * type codes 1 to 4, while code 5 is expressed through the monthlyRelative flag instead.
     */
    public enum RecurrenceType
    {
        None(0),
        Daily(1),
        Weekly(2),
        Monthly(3);

        private final int recurrenceTypeId;

        private RecurrenceType(int recurrenceTypeId)
        {
            this.recurrenceTypeId = recurrenceTypeId;
        }

        public int getRecurrenceTypeId() {
            return this.recurrenceTypeId;
        }

        /**
         * Linear scan over the four constants. Returns null when no constant has the given id.
         */
        public static RecurrenceType fromId(int recurrenceTypeId)
        {
            for (RecurrenceType type : RecurrenceType.values()) {
                if (type.getRecurrenceTypeId() == recurrenceTypeId) { return type; }
            }
            return null;
        }
    }
}
