/*
 * Tests DialogCardView, a two-faced card that shows its front and, when tapped with both faces
 * filled, swaps to its back and reports each flip to a listener. Each test puts a card with front
 * texts into a new activity. It then taps the card's centre through real touch events and lets the
 * looper run past the flip before checking which face is visible.
 */
package edu.misania.tachl.mobileCMS.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import edu.misania.tachl.mobileCMS.R;

@RunWith(RobolectricTestRunner.class)
public class DialogCardViewTest {

    private DialogCardView card;
    /**
     * Collects each value the flip listener receives, which the tests expect to say whether the
     * card now faces up.
     */
    private final List<Boolean> flips = new ArrayList<>();

    /**
     * Only the front is filled here; each test decides whether the back gets text.
     */
    @Before
    public void showCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        card = new DialogCardView(activity);
        card.setOnCardFlipListener(flips::add);
        activity.setContentView(card);
        card.setCardFrontText("Question");
        card.setCardFrontBody("What lowers blood pressure?");
    }

    @Test
    public void showsFrontThenFlipsToBackAndBackOnTap() {
        card.setCardBackText("Answer");
        card.setCardBackBody("Less salt and more walking.");
        // Lays out the card so its width and height are known for the centre tap.
        shadowOf(Looper.getMainLooper()).idle();

        View front = card.findViewById(R.id.dialogCardTop);
        View back = card.findViewById(R.id.dialogCardBottom);
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
        assertEquals("Question", text(front, R.id.dialogCardText));
        assertEquals("What lowers blood pressure?", body(front));

        tap();
        // The first flip reports false, since the card now faces its back.
        assertEquals(List.of(false), flips);
        assertFalse(card.isFacingUp());
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("Answer", text(back, R.id.dialogCardText));
        assertEquals("Less salt and more walking.", body(back));

        tap();
        assertEquals(List.of(false, true), flips);
        assertTrue(card.isFacingUp());
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void doesNotFlipWithOneFaceEmpty() {
        shadowOf(Looper.getMainLooper()).idle();

        // With no back text, neither a tap nor a direct request to face the back changes the card
        // or calls the listener.
        tap();
        card.setFrontFacing(false);
        assertTrue(flips.isEmpty());
        assertTrue(card.isFacingUp());
        assertEquals(View.VISIBLE, card.findViewById(R.id.dialogCardTop).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.dialogCardBottom).getVisibility());
    }

    /** A tap in the middle of the card, then the double-tap wait and the flip's 700 ms. */
    private void tap() {
        // Aims at the card's centre, which needs the card already laid out; a zero-sized card
        // would be tapped at 0,0.
        float x = card.getWidth() / 2f, y = card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    private static String text(View face, int id) {
        return ((TextView) face.findViewById(id)).getText().toString();
    }

    private static String body(View face) {
        // The body text is the first child of the face's ScrollView.
        return ((TextView) ((ScrollView) face.findViewById(R.id.bodyView)).getChildAt(0)).getText().toString();
    }
}
