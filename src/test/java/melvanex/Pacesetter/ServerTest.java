package melvanex.Pacesetter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import melvanex.Pacesetter.models.SettingsManager;
import standin.PacesetterServer;

/**
 * Runs the app under Robolectric against the stand-in server on the port of its api_base setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServerTest.UpNavigation.class)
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

    /** The launcher with no saved session: it shows the terms. */
    protected static ReviewActivity openTerms() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return open(ReviewActivity.class, waitForStart(welcome, ReviewActivity.class));
    }

    /** Agrees to the terms and confirms, and gives the Login screen that opens. */
    protected static LoginActivity agree(ReviewActivity review) {
        click(review, R.id.agree);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return open(LoginActivity.class, waitForStart(review, LoginActivity.class));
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

    /** Taps the screen's up arrow and waits for it to bring back this parent screen. */
    protected static void assertUpLeadsTo(Activity screen, Class<?> parent) {
        shadowOf(screen).clickMenuItem(android.R.id.home);
        waitForStart(screen, parent);
    }

    /** The system's part of the up arrow: it brings back the parent screen that the app names. */
    @Implements(Activity.class)
    public static class UpNavigation extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            activity.startActivity(upIntent);
            activity.finish();
            return true;
        }
    }
}
