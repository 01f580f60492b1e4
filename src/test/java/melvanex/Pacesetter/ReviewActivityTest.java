/*
 * Checks the terms screen reached from the launcher: its bullet text mentions blood-pressure
 * readings, agreeing and confirming opens login, and disagreeing returns to WelcomeActivity.
 */
package melvanex.Pacesetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;

public class ReviewActivityTest extends ServerTest {

    @Test
    public void launcherShowsTermsWhereAgreeOpensLoginAndDisagreeGoesBackToWelcome() {
        ReviewActivity review = openTerms();
        assertTrue(((TextView) review.findViewById(R.id.bulletList)).getText().toString().contains("blood-pressure readings"));

        agree(review);
        // agree has already taken the login intent off the queue, so the next started activity is
        // the one disagree starts.
        review.findViewById(R.id.disagree).performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());
    }
}
