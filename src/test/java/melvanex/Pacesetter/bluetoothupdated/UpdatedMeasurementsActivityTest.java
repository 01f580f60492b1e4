package melvanex.Pacesetter.bluetoothupdated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import melvanex.Pacesetter.CuffTest;
import melvanex.Pacesetter.R;
import melvanex.Pacesetter.menu.MainListActivity;

public class UpdatedMeasurementsActivityTest extends CuffTest {

    @Test
    public void sessionWithBreachShowsDialogAndReturnsToMainList() {
        MainListActivity list = mainList();
        UpdatedMeasurementsActivity screen = pick(list, R.string.bp_session_updated, UpdatedMeasurementsActivity.class);

        takeReading(screen, cuff, 186, 112, 133);
        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 186/112\nHR: 133"));
        rest(Duration.ofMinutes(5));
        takeReading(screen, cuff, 183, 109, 86);
        waitFor(() -> text(screen, R.id.results_tv).equals("2nd BP: 183/109\nHR: 86"));
        rest(Duration.ofMinutes(2));
        takeReading(screen, cuff, 181, 108, 85);
        waitFor(() -> text(screen, R.id.results_tv).equals("3rd BP: 181/108\nHR: 85"));
        assertEquals(3, user().readings.size());
        assertEquals(133, user().readings.get(0).get("Pulse").getAsInt());

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog breach = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("BP Threshold Breach", shadowOf(breach).getTitle());
        breach.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = waitForStart(screen, MainListActivity.class);
        assertTrue(back.getBooleanExtra("BP_BREACH", false));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        open(MainListActivity.class, back);
        assertUpLeadsTo(screen, MainListActivity.class);
    }

    @Test
    public void motorolaHandsetReadsThePairedCuffThroughAND_UA_651_BLEDevice() {
        onMotorolaWithCuffPaired();
        UpdatedMeasurementsActivity screen = pick(mainList(), R.string.bp_session_updated, UpdatedMeasurementsActivity.class);
        takeReading(screen, cuff, 128, 84, 131);
        cuff.advertise(); // to the scan that the button started

        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 128/84\nHR: 131"));
        waitFor(() -> user().readings.size() == 1);
        assertEquals(131, user().readings.get(0).get("Pulse").getAsInt());
    }
}
