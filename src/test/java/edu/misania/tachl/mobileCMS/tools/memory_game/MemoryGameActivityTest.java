/*
 * Opens the memory game task through ItemTest and plays it by clicking the card buttons in its
 * grid. Every card starts face down as "?" and shows its tag when turned. Two cards with different
 * tags turn back after a delay, and no other card turns while they are up. A matched pair stays
 * face up and disabled, and matching every pair shows the done view and records the item as
 * completed for the user.
 */
package edu.misania.tachl.mobileCMS.tools.memory_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import edu.misania.tachl.mobileCMS.ItemTest;
import edu.misania.tachl.mobileCMS.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MemoryGameActivityTest extends ItemTest {

    @Test
    public void differentCardsTurnBackAndFindingEveryPairCompletesTheTask() {
        MemoryGameActivity activity = openTask("Healthy habits memory game", MemoryGameActivity.class).get();
        GridLayout grid = activity.findViewById(R.id.memoryGameGrid);
        List<Button> cards = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            cards.add((Button) grid.getChildAt(i));
            assertEquals("?", cards.get(i).getText().toString());
        }
        assertEquals(8, cards.size());

        Button first = cards.get(0);
        // Takes a card whose tag differs from the first, so the two do not match, and a third that
        // is neither of them.
        Button other = cards.stream().filter(c -> !c.getTag().equals(first.getTag())).findFirst().get();
        Button third = cards.stream().filter(c -> c != first && c != other).findFirst().get();
        first.performClick();
        other.performClick();
        assertEquals(first.getTag(), first.getText().toString());
        // No third card turns while two different ones are up; then they turn back.
        third.performClick();
        assertEquals("?", third.getText().toString());
        // Moving the clock on by one second runs the delayed step that turns the unmatched pair
        // face down again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("?", first.getText().toString());
        assertEquals("?", other.getText().toString());

        // Each card still enabled is clicked together with the other card that has its tag; cards
        // matched earlier in the loop are disabled and skipped.
        for (Button card : cards) {
            if (card.isEnabled()) {
                card.performClick();
                cards.stream().filter(c -> c != card && c.getTag().equals(card.getTag())).findFirst().get().performClick();
                assertFalse(card.isEnabled());
            }
        }
        // The last card stays face up once matched.
        assertNotEquals("?", cards.get(7).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.memoryGameDone).getVisibility());
        // Completion is recorded asynchronously, so this polls until it appears; afterwards it
        // must be the user's only completed item.
        waitFor(() -> user().completedUserItems.contains(102));
        assertTrue(user().completedUserItems.size() == 1);
    }
}
