package melvanex.Pacesetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import melvanex.Pacesetter.menu.MainListActivity;
import melvanex.Pacesetter.models.SettingsManager;

public class PinEnterActivityTest extends ServerTest {
    private static final int[] KEYS = {R.id.tv_0, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4,
            R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9};

    private static void type(android.app.Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            click(activity, KEYS[digit - '0']);
        }
    }

    @Test
    public void createdPinOpensMainListWhenEntered() {
        saveSession(null);
        PinCreateActivity create = Robolectric.buildActivity(PinCreateActivity.class).setup().get();
        type(create, "2580");

        PinEnterActivity enter = open(PinEnterActivity.class, waitForStart(create, PinEnterActivity.class));
        type(enter, "2580");
        open(MainListActivity.class, waitForStart(enter, MainListActivity.class));
    }

    @Test
    public void secondMissWarnsAndThirdLogsOut() {
        saveSession(null);
        PinCreateActivity create = Robolectric.buildActivity(PinCreateActivity.class).setup().get();
        type(create, "2580");
        PinEnterActivity enter = open(PinEnterActivity.class, waitForStart(create, PinEnterActivity.class));
        TextView warning = enter.findViewById(R.id.tv_pin_wrong);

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
}
