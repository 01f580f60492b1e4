/*
 * Drives UpdatedMeasurementsActivity under Robolectric against the cuff object from CuffTest.
 * Readings taken from the screen must show up numbered in results_tv and also reach the server's
 * record of the user. A three-reading session must end in a breach dialog that returns to the main
 * list. The class also checks a device without Bluetooth, how many GATT connections are opened and
 * closed, teardown during the rest period, and a location grant that arrives after the screen is
 * open.
 */
package melvanex.Pacesetter.bluetoothupdated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import melvanex.Pacesetter.CuffTest;
import melvanex.Pacesetter.R;
import melvanex.Pacesetter.menu.MainListActivity;

public class UpdatedMeasurementsActivityTest extends CuffTest {

    @Test
    public void sessionWithBreachShowsDialogAndReturnsToMainList() {
        MainListActivity list = mainList();
        UpdatedMeasurementsActivity screen = pick(list, R.string.bp_session_updated, UpdatedMeasurementsActivity.class);

        // Each reading shows on its own in results_tv, with an ordinal (1st, 2nd, 3rd) in front of
        // its pressure and heart rate.
        takeReading(screen, cuff, 186, 112, 133);
        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 186/112\nHR: 133"));
        // The rests between readings are five minutes and then two minutes, and both are passed
        // before the next reading is taken.
        rest(Duration.ofMinutes(5));
        takeReading(screen, cuff, 183, 109, 86);
        waitFor(() -> text(screen, R.id.results_tv).equals("2nd BP: 183/109\nHR: 86"));
        rest(Duration.ofMinutes(2));
        takeReading(screen, cuff, 181, 108, 85);
        waitFor(() -> text(screen, R.id.results_tv).equals("3rd BP: 181/108\nHR: 85"));
        // All three readings reached the server, and the first of them kept its pulse of 133.
        assertEquals(3, user().readings.size());
        assertEquals(133, user().readings.get(0).get("Pulse").getAsInt());

        // The dialog is awaited only after the third reading, when all three systolic values (186,
        // 183, 181) are above 180.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog breach = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("BP Threshold Breach", shadowOf(breach).getTitle());
        breach.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the test looks for the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent back = waitForStart(screen, MainListActivity.class);
        assertTrue(back.getBooleanExtra("BP_BREACH", false));
        // CLEAR_TOP is checked with a bit mask because other flags may also be set on the intent.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Opens the main list from the intent exactly as the screen sent it.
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
        // The reading reaches the server exactly once, not once per advertisement.
        waitFor(() -> user().readings.size() == 1);
        assertEquals(131, user().readings.get(0).get("Pulse").getAsInt());
    }

    @Test
    public void aPhoneWithoutBluetoothWaitsOnTakeBP() {
        // Bluetooth is switched off before the screen is built, so the activity never sees a
        // working adapter.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        UpdatedMeasurementsActivity screen = pick(mainList(), R.string.bp_session_updated, UpdatedMeasurementsActivity.class);
        click(screen, R.id.bp_btn);

        // The pair button reports the missing adapter, and results_tv stays empty because no
        // reading is taken.
        assertEquals("Unable to find bluetooth", text(screen, R.id.pair_btn));
        assertEquals("", text(screen, R.id.results_tv));
    }

    @Test
    public void motorolaHandsetConnectsOnceAndWritesOnlyTheConfigurationDescriptor() {
        onMotorolaWithCuffPaired();
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        // The bonded set holds a second address besides the cuff, so the reading only succeeds if
        // the screen picks the cuff out of that set.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(adapter.getRemoteDevice("00:09:1F:65:10:02"), cuff.getDevice())));
        cuff.describe("Blood Pressure Measurement");
        UpdatedMeasurementsActivity screen = pick(mainList(), R.string.bp_session_updated, UpdatedMeasurementsActivity.class);
        takeReading(screen, cuff, 128, 84, 71);
        cuff.advertise();
        // The second advertisement must not open another connection, and the single GATT asserted
        // below shows that it did not.
        cuff.advertise();

        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 128/84\nHR: 71"));
        List<BluetoothGatt> gatts = shadowOf(cuff.getDevice()).getBluetoothGatts();
        assertEquals(1, gatts.size());
        // 0x1810, 0x2A35 and 0x2901 are the standard Bluetooth Blood Pressure service, Blood
        // Pressure Measurement characteristic and Characteristic User Description descriptor.
        byte[] description = gatts.get(0).getService(BLEDevice.convertFromInteger(0x1810))
                .getCharacteristic(BLEDevice.convertFromInteger(0x2A35)).getDescriptor(BLEDevice.convertFromInteger(0x2901)).getValue();
        // The user description still holds the text that cuff.describe gave it, which shows the
        // screen wrote nothing to that descriptor.
        assertEquals("Blood Pressure Measurement", new String(description));
    }

    @Test
    public void eachPressClosesTheLastConnectionAndLeavingDuringTheRestEndsTimerAndWakeLock() {
        mainList();
        // Built here instead of being picked from the list, so the controller can drive pause,
        // stop and destroy later in the test.
        ActivityController<UpdatedMeasurementsActivity> controller = Robolectric.buildActivity(UpdatedMeasurementsActivity.class).setup();
        UpdatedMeasurementsActivity screen = controller.get();
        takeReading(screen, cuff, 135, 85, 70);
        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 135/85\nHR: 70"));
        rest(Duration.ofMinutes(5));
        takeReading(screen, cuff, 132, 84, 69);
        waitFor(() -> text(screen, R.id.results_tv).equals("2nd BP: 132/84\nHR: 69"));
        // After the second press, the connection from the first reading is closed.
        assertTrue(shadowOf(shadowOf(cuff.getDevice()).getBluetoothGatts().get(0)).isClosed());
        // The rest popup is up after the second reading, while the next rest is running.
        assertTrue(popupShowing(screen));

        // The screen is left partway through the rest, before the two minutes have passed.
        controller.pause().stop().destroy();
        assertFalse(popupShowing(screen));
        // The rest is run out after the screen is gone, so a timer that was still running would
        // write to timer_tv or keep the wake lock held.
        rest(Duration.ofMinutes(2));
        assertEquals("", text(screen, R.id.timer_tv));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void grantingLocationReadsADescribedCuffOverOneConnection() {
        MainListActivity list = mainList();
        // Location is denied first, so opening the screen leads it to request the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        cuff.describe("Blood Pressure Measurement");
        UpdatedMeasurementsActivity screen = pick(list, R.string.bp_session_updated, UpdatedMeasurementsActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Delivers the grant to the activity with the request's own code and permissions, as the
        // system would after the user allows it.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The cuff measures on its own here, with no press of the BP button.
        cuff.measure(127, 83, 72);

        waitFor(() -> text(screen, R.id.results_tv).equals("1st BP: 127/83\nHR: 72"));
        // Even with the grant arriving late, the reading came over a single connection.
        assertEquals(1, shadowOf(cuff.getDevice()).getBluetoothGatts().size());
    }

    /** Whether the rest popup is among the windows shown. */
    private static boolean popupShowing(Activity screen) {
        // A popup is added to the window manager as its own window, so each added root view is
        // searched for the popup's timer text.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews()) {
            if (window.findViewById(R.id.tv_popup_timer) != null) {
                return true;
            }
        }
        return false;
    }
}
