/*
 * Edits one Schedule through three tappable rows (start date and time, end date, repeat type) and
 * hands it back through getSchedule. The schedule comes from the fragment arguments on first
 * creation, or from saved state after recreation; if neither holds one, a default is built, and it
 * is saved again in onSaveInstanceState so edits survive recreation. Theme values from the setters
 * reach the rows only in onActivityCreated, so they must be set before then. Each picker or list
 * callback writes into the schedule, calls updateFrequency to rewrite the frequency fields for the
 * chosen repeat type, and then refreshes the row texts.
 */
package edu.misania.tachl.mobileCMS.components;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Schedule;
import edu.misania.tachl.mobileCMS.models.ScheduleDay;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The Fragment that holds a form for adding a {@link Schedule} to an {@link edu.misania.tachl.mobileCMS.models.Item}.
 */
public class SimpleScheduleFragment extends Fragment implements View.OnClickListener {
    /**
     * The {@link DatePickerDialog} used to pick the {@link Schedule#activeStartDate} and {@link Schedule#activeEndDate}
     */
    private DatePickerDialog datePickerDialog;

    /**
     * The {@link TimePickerDialog} used to pick the {@link Schedule#activeStartTime}
     */
    private TimePickerDialog timePickerDialog;

    /**
     * The color int used to set the text colors
     */
    private int textColor;

    /**
     * The Typeface used for the text
     */
    private Typeface textTypeface;

    /**
     * The size to make the text
     */
    private int textSize;

    /**
     * The types of repeats
     */
    private String [] repeatTypes;

    //********************************************************************************************//
    //  UI ELEMENTS
    //********************************************************************************************//
    private RelativeLayout startLayout;
    private RelativeLayout endLayout;
    private RelativeLayout repeatLayout;
    private TextView startLabelText;
    private TextView endLabelText;
    private TextView repeatLabelText;
    private TextView startText;
    private TextView endText;
    private TextView repeatText;
    private View divider2;
    /**
     * Both formatters are built in onActivityCreated; "h:mm a" gives a 12-hour time with an AM/PM
     * marker, and "M/d/yyyy" does not zero-pad the month or day.
     */
    private DateTimeFormatter timeFormat;
    private DateTimeFormatter dateFormat;

    /**
     * The {@link Schedule} object used to define when this {@link edu.misania.tachl.mobileCMS.models.Item}
     * will be prompted to the users.
     */
    private Schedule schedule;

    /**
     * Creates a new instance of this fragment using the provided parameters.
     * @param schedule the {@link Schedule} to depict, may be null
     * @return a new {@link SimpleScheduleFragment}
     */
    public static SimpleScheduleFragment newInstance(Schedule schedule){
        // A Bundle is always attached, even when the schedule is null, so getArguments() in
        // onActivityCreated has a Bundle to read from a fragment made here.
        Bundle args = new Bundle();
        // Add Fragment Arguments
        if(schedule != null){
            // The key "schedule" is shared with onActivityCreated and onSaveInstanceState, so all
            // three must use the same string.
            args.putSerializable("schedule", schedule);
        }

        SimpleScheduleFragment fragment = new SimpleScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.component_simple_schedule, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first creation the schedule passed to newInstance is used; after recreation the saved
        // copy is used instead, because it holds the user's edits.
        if(savedInstanceState == null){
            if(getArguments().getSerializable("schedule") != null){
                schedule = (Schedule)getArguments().getSerializable("schedule");
            }

        } else{
            if(savedInstanceState.getSerializable("schedule") != null){
                schedule = (Schedule)savedInstanceState.getSerializable("schedule");
            }
        }

        //bind ui elements
        startLayout = (RelativeLayout)getView().findViewById(R.id.startLayout);
        endLayout = (RelativeLayout)getView().findViewById(R.id.endLayout);
        repeatLayout = (RelativeLayout)getView().findViewById(R.id.repeatLayout);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);

        startLabelText = (TextView)getView().findViewById(R.id.startLabelText);
        endLabelText = (TextView)getView().findViewById(R.id.endLabelText);
        repeatLabelText = (TextView)getView().findViewById(R.id.repeatLabelText);

        startText = (TextView)getView().findViewById(R.id.startText);
        endText = (TextView)getView().findViewById(R.id.endText);
        repeatText = (TextView)getView().findViewById(R.id.repeatText);
        divider2 = (View)getView().findViewById(R.id.divider2);

        //init formatters
        timeFormat = DateTimeFormat.forPattern("h:mm a");
        dateFormat = DateTimeFormat.forPattern("M/d/yyyy");

        // Row i of this array stands for frequency type i + 1; setRepeatText and the repeat dialog
        // both depend on that offset.
        repeatTypes = getResources().getStringArray(R.array.repeat_types);

        // Views must be bound before setTheme, and initSchedule must run before updateUI, which
        // reads the frequency type and would fail on a null schedule.
        setTheme();
        initSchedule();
        updateUI();
    }

    /**
     * Save the Schedule
     * @param outState provide a means to retrieve the data.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When nothing is stored, the restored fragment has no saved schedule and falls back to
        // the default from initSchedule.
        if(schedule != null){
            outState.putSerializable("schedule", schedule);
        }
    }

    /**
     * Creates a new {@link Schedule} if it is null.
     */
    private void initSchedule(){
        // The default uses frequency type 1, which matches the first repeat option, and sub-day
        // type 1.
        if(schedule == null){
            schedule = new Schedule();
            schedule.setFrequencyType(1);
            schedule.setFrequencySubDayType(1);
        }
    }

    /**
     * Sets the theme text color
     * @param color the color int
     */
    public void setTextColor(int color){
        // The setters only store values; setTheme applies them when the activity is created.
        // Fields never set stay 0 and are applied as-is.
        textColor = color;
    }

    /**
     * Sets the theme text type face.
     * @param typeface the typeface font for text. It is only applied if it is not null
     */
    public void setTextTypeface(Typeface typeface){
        textTypeface = typeface;
    }

    /**
     * Sets the text size.
     * @param size the textSize
     */
    public void setTextSize(int size){
        textSize = size;
    }

    /**
     * Sets the theme.
     */
    private void setTheme(){
        // Color goes only to the value texts, so the labels keep their layout color; typeface and
        // size go to both labels and values.
        startText.setTextColor(textColor);
        endText.setTextColor(textColor);
        repeatText.setTextColor(textColor);

        if(textTypeface != null){
            startLabelText.setTypeface(textTypeface);
            endLabelText.setTypeface(textTypeface);
            repeatLabelText.setTypeface(textTypeface);

            startText.setTypeface(textTypeface);
            endText.setTypeface(textTypeface);
            repeatText.setTypeface(textTypeface);
        }

        // TextView.setTextSize(float) reads the number as scaled pixels, so 16 means 16sp.
        startLabelText.setTextSize(textSize);
        endLabelText.setTextSize(textSize);
        repeatLabelText.setTextSize(textSize);

        startText.setTextSize(textSize);
        endText.setTextSize(textSize);
        repeatText.setTextSize(textSize);
    }

    /**
     * Tells the fragment to perform an action.
     * @param view the {@link View} that raised this event.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // For the start row both dialogs are built up front with the current values: the date
        // dialog is shown first, and its callback then shows the time dialog.
        if (id == R.id.startLayout) {
            // Passing false as the last argument shows a 12-hour clock.
            timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                    // The picker gives a 24-hour hour whatever the display format. Seconds and
                    // milliseconds are set to 0.
                    schedule.setActiveStartTime(
                            new LocalTime()
                                    .withHourOfDay(hour)
                                    .withMinuteOfHour(minute)
                                    .withSecondOfMinute(0)
                                    .withMillisOfSecond(0));
                    setStartText();

                    updateFrequency();
                }
            }, schedule.getActiveStartTime().getHourOfDay(), schedule.getActiveStartTime().getMinuteOfHour(), false);

            datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    schedule.setActiveStartDate(
                            new LocalDate()
                                    .withYear(year)
                                    .withMonthOfYear(month + 1)
                                    .withDayOfMonth(day));
                    // The date stands even if the time dialog is then cancelled.
                    setStartText();
                    // The start date decides the weekly day and the monthly day, so the frequency
                    // fields are recomputed before the time dialog opens.
                    updateFrequency();
                    timePickerDialog.show();
                }
            }, schedule.getActiveStartDate().getYear(), schedule.getActiveStartDate().getMonthOfYear() - 1, schedule.getActiveStartDate().getDayOfMonth());
            datePickerDialog.show();
        } else if (id == R.id.endLayout) {
            // A missing end date is set to today so the picker has a value to open on; this
            // default stays in the schedule even if the dialog is cancelled.
            if(schedule.getActiveEndDate() == null){
                schedule.setActiveEndDate(LocalDate.now());
            }
            datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    schedule.setActiveEndDate(
                            new LocalDate()
                                    .withYear(year)
                                    .withMonthOfYear(month + 1)
                                    .withDayOfMonth(day));
                    // The end date feeds no frequency field, so only its text is refreshed.
                    setEndText();
                }
            }, schedule.getActiveEndDate().getYear(), schedule.getActiveEndDate().getMonthOfYear() - 1, schedule.getActiveEndDate().getDayOfMonth());
            datePickerDialog.show();
        } else if (id == R.id.repeatLayout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // Back presses and outside touches cannot close the dialog; tapping a row picks a
            // type, and an items list dismisses itself when a row is tapped.
            builder.setCancelable(false);
            builder.setItems(repeatTypes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The tapped row index 0 to 3 maps to frequency type 1 to 4; any other index
                    // leaves the type unchanged.
                    switch (which){
                        case 0:
                            schedule.setFrequencyType(1);
                            break;
                        case 1:
                            schedule.setFrequencyType(2);
                            break;
                        case 2:
                            schedule.setFrequencyType(3);
                            break;
                        case 3:
                            schedule.setFrequencyType(4);
                            break;
                    }

                    // updateFrequency resets the fields for the new type, and updateUI shows or
                    // hides the end row to match it.
                    updateFrequency();
                    updateUI();
                    setRepeatText();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The dialog's ListView and its adapter exist only once the dialog is shown,
                    // so the wrapping is done in the show listener.
                    ListView listView = ((AlertDialog) dialogInterface).getListView();
                    final ListAdapter originalAdapter = listView.getAdapter();

                    // The wrapper passes every call through to the original adapter and changes
                    // only getView, so row count, ids and click handling stay the same.
                    listView.setAdapter(new ListAdapter() {
                        @Override
                        public int getCount() {
                            return originalAdapter.getCount();
                        }

                        @Override
                        public Object getItem(int i) {
                            return originalAdapter.getItem(i);
                        }

                        @Override
                        public long getItemId(int i) {
                            return originalAdapter.getItemId(i);
                        }

                        @Override
                        public boolean hasStableIds() {
                            return originalAdapter.hasStableIds();
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = originalAdapter.getView(position, convertView, parent);
                            // The cast relies on each row of the default items layout being a
                            // TextView.
                            TextView textView = (TextView) view;
                            //apply the theme to each row
                            if (textTypeface != null)
                                textView.setTypeface(textTypeface);
                            textView.setTextColor(textColor);
                            return view;
                        }

                        @Override
                        public int getItemViewType(int position) {
                            return originalAdapter.getItemViewType(position);
                        }

                        @Override
                        public int getViewTypeCount() {
                            return originalAdapter.getViewTypeCount();
                        }

                        @Override
                        public boolean isEmpty() {
                            return originalAdapter.isEmpty();
                        }

                        @Override
                        public void registerDataSetObserver(DataSetObserver observer) {
                            originalAdapter.registerDataSetObserver(observer);
                        }

                        @Override
                        public void unregisterDataSetObserver(DataSetObserver observer) {
                            originalAdapter.unregisterDataSetObserver(observer);
                        }

                        @Override
                        public boolean areAllItemsEnabled() {
                            return originalAdapter.areAllItemsEnabled();
                        }

                        @Override
                        public boolean isEnabled(int position) {
                            return originalAdapter.isEnabled(position);
                        }
                    });
                }
            });

            dialog.show();
        }
    }

    /**
     * Resets the start and repeat text and hides the end date and divider if the
     * {@link Schedule#frequencyType} is 1
     */
    private void updateUI(){
        setStartText();
        setRepeatText();
        // Type 1, the first repeat option, hides the end row and its divider; any other type shows
        // them and prints the end date.
        if(schedule.getFrequencyType() == 1){
            endLayout.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        } else{
            setEndText();
            endLayout.setVisibility(View.VISIBLE);
            divider2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the Schedule to reflect the users choice.
     */
    private void updateFrequency(){
        // Each case zeroes the fields it does not use and clears the day list, so switching types
        // leaves no values from the previous type. Type 2 sets interval 1, type 3 adds one day
        // entry for the start weekday, and type 4 uses the start day of the month.
        switch (schedule.getFrequencyType()){
            case 1:
                schedule.setFrequencyInterval(0);
                schedule.setFrequencyRecurrenceFactor(0);
                schedule.setFrequencyRelativeInterval(0);
                schedule.getDays().clear();
                break;
            case 2:
                schedule.setFrequencyInterval(1);
                schedule.setFrequencyRecurrenceFactor(0);
                schedule.setFrequencyRelativeInterval(0);
                schedule.getDays().clear();
                break;
            case 3:
                schedule.setFrequencyInterval(0);
                schedule.setFrequencyRecurrenceFactor(1);
                schedule.setFrequencyRelativeInterval(0);
                schedule.getDays().clear();
                // convert the Joda day of week (Monday = 1 .. Sunday = 7) to Sunday = 1 .. Saturday = 7
                int dayOfWeek = schedule.getActiveStartDate().getDayOfWeek();
                ScheduleDay day = new ScheduleDay();
                // Worked values: Sunday is 7 in Joda and becomes 1; Wednesday is 3 and becomes 4.
                if(dayOfWeek == 7){
                    day.setDayOfTheWeek(1);
                } else{
                    day.setDayOfTheWeek(dayOfWeek + 1);
                }
                schedule.getDays().add(day);
                break;
            case 4:
                // A start date on the 15th gives a frequency interval of 15.
                int dayOfMonth = schedule.getActiveStartDate().getDayOfMonth();
                schedule.setFrequencyInterval(dayOfMonth);
                schedule.setFrequencyRecurrenceFactor(1);
                schedule.setFrequencyRelativeInterval(0);
                schedule.getDays().clear();
                break;
        }
    }

    /**
     * Sets the start text
     */
    private void setStartText(){
        // If either part is null, the previous text is left as it was.
        if(schedule.getActiveStartDate() != null && schedule.getActiveStartTime() != null){
            String time = timeFormat.print(schedule.getActiveStartTime());
            String date = dateFormat.print(schedule.getActiveStartDate());
            startText.setText(date + " " + time);
        }
    }

    /**
     * Sets the end text
     */
    private void setEndText(){
        if(schedule.getActiveEndDate() != null){
            String date = dateFormat.print(schedule.getActiveEndDate());
            endText.setText(date);
        }
    }

    /**
     * Sets the repeat text.
     */
    private void setRepeatText(){
        int type = schedule.getFrequencyType();
        // The type must lie between 1 and the length of repeatTypes; type 2 shows repeatTypes[1].
        repeatText.setText(repeatTypes[type - 1]);
    }

    /**
     * Gets the Schedule to create when this Fragment finishes.
     * @return the {@link Schedule}
     */
    public Schedule getSchedule(){
        // This returns the fragment's own Schedule instance, so later edits in the form also show
        // up in the returned object.
        return schedule;
    }
}
