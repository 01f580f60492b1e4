/*
 * Robolectric tests of the task list reached from the main list: the incomplete tasks it shows,
 * the intent a tap builds, and the route in after a blood pressure breach. They also cover rows
 * whose items arrive while the list is stopped, and a completed task leaving once its screen
 * closes. Listener classes registered on the default EventBus let a test watch or step into the
 * events the list also receives.
 */
package edu.misania.tachl.mobileCMS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import edu.misania.tachl.mobileCMS.events.ItemEvent;
import edu.misania.tachl.mobileCMS.events.UserItemCompletedEvent;
import edu.misania.tachl.mobileCMS.events.UserItemsEvent;
import edu.misania.tachl.mobileCMS.models.MemoryGame;
import edu.misania.tachl.mobileCMS.tools.memory_game.MemoryGameActivity;
import edu.misania.tachl.mobileCMS.tools.video.VideoActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import melvanex.Pacesetter.menu.MainListActivity;

public class UserItemsActivityTest extends ItemTest {

    public static class CompletionListener {
        /**
         * volatile because the subscriber may run on the posting thread while waitFor reads it on
         * the test thread.
         */
        volatile boolean heard;

        @Subscribe
        public void onUserItemCompleted(UserItemCompletedEvent event) {
            heard = true;
        }
    }

    /** Another screen covers the list as soon as its rows are set, before any of their items arrive. */
    public static class Cover {
        ActivityController<UserItemsActivity> list;
        int itemsHeard;

        /**
         * Priority -1 runs after subscribers of the default priority 0 on the same thread, so the
         * list has already taken its rows when it is paused and stopped.
         */
        @Subscribe(priority = -1)
        public void onGetUserItems(UserItemsEvent event) {
            list.pause().stop();
        }

        @Subscribe
        public void onGetItem(ItemEvent event) {
            // The test waits for 3, one ItemEvent per row, all arriving while the list is stopped.
            itemsHeard++;
        }
    }

    @Test
    public void mainListShowsIncompleteTasksAndATapOpensTheTemplateScreen() {
        openTasks();
        assertEquals(3, taskList().getChildCount());
        assertEquals(Arrays.asList("Why blood pressure matters", "Healthy habits memory game", "Your heart and your day"),
                Arrays.asList(taskTitle(0), taskTitle(1), taskTitle(2)));

        Intent intent = tapTask("Healthy habits memory game", MemoryGameActivity.class);
        // 102 is the memory game row's user item id; 0 here would mean the extra was never put.
        assertEquals(102, intent.getIntExtra("userItemId", 0));
        MemoryGameActivity game = Robolectric.buildActivity(MemoryGameActivity.class, intent).setup().get();
        assertEquals("Healthy habits memory game", game.getTitle().toString());
        assertEquals(4, ((MemoryGame) game.getItem()).getCards().size());
        assertUpLeadsTo(tasks.get(), MainListActivity.class);
    }

    @Test
    public void breachLeadsFromTheMainListToTheTasks() {
        // With BP_BREACH the main list starts the task list itself, so openTasks(main) only waits
        // for that start and taps nothing.
        Intent breach = new Intent().putExtra("BP_BREACH", true);
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class, breach).setup().get();
        openTasks(main);
        assertEquals(3, taskList().getChildCount());
    }

    @Test
    public void rowsWhoseItemsCameWhileTheListWasCoveredOpenOnATap() {
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class, new Intent().putExtra("BP_BREACH", true)).setup().get();
        // Built but not yet set up, so Cover holds the controller before the list posts any event.
        tasks = Robolectric.buildActivity(UserItemsActivity.class, waitForStart(main, UserItemsActivity.class));
        Cover cover = new Cover();
        cover.list = tasks;
        EventBus.getDefault().register(cover);
        try {
            tasks.setup();
            waitFor(() -> cover.itemsHeard == 3);
        } finally {
            // Unregistering in finally keeps Cover from stopping the list again later.
            EventBus.getDefault().unregister(cover);
        }

        tasks.restart().start().resume();
        waitFor(() -> taskList().getChildCount() == 3);
        Intent intent = tapTask("Healthy habits memory game", MemoryGameActivity.class);
        assertEquals(102, intent.getIntExtra("userItemId", 0));
    }

    @Test
    public void completedTaskLeavesTheListWhenItsScreenCloses() {
        openTasks();
        CompletionListener completion = new CompletionListener();
        EventBus.getDefault().register(completion);
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class,
                tapTask("Why blood pressure matters", VideoActivity.class)).setup();
        // The video asks what follows it and so completes its task on the server.
        waitFor(() -> completion.heard);
        assertTrue(user().completedUserItems.contains(101));
        // Still 3 while the video is open: the completed row only leaves when the list comes back.
        assertEquals(3, taskList().getAdapter().getItemCount());

        video.get().onBackPressed();
        assertTrue(video.get().isFinishing());
        // Pause, then list restart and resume, then stop and destroy follows the order Android
        // uses when a finishing screen returns to the one beneath it.
        video.pause();
        tasks.restart().start().resume();
        video.stop().destroy();
        idle();
        assertEquals(2, taskList().getAdapter().getItemCount());
        assertEquals("Healthy habits memory game", taskTitle(0));
    }
}
