package melvanex.Pacesetter;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

import melvanex.Pacesetter.menu.MainListActivity;
import standin.UA651BLECuff;

/**
 * A phone with Bluetooth on, location allowed and the cuff stand-in at hand, logged in to the
 * stand-in server; Robolectric hosts the app's BluetoothService and plays its audio.
 */
@Config(shadows = UA651BLECuff.Gatt.class)
public abstract class CuffTest extends ServerTest {
    protected UA651BLECuff cuff;

    @Before
    public void setUpPhone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        BluetoothService service = Robolectric.setupService(BluetoothService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothService.class), service.onBind(null));
        cuff = new UA651BLECuff(app, "5031921", "00:09:1F:65:10:01");
    }

    /** The one handset that the app reads through its older BLE classes, with the cuff paired. */
    protected void onMotorolaWithCuffPaired() {
        ShadowBuild.setManufacturer("motorola");
        ShadowBuild.setModel("XT1585");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter()).setBondedDevices(Collections.singleton(cuff.getDevice()));
    }

    /** Logs in with the saved session and PIN and gives the main list it opens. */
    protected MainListActivity mainList() {
        saveSession("[1, 2, 3, 4]");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LoginActivity login = open(LoginActivity.class, waitForStart(welcome, LoginActivity.class));
        PinEnterActivity pin = open(PinEnterActivity.class, waitForStart(login, PinEnterActivity.class));
        for (int key : new int[]{R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4}) {
            click(pin, key);
        }
        return open(MainListActivity.class, waitForStart(pin, MainListActivity.class));
    }

    /** Picks the row of the main list with this title and gives the screen it opens. */
    protected static <T extends Activity> T pick(MainListActivity list, int title, Class<T> screen) {
        ListView rows = list.findViewById(R.id.main_list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (list.getString(title).equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        return open(screen, waitForStart(list, screen));
    }

    /** The cuff measures, and the user asks the screen for the reading. */
    protected static void takeReading(Activity screen, UA651BLECuff cuff, int systolic, int diastolic, int pulse) {
        cuff.measure(systolic, diastolic, pulse);
        click(screen, R.id.bp_btn);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void rest(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
