package melvanex.Pacesetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    @Test
    public void agreeOpensLoginAndDisagreeGoesBackToWelcome() {
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        assertTrue(((TextView) review.findViewById(R.id.bulletList)).getText().toString().contains("blood-pressure readings"));

        review.findViewById(R.id.agree).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());

        review.findViewById(R.id.disagree).performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }
}
