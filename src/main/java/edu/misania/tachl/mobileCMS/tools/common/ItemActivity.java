package edu.misania.tachl.mobileCMS.tools.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.events.UserItemCompletedEvent;
import edu.misania.tachl.mobileCMS.models.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base class of the activities that open an item (the "item" extra) in the tool_item layout. When
 * the item was opened from the user's tasks ("userItemId") and the server reports that task
 * completed, the task list hears of it when this activity closes: the list only listens while it
 * is in front.
 */
public abstract class ItemActivity extends AppCompatActivity {
    private Item item;
    private Toolbar toolbar;
    private Integer userItemId;
    private UserItemCompletedEvent userItemCompletedEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isFinishing() && userItemCompletedEvent != null) {
            EventBus.getDefault().post(userItemCompletedEvent);
        }
    }

    /**
     * Sets up the toolbar of the layout; subclasses then read their item.
     */
    protected void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().hasExtra("userItemId")) {
            userItemId = getIntent().getIntExtra("userItemId", 0);
        }
    }

    public Item getItem() {
        return item;
    }

    protected void setItem(Item item) {
        this.item = item;
    }

    /**
     * Gives the toolbar the item's title and navigation bar colour.
     */
    protected void setTheme() {
        setTitle(item.getTitle());
        if (item.getNavBarColor() != null) {
            toolbar.setBackgroundColor(Color.parseColor(item.getNavBarColor()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Subscribe
    public void onUserItemCompleted(UserItemCompletedEvent event) {
        if (userItemId != null && userItemId == event.getUserItemId()) {
            userItemCompletedEvent = event;
        }
    }
}
