/*
 * Shows the user's medication adherence for a chosen period as a gauge with a percentage label. A
 * segmented group of four buttons (today, week, month, cumulative) picks a date range. Each choice
 * builds a ChartModel and asks the hosting GraphActivity's customService for adherence, and
 * onResume repeats the request for the last choice held in selectedIndex. Results arrive as
 * GetMedicationAdherenceEvent on the default EventBus, which the fragment listens to only between
 * onResume and onPause. onGetMedicationAdherenceEvent turns the value into a gauge size and a
 * label.
 */
package melvanex.Pacesetter.graphs;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import melvanex.Pacesetter.R;
import melvanex.Pacesetter.UserSession;
import melvanex.Pacesetter.custom.CustomGauge;
import melvanex.Pacesetter.custom.Formatter;
import melvanex.Pacesetter.events.GetMedicationAdherenceEvent;
import melvanex.Pacesetter.models.ChartModel;
import melvanex.Pacesetter.models.MedicationAdherence;

public class MedAdherenceGraphFragment extends Fragment {
    private static final String TAG = MedAdherenceGraphFragment.class.getSimpleName();
    //UI
    @BindView(R.id.gauge)
    CustomGauge gauge;
    @BindView(R.id.gaugeTextView)
    TextView gaugeTextView;
    @BindView(R.id.segmentedGroup)
    SegmentedGroup segmentedGroup;
    @BindView(R.id.todayBtn)
    RadioButton todayBtn;
    @BindView(R.id.dateRangeTextView)
            TextView dateRangeTextView;
    /**
     * Index of the chosen range, 0 for today up to 3 for cumulative. It starts at 0 and survives
     * pause and resume, so onResume refetches the range last picked and the first fetch is for
     * today.
     */
    private int selectedIndex;
    private ChartModel chartModel;
    /**
     * Gauge size drawn for a value of 100; other values scale against it, so 50 gives 135.
     */
    private double circleLineAngle = 270.0;

    //Static Factory Method
    public static MedAdherenceGraphFragment newInstance() {

        return new MedAdherenceGraphFragment();
    }

    //Default constructor
    public MedAdherenceGraphFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adherence_graph, container, false);
        ButterKnife.bind(this, view);
        // Checked before the listener is attached, so no request is fired here; the first one
        // comes from onResume while selectedIndex is still 0.
        todayBtn.toggle();
        // End of every range, yesterday at 23:00, computed once per view; the listener below keeps
        // reusing it for each selection.
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 0);
        endDate.add(Calendar.DATE, -1);
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);

        // Starts with just the end date, matching the preselected today range.
        dateRangeTextView.setText(String.format("%s", Formatter.formatDateGraph(endDate.getTime())));

        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Today at 00:00, moved back by the number of days each range needs.
                Calendar startDate = Calendar.getInstance();
                startDate.setTime(new Date());
                startDate.set(Calendar.HOUR_OF_DAY, 0);
                startDate.set(Calendar.MINUTE, 0);
                switch (checkedId) {
                    case (R.id.todayBtn) :
                        // One day back gives yesterday 00:00 to 23:00, so today shows the previous
                        // calendar day.
                        startDate.add(Calendar.DATE, -1);
                        // The third ChartModel argument runs 1 to 4 in button order, always
                        // selectedIndex plus one.
                        chartModel = new ChartModel(startDate.getTime(), endDate.getTime(), 1);
                        ((GraphActivity)getActivity()).customService.getMedicationAdherence(chartModel);
                        selectedIndex = 0;
                        dateRangeTextView.setText(String.format("%s", Formatter.formatDateGraph(endDate.getTime())));
                        break;
                    case (R.id.weekBtn) :
                        // Six days back gives six whole days ending yesterday; the same scheme
                        // gives 31 days for month and 366 for cumulative.
                        startDate.add(Calendar.DATE, -6);
                        chartModel = new ChartModel(startDate.getTime(), endDate.getTime(), 2);
                        ((GraphActivity)getActivity()).customService.getMedicationAdherence(chartModel);
                        selectedIndex = 1;
                        dateRangeTextView.setText(String.format("%s - %s", Formatter.formatDateGraph(startDate.getTime()), Formatter.formatDateGraph(endDate.getTime())));
                        break;
                    case (R.id.monthBtn) :
                        startDate.add(Calendar.DATE, -31);
                        chartModel = new ChartModel(startDate.getTime(), endDate.getTime(), 3);
                        ((GraphActivity)getActivity()).customService.getMedicationAdherence(chartModel);
                        selectedIndex = 2;
                        dateRangeTextView.setText(String.format("%s - %s", Formatter.formatDateGraph(startDate.getTime()), Formatter.formatDateGraph(endDate.getTime())));
                        break;
                    case (R.id.cumulativeBtn) :
                        startDate.add(Calendar.DATE, -366);
                        chartModel = new ChartModel(startDate.getTime(), endDate.getTime(), 4);
                        ((GraphActivity)getActivity()).customService.getMedicationAdherence(chartModel);
                        selectedIndex = 3;
                        dateRangeTextView.setText(String.format("%s - %s", Formatter.formatDateGraph(startDate.getTime()), Formatter.formatDateGraph(endDate.getTime())));
                        break;
                }
            }
        });

        return view;
    }


    @Override
    public void onResume(){
        super.onResume();
        // Registered before the request below so the reply can reach
        // onGetMedicationAdherenceEvent. It must stay paired with the unregister in onPause so the
        // fragment is registered once per resume.
        EventBus.getDefault().register(this);
        // Rebuilds the same range as the button listener from the current time, so resuming on a
        // later day fetches fresh dates.
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date());
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 0);
        endDate.add(Calendar.DATE, -1);
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        // The calls through GraphActivity here and in the listener need that activity as host, or
        // the cast throws ClassCastException.
        switch (selectedIndex) {
            case (0) :
                //Today
                startDate.add(Calendar.DATE, -1);
                chartModel = new ChartModel(startDate.getTime(), endDate.getTime(), 1);
                ((GraphActivity)getActivity()).customService.getMedicationAdherence(chartModel);
                selectedIndex = 0;
                break;
            case (1) :
                //Week
                startDate.add(Calendar.DATE, -6);
                chartModel = new ChartModel(startDate.getTime(), endDate.getTime(), 2);
                ((GraphActivity)getActivity()).customService.getMedicationAdherence(chartModel);
                selectedIndex = 1;
                break;
            case (2) :
                //Month
                startDate.add(Calendar.DATE, -31);
                chartModel = new ChartModel(startDate.getTime(), endDate.getTime(), 3);
                ((GraphActivity)getActivity()).customService.getMedicationAdherence(chartModel);
                selectedIndex = 2;
                break;
            case (3) :
                //Cumulative
                startDate.add(Calendar.DATE, -366);
                chartModel = new ChartModel(startDate.getTime(), endDate.getTime(), 4);
                ((GraphActivity)getActivity()).customService.getMedicationAdherence(chartModel);
                selectedIndex = 3;
                break;
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Stops events reaching the fragment while paused, so a late reply leaves its views alone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null adherence leaves the gauge unchanged, and a null value shows size 0 and N/A. Any
     * other value sets the gauge size and a label of the value followed by a percent sign.
     */
    @Subscribe
    public void onGetMedicationAdherenceEvent(GetMedicationAdherenceEvent evt) {
        MedicationAdherence adherence = evt.getAdherence();

        if (adherence != null) {
            if (adherence.getValue() != null) {
                double percent = 0;
                if(adherence.getValue().intValue() == 0){
                    percent = 0;
                }else{
                    // Builds the fraction from the integer part as text: 1 to 9 get ".0" in front
                    // (7 gives 0.07), and other values get "." (75 gives 0.75).
                    if(adherence.getValue().intValue() < 10 && adherence.getValue().intValue() > 0) {
                        percent = Double.parseDouble(".0" + adherence.getValue().intValue());
                    }else{
                        percent = Double.parseDouble("." + adherence.getValue().intValue());
                    }
                }
                // Scales to the gauge: 75 gives 270 × 0.75 = 202.5, cut to 202, and 7 gives 18.9,
                // cut to 18.
                int count = (int) (circleLineAngle * percent);
                // 100 would read as ".100", which is 0.1, so a full value is set straight to the
                // whole 270.
                if(adherence.getValue().floatValue() == 100){
                    count = (int)circleLineAngle;
                }
                gauge.setSize(count);
                gaugeTextView.setText(String.format("%s" + "%%", adherence.getValue().toString()));
            } else {
                gauge.setSize(0);
                gaugeTextView.setText("N/A");
            }
        }
    }

    private class AdherenceTask extends AsyncTask<ChartModel, Void, ChartModel> {
        MedicationAdherence adherence = new MedicationAdherence();
        @Override
        protected ChartModel doInBackground(ChartModel... chartModels) {
            if(Looper.myLooper() == null)
                Looper.prepare();

            adherence = UserSession.sharedSession.GetMedicationAdherence(getActivity(), chartModels[0]);
            return chartModels[0];
        }

        @Override
        protected void onPostExecute(final ChartModel chartModel) {
            if (adherence.getValue() != null) {
                double percent = 0;
                if(adherence.getValue().intValue() == 0){
                    percent = 0;
                }else{
                    if(adherence.getValue().intValue() < 10 && adherence.getValue().intValue() > 0) {
                        percent = Double.parseDouble(".0" + adherence.getValue().intValue());
                    }else{
                        percent = Double.parseDouble("." + adherence.getValue().intValue());
                    }
                }
                int count = (int) (circleLineAngle * percent);

                gauge.setSize(count);
                gaugeTextView.setText(String.format("%s" + "%%", adherence.getValue().toString()));
            }
        }
    }

}
