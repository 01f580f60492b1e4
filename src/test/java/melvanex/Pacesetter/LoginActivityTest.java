/*
 * Covers the login screen from both entries: the fresh path through the terms screen, and the
 * automatic login that WelcomeActivity starts when a session is saved. Tests check form
 * validation, the stored token and the posts the server records, the error and update dialogs, the
 * forgot-password dial, and crash reports reaching the server through ACRA and CustomReportSender.
 * dialogTitle reads the latest alert only while it is showing, so waitFor can poll it until a
 * dialog appears.
 */
package melvanex.Pacesetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import melvanex.Pacesetter.models.SettingsManager;

public class LoginActivityTest extends ServerTest {

    /** The launcher with no saved session, through the terms. */
    private LoginActivity openLogin() {
        return agree(openTerms());
    }

    private void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // click idles the main looper, so the form's synchronous validation has run by the time
        // this returns.
        click(login, R.id.loginBtn);
    }

    private static CharSequence dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null both when no dialog has been made and when the latest one is closed, so a title
        // left by a dismissed dialog never satisfies a wait.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle();
    }

    @Test
    public void loginStoresTokenPostsDeviceAndOpensPinCreation() {
        LoginActivity login = openLogin();
        logIn(login, EMAIL, PASSWORD);

        // With no PIN saved, a successful fresh login continues to PIN creation.
        waitForStart(login, PinCreateActivity.class);
        String token = new SettingsManager().getToken(login);
        assertNotNull(token);
        // WelcomeActivity reads the session through UserSession.
        assertEquals(token, UserSession.sharedSession.checkUserToken());
        // The device-token and login posts arrive on other threads, so the test polls until
        // exactly one of each has been recorded.
        waitFor(() -> user().deviceTokens.size() == 1 && user().logins.size() == 1);
        assertEquals("1.16", user().logins.get(0).get("AppVersion").getAsString());
    }

    @Test
    public void formRefusesBadEmailAndShortPassword() {
        LoginActivity login = openLogin();
        // Both checks fail here: the email has no domain and the password has only three
        // characters.
        logIn(login, "pat.lee@", "abc");

        assertEquals("Invalid email address", ((EditText) login.findViewById(R.id.email)).getError().toString());
        assertEquals("Password is not valid", ((EditText) login.findViewById(R.id.password)).getError().toString());
        // After failed validation the button stays usable and no token is stored.
        assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
        assertNull(new SettingsManager().getToken(login));
    }

    @Test
    public void wrongPasswordShowsErrorDialog() {
        LoginActivity login = openLogin();
        logIn(login, EMAIL, "not-the-password");

        // The server rejects the password; the screen shows a dialog titled Error and keeps no
        // token.
        waitFor(() -> "Error".equals(dialogTitle()));
        assertNull(new SettingsManager().getToken(login));
    }

    @Test
    public void savedSessionReachesPinEntryThroughAutoLogin() {
        // The saved token is expired-token, so finding a different stored token after reaching PIN
        // entry shows that the automatic login fetched a new one.
        saveSession("[1, 2, 3, 4]");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LoginActivity login = open(LoginActivity.class, waitForStart(welcome, LoginActivity.class));

        waitForStart(login, PinEnterActivity.class);
        assertFalse("expired-token".equals(new SettingsManager().getToken(login)));
    }

    @Test
    public void newerServerVersionBlocksLogin() {
        saveSession("[1, 2, 3, 4]");
        // The server now reports a newer app version than the one the client sends, so the login
        // must stop at the update dialog and start no other screen.
        server.setAppVersion("1.17");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        LoginActivity login = open(LoginActivity.class, waitForStart(welcome, LoginActivity.class));

        waitFor(() -> "New App Version Available".equals(dialogTitle()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordDialsResearchStaff() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgotMyPasswordBtn);
        // Confirming the dialog and then idling the looper runs the posted work before the started
        // intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent dial = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.fromParts("tel", "5550100100", null), dial.getData());
    }

    @Test
    public void crashReportReachesServer() {
        // Delivery does not complete within this call, so the test waits until the server has a
        // report.
        ACRA.getErrorReporter().handleException(new IllegalStateException("cuff state lost"));

        waitFor(() -> !server.crashReports.isEmpty());
        String report = server.crashReports.get(0);
        assertTrue(report.startsWith("App Version: 1.16"));
        assertTrue(report.contains("cuff state lost"));
    }

    @Test
    public void crashReportIsAtServerWhenSendReturns() throws Exception {
        CrashReportData report = new CrashReportData();
        report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: cuff state lost");
        // Called directly, send completes before returning, so the report is already on the server
        // with the trace under a Stack Trace label.
        new CustomReportSender().send(report);

        assertEquals(1, server.crashReports.size());
        assertTrue(server.crashReports.get(0).contains("Stack Trace: java.lang.IllegalStateException: cuff state lost"));
    }
}
