/*
 * Opens a video task through the shared ItemTest setup and checks three things: its video view
 * starts playing the item's video from the test server, a Continue action appears and opens the
 * next item (a memory game with id 2) inside the video fragment, and Back closes that item before
 * finishing the activity.
 */
package edu.misania.tachl.mobileCMS.tools.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import edu.misania.tachl.mobileCMS.ItemTest;
import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.tools.common.ItemFragment;
import edu.misania.tachl.mobileCMS.tools.memory_game.MemoryGameFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class VideoActivityTest extends ItemTest {

    @Test
    public void videoPlaysFromTheVideoUrlAndContinueOpensTheNextItem() {
        VideoActivity activity = openTask("Why blood pressure matters", VideoActivity.class).get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        assertEquals("http://127.0.0.1:8765/videos/blood-pressure.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // "Continue" shows once the server has named the next item.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The action appears only after the server's reply arrives, so this polls rather than
        // asserting at once.
        waitFor(() -> menu.findItem(R.id.action_continue) != null);
        assertTrue(menu.performIdentifierAction(R.id.action_continue, 0));
        idle();
        VideoFragment videoFragment = (VideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.itemLayout);
        // The next item is hosted in the video fragment's child fragment manager, not the
        // activity's.
        ItemFragment next = (ItemFragment) videoFragment.getChildFragmentManager().findFragmentById(R.id.videoLayout);
        assertTrue(next instanceof MemoryGameFragment);
        assertEquals(2, next.getItem().getItemId());
        assertFalse(videoFragment.isItemVisible());

        // Back closes the next item first, then the video.
        activity.onBackPressed();
        assertNull(videoFragment.getChildFragmentManager().findFragmentById(R.id.videoLayout));
        // The first Back pops only the child item and leaves the activity open.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
