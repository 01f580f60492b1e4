/*
 * Requests blood pressure readings for today, the last week, the last month or about a year
 * through the host GraphActivity's customService, then draws the replies as two line series with
 * fixed reference lines at 130 and 80. Replies arrive as EventBus events, and only while the
 * fragment is registered, between onResume and onPause. The reply handler rebuilds the shared
 * systolicList, diastolicList and xValues lists, whose positions line up one to one, before
 * loadChart or clearChart reads them. chartModel holds the latest request; an unauthorized reply
 * starts a token fetch, and the token reply stores the new credentials and resends that same
 * request.
 */
package melvanex.Pacesetter.graphs;

import android.graphics.Color;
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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import edu.misania.tachl.mobileCMS.events.TokenEvent;
import edu.misania.tachl.mobileCMS.events.UnauthorizedEvent;
import edu.misania.tachl.mobileCMS.models.TokenResponse;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import melvanex.Pacesetter.R;
import melvanex.Pacesetter.UserSession;
import melvanex.Pacesetter.custom.Formatter;
import melvanex.Pacesetter.events.GetBloodPressureChartEvent;
import melvanex.Pacesetter.models.BloodPressureSession;
import melvanex.Pacesetter.models.ChartModel;
import melvanex.Pacesetter.models.Threshold;
import melvanex.Pacesetter.models.XAxisValueFormatter;

/**
 * Shows systolic and diastolic blood pressure readings as a line chart
 * over a selectable date range.
 */
public class BloodPressureGraphFragment extends Fragment {

    private static final String TAG = BloodPressureGraphFragment.class.getSimpleName();

    @BindView(R.id.chart)
    LineChart chart;
    @BindView(R.id.segmentedGroup)
    SegmentedGroup segmentedGroup;
    @BindView(R.id.todayBtn)
    RadioButton todayBtn;

    @BindView(R.id.dateRangeTextView)
    TextView dateRangeTextView;

    /**
     * Systolic points for the current reply: x is the reading's position in the reply list and y
     * is its systolic value; the list is rebuilt on every reply.
     */
    List<Entry> systolicList = new ArrayList<>();
    /**
     * Diastolic points at the same x positions as systolicList, so both series share one set of
     * labels.
     */
    List<Entry> diastolicList = new ArrayList<>();

    /**
     * Label text per x position in entry order; index i labels the points at x = i.
     */
    ArrayList<String> xValues = new ArrayList<>();

    /**
     * The range last sent to customService; its Aggregate picks the label format, and it is sent
     * again unchanged after a token refresh.
     */
    ChartModel chartModel;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public BloodPressureGraphFragment() {
    }

    public static BloodPressureGraphFragment newInstance() {
        return new BloodPressureGraphFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bloodpressure_graph, container, false);
        ButterKnife.bind(this, view);

        // Marks Today as selected before the listener is attached, so this triggers no request;
        // the first request is made explicitly below.
        todayBtn.toggle();

        // End of the initial range, today at 23:00, used only by the first request.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 0);

        // Each selection builds a range that starts at midnight and ends now, stores it in
        // chartModel, requests it and shows the range text; the data comes back later through
        // onGetBloodPressureChartEvent.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());

                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);

                switch (id) {
                    case R.id.todayBtn:
                        chartModel = new ChartModel(calendar.getTime(), new Date(), 1);
                        ((GraphActivity) getActivity()).customService.getBloodPressureChart(chartModel);
                        dateRangeTextView.setText(String.format("%s", Formatter.formatDateGraph(new Date())));
                        break;
                    case R.id.weekBtn:
                        // Going back 6 days covers 7 calendar days including today: on the 10th
                        // the range starts on the 4th at 00:00.
                        calendar.add(Calendar.DAY_OF_MONTH, -6);
                        chartModel = new ChartModel(calendar.getTime(), new Date(), 2);
                        ((GraphActivity) getActivity()).customService.getBloodPressureChart(chartModel);
                        dateRangeTextView.setText(String.format("%s - %s", Formatter.formatDateGraph(calendar.getTime()), Formatter.formatDateGraph(new Date())));
                        break;
                    case R.id.monthBtn:
                        // 31 days back from today's midnight, tagged 3.
                        calendar.add(Calendar.DAY_OF_MONTH, -31);
                        chartModel = new ChartModel(calendar.getTime(), new Date(), 3);
                        ((GraphActivity) getActivity()).customService.getBloodPressureChart(chartModel);
                        dateRangeTextView.setText(String.format("%s - %s", Formatter.formatDateGraph(calendar.getTime()), Formatter.formatDateGraph(new Date())));
                        break;
                    case R.id.cumulativeBtn:
                        // 365 days back from today's midnight, tagged 4.
                        calendar.add(Calendar.DAY_OF_MONTH, -365);
                        chartModel = new ChartModel(calendar.getTime(), new Date(), 4);
                        ((GraphActivity) getActivity()).customService.getBloodPressureChart(chartModel);
                        dateRangeTextView.setText(String.format("%s - %s", Formatter.formatDateGraph(calendar.getTime()), Formatter.formatDateGraph(new Date())));
                        break;
                }
            }
        });

        // The initial load matches the Today button: midnight to 23:00 today with tag 1, so labels
        // show times of day.
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.setTime(new Date());
        startOfDay.set(Calendar.HOUR_OF_DAY, 0);
        startOfDay.set(Calendar.MINUTE, 0);
        chartModel = new ChartModel(startOfDay.getTime(), c.getTime(), 1);
        ((GraphActivity) getActivity()).customService.getBloodPressureChart(chartModel);
        dateRangeTextView.setText(String.format("%s", Formatter.formatDateGraph(new Date())));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits chart and token events to the
        // resumed fragment; a reply posted while it is paused does not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Turns a reply into chart data; getMeasurements() must not return null, since isEmpty is
     * called on it. Example: three readings give entries at x 0, 1 and 2 and three labels; with
     * Aggregate 1, a reading at 14:05 is labelled like 02:05PM, otherwise by its date in
     * yyyy-MM-dd form.
     */
    @Subscribe
    public void onGetBloodPressureChartEvent(GetBloodPressureChartEvent event) {
        List<BloodPressureSession> sessions = event.getMeasurements();

        // Clearing first keeps points and labels from an earlier range out of this one.
        systolicList.clear();
        diastolicList.clear();
        xValues.clear();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mma");

        if (!sessions.isEmpty()) {
            for (int i = 0; i < sessions.size(); i++) {
                systolicList.add(new Entry((float) i, sessions.get(i).getSystolic().floatValue()));
                diastolicList.add(new Entry((float) i, sessions.get(i).getDia().floatValue()));
                // Reads the most recently requested range, so the label format follows whatever
                // was requested last.
                if (chartModel.Aggregate == 1)
                    xValues.add(timeFormat.format(sessions.get(i).getResultdate()));
                else
                    xValues.add(dateFormat.format(sessions.get(i).getResultdate()));
            }
        }

        // An empty reply still redraws: clearChart removes the old series, so the previous range
        // does not stay on screen.
        if (!sessions.isEmpty()) {
            loadChart();
        } else {
            clearChart();
        }
    }

    /**
     * Fetches a new token with the stored user name, password and client credentials; the null
     * check skips this once the fragment has left its activity.
     */
    @Subscribe
    public void onUnauthorizedEvent(UnauthorizedEvent event) {
        if (getActivity() != null) {
            ((GraphActivity) getActivity()).accountService.getToken(
                    ((GraphActivity) getActivity()).settingsManager.getUserName(getContext()),
                    ((GraphActivity) getActivity()).settingsManager.getPassword(getContext()),
                    ((GraphActivity) getActivity()).settingsManager.getClientId(getContext()),
                    ((GraphActivity) getActivity()).settingsManager.getClientSecret(getContext())
            );
        }
    }

    /**
     * Saves the new access token, refresh token and expiry text, then repeats the last chart
     * request so the chart fills in after the refresh.
     */
    @Subscribe
    public void onGetToken(TokenEvent event) {
        TokenResponse tokenResponse = event.getToken();
        if (getActivity() != null) {
            ((GraphActivity) getActivity()).settingsManager.setToken(getContext(), tokenResponse.getAccess_token());
            ((GraphActivity) getActivity()).settingsManager.setRefreshToken(getContext(), tokenResponse.getRefresh_token());
            ((GraphActivity) getActivity()).settingsManager.setTokenExpiration(getContext(), tokenResponse.getExpires().toString());

            ((GraphActivity) getActivity()).customService.getBloodPressureChart(chartModel);
        }
    }

    /**
     * Draws the current lists as two series against a fixed 50 to 260 scale.
     */
    private void loadChart() {
        YAxis leftAxis = chart.getAxisLeft();
        // Limit lines build up on the axis, so they are removed before being added again;
        // otherwise each reply would stack another pair.
        leftAxis.removeAllLimitLines();
        LimitLine systolicCutoff = new LimitLine(130f, "Systolic Hypertension Cutoff (130)");
        systolicCutoff.setLineColor(Color.GREEN);
        systolicCutoff.setLineWidth(4f);
        systolicCutoff.setTextColor(Color.BLACK);
        systolicCutoff.setTextSize(12f);
        leftAxis.addLimitLine(systolicCutoff);

        LimitLine diastolicCutoff = new LimitLine(80f, "Diastolic Hypertension Cutoff (80)");
        diastolicCutoff.setLineColor(Color.GREEN);
        diastolicCutoff.setLineWidth(4f);
        diastolicCutoff.setTextColor(Color.BLACK);
        diastolicCutoff.setTextSize(12f);
        leftAxis.addLimitLine(diastolicCutoff);

        // Both series use the left axis, so the 130 and 80 lines read directly against either one.
        LineDataSet systolicDataSet = new LineDataSet(systolicList, "Systolic");
        systolicDataSet.setColor(Color.rgb(179, 66, 244));
        systolicDataSet.setCircleColor(Color.rgb(179, 66, 244));
        systolicDataSet.setCircleRadius(8f);
        systolicDataSet.setCircleHoleRadius(4f);
        systolicDataSet.setValueTextSize(12f);
        systolicDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        LineDataSet diastolicDataSet = new LineDataSet(diastolicList, "Diastolic");
        diastolicDataSet.setColor(Color.rgb(252, 140, 20));
        diastolicDataSet.setCircleColor(Color.rgb(252, 140, 20));
        diastolicDataSet.setCircleRadius(8f);
        diastolicDataSet.setCircleHoleRadius(4f);
        diastolicDataSet.setValueTextSize(12f);
        diastolicDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);


        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(systolicDataSet);
        dataSets.add(diastolicDataSet);

        LineData data = new LineData(dataSets);
        // A granularity of 1 keeps x labels at whole positions, and each whole position has an
        // entry in xValues.
        chart.getXAxis().setGranularity(1f);
        chart.getAxisLeft().setAxisMinimum(50);
        chart.getAxisLeft().setAxisMaximum(260);
        chart.getAxisLeft().setGranularity(10);
        // The right axis gets the same range and step, so its labels match the left axis.
        chart.getAxisRight().setAxisMinimum(50);
        chart.getAxisRight().setAxisMaximum(260);
        chart.getAxisRight().setGranularity(10);
        chart.setDrawGridBackground(false);
        chart.getXAxis().setValueFormatter(new XAxisValueFormatter(xValues));
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setDescription(null);
        chart.animateY(3000, Easing.EasingOption.EaseInOutBack);
        chart.setData(data);
        chart.invalidate();
        // Set after setData because the visible range is measured against the loaded data; at most
        // 5 positions show at once, and the rest are reached by scrolling.
        chart.setVisibleXRangeMaximum(5);
    }

    /**
     * Applies the same axis and reference line setup as loadChart but sets the data to null, which
     * removes any earlier series; xValues is empty here because the reply handler cleared it.
     */
    private void clearChart() {
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        LimitLine systolicCutoff = new LimitLine(130f, "Systolic Hypertension Cutoff (130)");
        systolicCutoff.setLineColor(Color.GREEN);
        systolicCutoff.setLineWidth(4f);
        systolicCutoff.setTextColor(Color.BLACK);
        systolicCutoff.setTextSize(12f);
        leftAxis.addLimitLine(systolicCutoff);

        LimitLine diastolicCutoff = new LimitLine(80f, "Diastolic Hypertension Cutoff (80)");
        diastolicCutoff.setLineColor(Color.GREEN);
        diastolicCutoff.setLineWidth(4f);
        diastolicCutoff.setTextColor(Color.BLACK);
        diastolicCutoff.setTextSize(12f);
        leftAxis.addLimitLine(diastolicCutoff);

        chart.getXAxis().setGranularity(1f);
        chart.getAxisLeft().setAxisMinimum(50);
        chart.getAxisLeft().setAxisMaximum(260);
        chart.getAxisLeft().setGranularity(10);
        chart.getAxisRight().setAxisMinimum(50);
        chart.getAxisRight().setAxisMaximum(260);
        chart.getAxisRight().setGranularity(10);
        chart.setDrawGridBackground(false);
        chart.getXAxis().setValueFormatter(new XAxisValueFormatter(xValues));
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setDescription(null);
        chart.animateY(3000, Easing.EasingOption.EaseInOutBack);
        chart.setData(null);
        chart.invalidate();
        chart.setVisibleXRangeMaximum(5);
    }

    /**
     * Orders entries by descending y: 120 against 110 gives -1, so the 120 entry sorts first, and
     * equal values compare as 0.
     */
    public class CompareEntry implements Comparator<Entry> {
        @Override
        public int compare(Entry entry1, Entry entry2) {
            if (entry1.getY() > entry2.getY())
                return -1;
            else if (entry1.getY() == entry2.getY())
                return 0;
            else
                return 1;
        }
    }

    /**
     * Loads the user's threshold through UserSession on a background thread.
     */
    private class ThresholdTask extends AsyncTask<Void, Void, Threshold> {
        Threshold threshold;

        @Override
        protected Threshold doInBackground(Void... voids) {
            // Looper.prepare throws if the thread already has a Looper, and pool threads can be
            // reused, so it runs only when none exists.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            threshold = UserSession.sharedSession.GetThreshold(getActivity());
            return threshold;
        }

        @Override
        protected void onPostExecute(Threshold threshold) {
        }
    }

    /**
     * Fetches sessions for the given range in the background and builds the chart lists on the UI
     * thread in onPostExecute; the ChartModel is passed through so its Aggregate picks the label
     * format.
     */
    private class BloodPressureTask extends AsyncTask<ChartModel, Void, ChartModel> {
        List<BloodPressureSession> sessions = new ArrayList<>();

        @Override
        protected ChartModel doInBackground(ChartModel... results) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            // sessions is written here on the worker thread and read in onPostExecute, which
            // AsyncTask runs after doInBackground returns.
            sessions = UserSession.sharedSession.GetBPSessions(getActivity(), results[0]);
            return results[0];
        }

        @Override
        protected void onPostExecute(ChartModel results) {
            systolicList.clear();
            diastolicList.clear();
            xValues.clear();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mma");

            for (int i = 0; i < sessions.size(); i++) {
                systolicList.add(new Entry((float) i, sessions.get(i).getSystolic().floatValue()));
                diastolicList.add(new Entry((float) i, sessions.get(i).getDia().floatValue()));
                if (results.Aggregate == 1)
                    xValues.add(timeFormat.format(sessions.get(i).getResultdate()));
                else
                    xValues.add(dateFormat.format(sessions.get(i).getResultdate()));
            }

            // Unlike the event handler, an empty result leaves the chart as it was.
            if (!sessions.isEmpty()) {
                loadChart();
            }
        }
    }
}
