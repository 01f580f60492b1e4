/*
 * Runs whole blood-pressure sessions against a simulated cuff and checks what the screen shows,
 * what reaches the server and what the activity releases. session() enters the screen the way a
 * user does, through the instructions screen, and keeps the ActivityController in a field so tests
 * can later drive pause, stop and destroy. cuff, takeReading and rest come from CuffTest.
 * bluetooth(), bluetoothOff() and onMotorola() prepare the adapter and build values before
 * session() is called, and sent() counts the application's recorded broadcasts by action.
 */
package melvanex.Pacesetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

public class MeasurementsActivityTest extends CuffTest {
    /**
     * Set by session(); it stays null in tests that never call it.
     */
    private ActivityController<MeasurementsActivity> session;

    private MeasurementsActivity session() {
        InstructionsActivity instructions = pick(mainList(), R.string.bp_session, InstructionsActivity.class);
        click(instructions, R.id.bp_btn);
        // The screen is built from the intent the instructions screen started, so it receives
        // whatever extras that screen adds.
        session = Robolectric.buildActivity(MeasurementsActivity.class, waitForStart(instructions, MeasurementsActivity.class)).setup();
        return session.get();
    }

    private static ShadowBluetoothAdapter bluetooth() {
        // Shadow of the application's Bluetooth adapter, reached through BluetoothManager.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter());
    }

    /** Off, with no scanning while off either, so the adapter gives no LE scanner. */
    private static void bluetoothOff() {
        bluetooth().setEnabled(false);
        bluetooth().setBleScanAlwaysAvailable(false);
    }

    private static long sent(String action) {
        List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Counts every matching broadcast since the test began; for example, two
        // ACTION_DISCONNECTED means two connections have ended.
        return broadcasts.stream().filter(intent -> action.equals(intent.getAction())).count();
    }

    private static void onMotorola() {
        // Only the build's manufacturer and model change; the tests that call this expect the
        // activity to take its handset-specific path from them.
        ShadowBuild.setManufacturer("motorola");
        ShadowBuild.setModel("XT1585");
    }

    private static void assertReading(JsonObject reading, int systolic, int diastolic, int pulse) {
        assertEquals(systolic, reading.get("Systolic").getAsInt());
        assertEquals(diastolic, reading.get("Diastolic").getAsInt());
        assertEquals(pulse, reading.get("Pulse").getAsInt());
    }

    @Test
    public void threeReadingsAreShownWithRestsAndReachServer() {
        MeasurementsActivity screen = session();

        takeReading(screen, cuff, 128, 84, 131);
        // The result text names the ordinal, then systolic/diastolic, then the heart rate on a
        // second line.
        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 128/84\nHR: 131"));
        // The measure button hides during the rest between readings and comes back, with the
        // timer's completion text, once the five-minute rest has passed.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.bp_btn).getVisibility());
        rest(Duration.ofMinutes(5));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bp_btn).getVisibility());
        assertEquals(screen.getString(R.string.timerComplete), text(screen, R.id.timer_tv));

        takeReading(screen, cuff, 124, 82, 69);
        waitFor(() -> text(screen, R.id.results_tv).equals("2nd BP: 124/82\nHR: 69"));
        // The rest after the second reading is two minutes, shorter than the one after the first.
        rest(Duration.ofMinutes(2));

        takeReading(screen, cuff, 121, 80, 68);
        waitFor(() -> text(screen, R.id.results_tv).equals("3rd BP: 121/80\nHR: 68"));
        // After the third reading the info line shows the completed message, all three readings
        // reach the server in order, and no alert dialog has appeared.
        assertEquals(screen.getString(R.string.completedBP), text(screen, R.id.info_tv));
        waitFor(() -> user().readings.size() == 3);
        assertReading(user().readings.get(0), 128, 84, 131);
        assertReading(user().readings.get(2), 121, 80, 68);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertUpLeadsTo(screen, InstructionsActivity.class);
    }

    @Test
    public void motorolaHandsetReadsThePairedCuffThroughUA651BLEDevice() {
        // Same readings on the handset-specific path with the cuff already bonded; both the screen
        // and the server must match the ordinary path.
        onMotorolaWithCuffPaired();
        MeasurementsActivity screen = session();
        takeReading(screen, cuff, 128, 84, 131);

        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 128/84\nHR: 131"));
        waitFor(() -> user().readings.size() == 1);
        assertReading(user().readings.get(0), 128, 84, 131);
    }

    @Test
    public void pairingBondsTheCuff() {
        MeasurementsActivity screen = session();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pair_btn).getVisibility());

        // Pairing needs the cuff to advertise after the click; the button disappears once the bond
        // forms.
        click(screen, R.id.pair_btn);
        cuff.advertise();
        waitFor(() -> screen.findViewById(R.id.pair_btn).getVisibility() == View.GONE);
        assertEquals(BluetoothDevice.BOND_BONDED, cuff.getDevice().getBondState());
    }

    @Test
    public void readingThatCannotBePostedIsKeptThenSentOnceWhenTheScreenIsLeft() throws Exception {
        MeasurementsActivity screen = session();
        // The login's own posts are in, so that only the reading meets the stopped server.
        waitFor(() -> user().logins.size() == 1 && user().deviceTokens.size() == 1);
        // With the server down the post fails, so the screen shows the not-connected dialog and
        // the reading is kept in the local database.
        server.stop();
        takeReading(screen, cuff, 135, 88, 74);

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(screen.getString(R.string.notConnected), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        DBHandler db = new DBHandler(screen);
        waitFor(() -> db.getBPCount() == 1);

        // Restarted on the same fixed port the app is set to use.
        server.start(standin.PacesetterServer.PORT);
        // The answer comes after the screen has stopped listening.
        session.pause().stop();
        // The row must go and the server must hold exactly one copy, so the reading is sent once
        // even though the screen no longer receives the answer.
        waitFor(() -> db.getBPCount() == 0);
        assertEquals(1, user().readings.size());
        assertReading(user().readings.get(0), 135, 88, 74);
    }

    @Test
    public void cuffErrorReadingShowsErrorAndIsNotPosted() {
        MeasurementsActivity screen = session();
        // Values the screen treats as a cuff error: it shows the error text, keeps the measure
        // button visible and posts nothing.
        takeReading(screen, cuff, 255, 255, 0);

        waitFor(() -> text(screen, R.id.results_tv).equals(screen.getString(R.string.errorBP)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bp_btn).getVisibility());
        assertTrue(user().readings.isEmpty());
    }

    @Test
    public void eachPromptReleasesThePlayerOfTheOneBefore() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded in order, so the last one present
        // after setup belongs to the intro prompt.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MeasurementsActivity screen = session();
        ShadowMediaPlayer intro = players.get(players.size() - 1);
        takeReading(screen, cuff, 128, 84, 131);

        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 128/84\nHR: 131"));
        // END means the intro player was released by the time the next prompt played.
        assertEquals(ShadowMediaPlayer.State.END, intro.getState());
    }

    @Test
    public void theReadingIsBroadcastToThisAppAlone() {
        MeasurementsActivity screen = session();
        takeReading(screen, cuff, 128, 84, 131);

        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 128/84\nHR: 131"));
        // Every ACTION_DATA_AVAILABLE broadcast, however many were sent, must name this app's
        // package.
        for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BluetoothService.ACTION_DATA_AVAILABLE.equals(sent.getAction())) {
                assertEquals(screen.getPackageName(), sent.getPackage());
            }
        }
    }

    @Test
    public void motorolaHandsetWithTheCuffUnpairedFindsItWithOneConnection() {
        onMotorola();
        MeasurementsActivity screen = session();
        takeReading(screen, cuff, 128, 84, 131);

        waitFor(() -> user().readings.size() == 1);
        // Finding the unpaired cuff must open exactly one GATT connection to it.
        assertEquals(1, Shadows.shadowOf(cuff.getDevice()).getBluetoothGatts().size());
    }

    @Test
    public void motorolaHandsetWithBluetoothOffAsksForItInsteadOfCrashing() {
        onMotorola();
        // Bluetooth and background scanning are both off before the screen starts.
        bluetoothOff();
        MeasurementsActivity screen = session();
        click(screen, R.id.bp_btn);

        // On this handset path, pressing measure asks the system to turn Bluetooth on.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, Shadows.shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void measuringWithBluetoothOffWaitsForItInsteadOfCrashing() {
        bluetoothOff();
        MeasurementsActivity screen = session();
        click(screen, R.id.bp_btn);
        // On the ordinary path the button stays available, and once Bluetooth is on a reading goes
        // through.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bp_btn).getVisibility());

        bluetooth().setEnabled(true);
        takeReading(screen, cuff, 128, 84, 131);
        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 128/84\nHR: 131"));
    }

    @Test
    public void aConnectionWithoutANewMeasurementSendsNoReading() {
        MeasurementsActivity screen = session();
        takeReading(screen, cuff, 128, 84, 131);
        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 128/84\nHR: 131"));
        rest(Duration.ofMinutes(5));

        // This press connects to a cuff with no new measurement. The wait for the second
        // disconnect broadcast (the first came from the first reading) shows the connection ended
        // without a result, and the next reading is still numbered 2nd.
        click(screen, R.id.bp_btn);
        waitFor(() -> sent(BluetoothService.ACTION_DISCONNECTED) == 2);
        // A one-second pause after that disconnect before the cuff gives its next reading.
        rest(Duration.ofSeconds(1));
        takeReading(screen, cuff, 124, 82, 69);
        waitFor(() -> text(screen, R.id.results_tv).equals("2nd BP: 124/82\nHR: 69"));
    }

    @Test
    public void leavingTheScreenReleasesItsWakeLock() {
        session();
        session.pause().stop().destroy();

        // The latest wake lock created is taken to be the screen's, and it must be released by
        // destroy.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aServiceThatCannotStartIsStillUnboundWhenTheScreenCloses() {
        MeasurementsActivity screen = session();
        // Bluetooth is reported unsupported after the screen started, so the service for this
        // reading cannot begin; closing must still leave no bound connections.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        takeReading(screen, cuff, 128, 84, 131);
        session.pause().stop().destroy();

        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    /**
     * Local overload so that shadowOf(AlertDialog) yields ShadowAlertDialog, whose getTitle the
     * not-connected check uses; this file has no static shadowOf import.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
