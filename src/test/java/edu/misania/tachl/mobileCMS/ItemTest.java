package edu.misania.tachl.mobileCMS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import melvanex.Pacesetter.ServerTest;
import melvanex.Pacesetter.menu.MainListActivity;

/**
 * Opens the user's tasks as the app does, from the main list, for a user who has logged in.
 */
public abstract class ItemTest extends ServerTest {
    protected ActivityController<UserItemsActivity> tasks;

    @Before
    public void logInFirst() {
        logIn();
    }

    /** Opens the task list from the main list and waits for its rows. */
    protected UserItemsActivity openTasks(Activity from) {
        tasks = Robolectric.buildActivity(UserItemsActivity.class, waitForStart(from, UserItemsActivity.class)).setup();
        waitFor(() -> taskList().getAdapter() != null && taskList().getChildCount() == taskList().getAdapter().getItemCount());
        return tasks.get();
    }

    protected UserItemsActivity openTasks() {
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
        ListView list = main.findViewById(melvanex.Pacesetter.R.id.main_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals("My Tasks")) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        return openTasks(main);
    }

    protected RecyclerView taskList() {
        return tasks.get().findViewById(R.id.itemList);
    }

    protected String taskTitle(int position) {
        return ((TextView) taskList().getChildAt(position)).getText().toString();
    }

    /** Taps the task with this title and gives the intent of the screen it starts. */
    protected Intent tapTask(String title, Class<? extends Activity> screen) {
        for (int i = 0; i < taskList().getChildCount(); i++) {
            if (taskTitle(i).equals(title)) {
                taskList().getChildAt(i).performClick();
            }
        }
        Intent intent = waitForStart(tasks.get(), screen);
        // The system pauses the list under the screen that opens.
        tasks.pause().stop();
        return intent;
    }

    /** Opens the task with this title on its template screen. */
    protected <T extends Activity> ActivityController<T> openTask(String title, Class<T> screen) {
        openTasks();
        return Robolectric.buildActivity(screen, tapTask(title, screen)).setup();
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
