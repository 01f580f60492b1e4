package melvanex.Pacesetter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melvanex.Pacesetter.models.SettingsManager;
import standin.PacesetterServer;

/**
 * Runs the app under Robolectric against the stand-in server on the port of its api_base setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static final String EMAIL = "pat.lee@example.org";
    protected static final String PASSWORD = "bp-study-2026";
    protected PacesetterServer server;

    @Before
    public void startServer() throws Exception {
        server = PacesetterServer.withProjectData();
        server.start(PacesetterServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected PacesetterServer.Account user() {
        return server.account(EMAIL);
    }

    /** Saves a session as a login and a created PIN leave it. */
    protected static void saveSession(String pin) {
        SettingsManager settings = new SettingsManager();
        settings.setUserName(RuntimeEnvironment.getApplication(), EMAIL);
        settings.setPassword(RuntimeEnvironment.getApplication(), PASSWORD);
        settings.setToken(RuntimeEnvironment.getApplication(), "expired-token");
        settings.setPin(RuntimeEnvironment.getApplication(), pin);
    }

    /** Logs in again with a saved session, as the app does at its start, so that a token is stored. */
    protected static void logIn() {
        saveSession("[1, 2, 3, 4]");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitForStart(login, PinEnterActivity.class);
    }

    /** Runs the main looper until the condition holds, as the server answers on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another one and gives that one's intent. */
    protected static Intent waitForStart(Activity activity, Class<?> started) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(started.getName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Builds the started activity from its intent, as the system would. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
