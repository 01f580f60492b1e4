/*
 * Checks the graphs screen against data posted through the app's own CustomService under a
 * logged-in token. The blood-pressure chart's two series and date label are checked for each range
 * button, and an expired token is replaced and the request repeated. Back must close the screen
 * from any tab, and the adherence gauge's percentage and arc sweep must match the medication
 * activity posted. All tests reach GraphActivity from the main list. pick waits for the chart to
 * swap in a new LineData before any assertion reads it.
 */
package melvanex.Pacesetter.graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;


import java.text.SimpleDateFormat;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import melvanex.Pacesetter.R;
import melvanex.Pacesetter.ServerTest;
import melvanex.Pacesetter.custom.CustomGauge;
import melvanex.Pacesetter.custom.Formatter;
import melvanex.Pacesetter.menu.MainListActivity;
import melvanex.Pacesetter.models.BloodPressureMeasurement;
import melvanex.Pacesetter.models.ManualMedicationActivity;
import melvanex.Pacesetter.models.SettingsManager;
import melvanex.Pacesetter.services.CustomService;

public class GraphActivityTest extends ServerTest {
    /**
     * A new instance is made for each test, and settings is the same SettingsManager that the
     * service reads, so changing its token affects the app's requests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsManager settings = new SettingsManager();

    /** The app's service with the token of a login, to post what the graphs show. */
    private CustomService loggedInService() {
        logIn();
        return new CustomService(app, settings);
    }

    private static void postReading(CustomService service, int systolic, int diastolic, DateTime time) {
        // The pulse is fixed at 70 because the graphs only plot systolic and diastolic.
        BloodPressureMeasurement reading = new BloodPressureMeasurement(systolic, diastolic, 70);
        // The time is sent in UTC whatever zone the caller's DateTime carried.
        reading.setReadingDateUTC(time.withZone(DateTimeZone.UTC));
        service.postBloodPressure(reading);
    }

    /** Opens the graphs from the main list, as the user does. */
    private GraphActivity openGraphs() {
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_list);
        ListAdapter adapter = list.getAdapter();
        // Every row is checked and no loop exits early, so a row with the graphs label is clicked
        // wherever it sits in the list.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (main.getString(R.string.graphs).equals(adapter.getItem(i))) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
            }
        }
        return open(GraphActivity.class, waitForStart(main, GraphActivity.class));
    }

    /** Picks a range and waits for the fragment to handle the server's answer. */
    private static void pick(GraphActivity graphs, LineChart chart, int button) {
        // The chart counts as updated only when it holds a different LineData object, so refilling
        // the same object in place would never end the wait.
        LineData shown = chart.getData();
        click(graphs, button);
        waitFor(() -> chart.getData() != shown);
    }

    private static void assertSeries(LineChart chart, float[] systolic, float[] diastolic) {
        // Series order is fixed: index 0 is systolic and index 1 is diastolic, and their labels
        // are checked to match.
        ILineDataSet sys = chart.getData().getDataSets().get(0);
        ILineDataSet dia = chart.getData().getDataSets().get(1);
        assertEquals("Systolic", sys.getLabel());
        assertEquals("Diastolic", dia.getLabel());
        assertEquals(systolic.length, sys.getEntryCount());
        assertEquals(diastolic.length, dia.getEntryCount());
        for (int i = 0; i < systolic.length; i++) {
            // A tolerance of 0.01 absorbs float rounding of the plotted values.
            assertEquals(systolic[i], sys.getEntryForIndex(i).getY(), 0.01);
            assertEquals(diastolic[i], dia.getEntryForIndex(i).getY(), 0.01);
        }
    }

    private static String range(DateTime start, DateTime end) {
        // The expected label is built with the same formatter for both ends, joined by " - ".
        return Formatter.formatDateGraph(start.toDate()) + " - " + Formatter.formatDateGraph(end.toDate());
    }

    @Test
    public void bloodPressureGraphShowsPostedReadingsForEachRange() {
        CustomService service = loggedInService();
        DateTime now = DateTime.now();
        // The readings are 400, 200, 20, 3 and 0 days old. Week (back to day 6) keeps 130 and 150,
        // month (day 31) adds 120, and cumulative (day 365) adds 110. Today keeps only 150, and
        // the 400-day reading is never shown.
        postReading(service, 100, 50, now.minusDays(400));
        postReading(service, 110, 60, now.minusDays(200));
        postReading(service, 120, 70, now.minusDays(20));
        postReading(service, 130, 80, now.minusDays(3));
        postReading(service, 150, 90, now);
        waitFor(() -> user().readings.size() == 5);

        GraphActivity graphs = openGraphs();
        LineChart chart = graphs.findViewById(R.id.chart);
        TextView dateRange = graphs.findViewById(R.id.dateRangeTextView);
        // Two limit lines on the left axis mark that the chart finished its first load before any
        // range is picked.
        waitFor(() -> chart.getAxisLeft().getLimitLines().size() == 2);

        pick(graphs, chart, R.id.weekBtn);
        assertSeries(chart, new float[]{130, 150}, new float[]{80, 90});
        assertEquals(range(now.minusDays(6), now), dateRange.getText().toString());
        // Label 1 is the x position of the second point, the reading taken now, printed as a date
        // in the default zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now.toDate()), chart.getXAxis().getFormattedLabel(1));

        pick(graphs, chart, R.id.monthBtn);
        assertSeries(chart, new float[]{120, 130, 150}, new float[]{70, 80, 90});
        assertEquals(range(now.minusDays(31), now), dateRange.getText().toString());

        pick(graphs, chart, R.id.cumulativeBtn);
        assertSeries(chart, new float[]{110, 120, 130, 150}, new float[]{60, 70, 80, 90});
        assertEquals(range(now.minusDays(365), now), dateRange.getText().toString());

        pick(graphs, chart, R.id.todayBtn);
        assertSeries(chart, new float[]{150}, new float[]{90});
        assertEquals(Formatter.formatDateGraph(now.toDate()), dateRange.getText().toString());
        // In the today range the axis labels show the clock time of the point instead of a date.
        assertEquals(new SimpleDateFormat("hh:mma").format(now.toDate()), chart.getXAxis().getFormattedLabel(0));
    }

    @Test
    public void unauthorizedGraphLogsInAgainAndRepeatsRequest() {
        // The reading is set to noon of the current day.
        postReading(loggedInService(), 140, 85, DateTime.now().withTime(12, 0, 0, 0));
        waitFor(() -> user().readings.size() == 1);
        // The stored token is replaced, so the screen's first request goes out with a token the
        // server rejects.
        settings.setToken(app, "expired-token");

        LineChart chart = openGraphs().findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        assertSeries(chart, new float[]{140}, new float[]{85});
        // The token is no longer the expired one, which shows a new login took place before the
        // data came back.
        assertNotEquals("expired-token", settings.getToken(app));
    }

    @Test
    public void backLeavesTheGraphsFromAnyTab() {
        logIn();
        GraphActivity graphs = openGraphs();
        click(graphs, R.id.tab_adherence);
        // Goes through the back dispatcher, as the system back gesture does.
        graphs.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(graphs.isFinishing());
    }

    private static float gaugeSweep(CustomGauge gauge) {
        // A 100 by 100 canvas is enough, since only the recorded arcs are read, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        gauge.draw(canvas);
        // Index 1 is the second arc the gauge draws. The sweeps asserted below are 270 at 100% and
        // 135 at 50%.
        return shadowOf(canvas).getDrawnArc(1).sweepAngle;
    }

    @Test
    public void adherenceGaugeShowsServerPercentage() {
        CustomService service = loggedInService();
        // Ten in the morning keeps each record well inside its own day.
        DateTime yesterday = DateTime.now().minusDays(1).withTime(10, 0, 0, 0);
        // Records fall on yesterday, three days ago and four days ago, which is three distinct
        // days.
        service.postManualMedicationActivity(new ManualMedicationActivity(yesterday));
        service.postManualMedicationActivity(new ManualMedicationActivity(yesterday.minusDays(2)));
        service.postManualMedicationActivity(new ManualMedicationActivity(yesterday.minusDays(3)));
        waitFor(() -> user().medicationActivity.size() == 3);

        GraphActivity graphs = openGraphs();
        click(graphs, R.id.tab_adherence);
        TextView percent = graphs.findViewById(R.id.gaugeTextView);
        CustomGauge gauge = graphs.findViewById(R.id.gauge);
        // yesterday: taken on its one day
        waitFor(() -> "100.0%".equals(percent.getText().toString()));
        assertEquals(270, gaugeSweep(gauge), 0);
        // The adherence tab starts on a single day, yesterday, so the range label shows just that
        // one date.
        assertEquals(Formatter.formatDateGraph(yesterday.toDate()), ((TextView) graphs.findViewById(R.id.dateRangeTextView)).getText().toString());

        // the six days up to yesterday: taken on three
        click(graphs, R.id.weekBtn);
        // Three days out of six is 50.0%.
        waitFor(() -> "50.0%".equals(percent.getText().toString()));
        assertEquals(135, gaugeSweep(gauge), 0);

        // the 366 days up to yesterday: under one percent, rounded to one
        click(graphs, R.id.cumulativeBtn);
        // Three days out of 366 is about 0.82%, which shows as 1.0%.
        waitFor(() -> "1.0%".equals(percent.getText().toString()));
        assertEquals(2, gaugeSweep(gauge), 0);
    }
}
