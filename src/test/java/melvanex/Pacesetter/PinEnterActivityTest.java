/*
 * Exercises PIN creation and entry by pressing digit keys mapped through KEYS. It covers a newly
 * created PIN, one saved beforehand, three misses that end the session, and the forgot-PIN dial.
 * saveSession from ServerTest seeds the stored credentials with a chosen PIN, or null when the
 * test creates one itself. type presses one key per character, so it accepts only digits 0 to 9.
 */
package melvanex.Pacesetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import melvanex.Pacesetter.menu.MainListActivity;
import melvanex.Pacesetter.models.SettingsManager;

public class PinEnterActivityTest extends ServerTest {
    /**
     * Indexed by digit value, so KEYS[3] is the id of the 3 key.
     */
    private static final int[] KEYS = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4,
            R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};

    private static void type(android.app.Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // For example, '7' - '0' is 7; a non-digit character would index outside the array.
            click(activity, KEYS[digit - '0']);
        }
    }

    @Test
    public void createdPinOpensMainListWhenEntered() {
        saveSession(null);
        // Each PIN screen starts with no digits typed, whatever an earlier one was left with.
        type(Robolectric.buildActivity(PinCreateActivity.class).setup().get(), "1");
        PinCreateActivity create = Robolectric.buildActivity(PinCreateActivity.class).setup().get();
        type(create, "2580");

        Intent enterIntent = waitForStart(create, PinEnterActivity.class);
        // A second entry screen from the same intent gets a partial 25, which must not carry into
        // the next screen's 2580.
        type(open(PinEnterActivity.class, enterIntent), "25");
        PinEnterActivity enter = open(PinEnterActivity.class, enterIntent);
        type(enter, "2580");
        open(MainListActivity.class, waitForStart(enter, MainListActivity.class));
    }

    @Test
    public void savedFourDigitPinOpensMainListWhenEntered() {
        // Here the PIN is saved as four plain digits, unlike the bracketed list form used by
        // logIn.
        saveSession("2580");
        PinEnterActivity enter = Robolectric.buildActivity(PinEnterActivity.class).setup().get();
        type(enter, "2580");
        waitForStart(enter, MainListActivity.class);
    }

    @Test
    public void secondMissWarnsAndThirdLogsOut() {
        saveSession(null);
        PinCreateActivity create = Robolectric.buildActivity(PinCreateActivity.class).setup().get();
        type(create, "2580");
        PinEnterActivity enter = open(PinEnterActivity.class, waitForStart(create, PinEnterActivity.class));
        TextView warning = enter.findViewById(R.id.tv_pin_wrong);

        // The first miss shows Wrong Pin, the second shows One more Try, and the third starts
        // LoginActivity and clears the stored PIN, token and user name.
        type(enter, "1111");
        assertEquals("Wrong Pin", warning.getText().toString());
        type(enter, "1111");
        assertEquals("One more Try", warning.getText().toString());
        assertEquals(View.VISIBLE, warning.getVisibility());
        type(enter, "1111");

        Intent login = shadowOf(enter).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        SettingsManager settings = new SettingsManager();
        assertNull(settings.getPin(enter));
        assertNull(settings.getToken(enter));
        assertNull(settings.getUserName(enter));
    }

    @Test
    public void forgotPinDialsResearchStaff() {
        PinEnterActivity enter = Robolectric.buildActivity(PinEnterActivity.class).setup().get();
        click(enter, R.id.tv_forgot);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the positive button runs the posted work, so the dial intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent dial = shadowOf(enter).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.fromParts("tel", "5550100199", null), dial.getData());
    }
}
