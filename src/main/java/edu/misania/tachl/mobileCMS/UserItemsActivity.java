package edu.misania.tachl.mobileCMS;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.misania.tachl.mobileCMS.events.ItemEvent;
import edu.misania.tachl.mobileCMS.events.UserItemCompletedEvent;
import edu.misania.tachl.mobileCMS.events.UserItemsEvent;
import edu.misania.tachl.mobileCMS.models.Item;
import edu.misania.tachl.mobileCMS.models.ItemType;
import edu.misania.tachl.mobileCMS.models.Template;
import edu.misania.tachl.mobileCMS.models.UserItem;
import edu.misania.tachl.mobileCMS.providers.SettingsProvider;
import edu.misania.tachl.mobileCMS.services.ItemService;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;
import edu.misania.tachl.mobileCMS.tools.common.ErrorActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * User Items Activity displays a list of the items that the user has been assigned to complete.
 * The list of assigned items is displayed using a RecyclerView whose click events, raised from the
 * {@link UserItemsAdapter}, load another activity containing the content of the selected item.
 */
public class UserItemsActivity extends AppCompatActivity {

    /**
     * Collection of user items assigned to the user for completion
     */
    private List<UserItem> userItems;

    /**
     * Collection of items associated with each {@link UserItem} assigned to this user
     */
    private List<Item> items;

    /**
     * Item service used to retrieve user items and items from the CMS
     *
     * @see ItemService
     */
    private ItemService itemService;

    /**
     * RecyclerView listing the incomplete tasks for this user
     */
    private RecyclerView recyclerView;

    /**
     * Layout manager for interfacing with views within the {@link #recyclerView} object
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Adapter used control the display of data being transferred in and out of the {@link #recyclerView}
     *
     * @see UserItemsAdapter
     */
    private UserItemsAdapter adapter;

    /**
     * Toolbar associated with this activity to display the title of the current view
     */
    private Toolbar toolbar;

    /**
     * Application settings provided by the application context
     */
    private AppSettings appSettings;

    /**
     * Currently selected {@link UserItem} from the list view. Used to determine which item when repetitive
     * asynchronous calls asks for an item to be retrieved then loaded into an activity
     */
    private UserItem selectedUserItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_items);

        // finish() only schedules the close and does not return from onCreate, so the setup below
        // still runs when the application context gives no settings.
        if (getApplicationContext() instanceof SettingsProvider) {
            appSettings = ((SettingsProvider) getApplicationContext()).provideAppSettings();
        } else {
            startActivity(new Intent(UserItemsActivity.this, ErrorActivity.class));
            finish();
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("My Tasks");

        recyclerView = findViewById(R.id.itemList);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);

        itemService = new ItemService(UserItemsActivity.this, appSettings);
    }

    /**
     * Get the item service event raised when a item is retrieved.
     * @param event Event response from item service
     */
    @Subscribe
    public void onGetItem(ItemEvent event) {
        Item item = event.getItem();

        if (item != null) {
            // Responses arrive in any order, so items is filled in arrival order and is always
            // searched by item id, never by position.
            items.add(item);

            // A click on a row whose item has not arrived yet only records selectedUserItem; the
            // matching response then opens the item here. Responses for other rows only fill the
            // cache.
            if (selectedUserItem != null) {
                if (selectedUserItem.getItemId() == item.getItemId()) {//a user may have been asynchronously clicking items asking for the same item to be loaded, only the selected item should actually be loaded.
                    continueToNextItem();
                }
            }
        }
    }

    /**
     * Continue displaying the current user item by first determining which item was selected
     * and then which template activity and item type should be used to load the {@link Item}.
     */
    private void continueToNextItem() {
        // Callers invoke this only after a matching item is in items, so the search finds one. If
        // two user items share an item id, the first copy received is used.
        Item item = null;
        for (Item i : items) {
            if (selectedUserItem.getItemId() == i.getItemId()) {
                item = i;
                break;
            }
        }
        ItemType itemType = ItemType.fromId(item.getItemTypeId());
        Template template = Template.fromId(item.getTemplateId());
        Intent intent = new Intent(UserItemsActivity.this, template.getItemTemplateActivityClass());
        // The item activities read the item as a Serializable; the item arrived as the model class
        // of its item type, so that type's fields go with it.
        intent.putExtra("item", (Serializable) itemType.getItemTypeModelClass().cast(item));
        // onUserItemCompleted matches a UserItemCompletedEvent on this same user item id to remove
        // the row.
        intent.putExtra("userItemId", selectedUserItem.getUserItemId());
        startActivity(intent);
        // Opened once: a later response for the same item id only fills the cache.
        selectedUserItem = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is only active while resumed and must stay paired with the unregister in
        // onPause, because EventBus rejects registering a subscriber that is already registered.
        EventBus.getDefault().register(this);
        // userItems stays null until the first UserItemsEvent. After that, the list is only shrunk
        // by onUserItemCompleted, not fetched again.
        if (userItems == null) {
            itemService.getIncompleteUserItems();//only get the UserItems once so it can provide a list of user items while the user is completing them
        } else {
            // Item responses that came while paused were not heard, so the items still missing are
            // asked for again.
            for (UserItem ui : userItems) {
                Item cached = null;
                for (Item i : items) {
                    if (i.getItemId() == ui.getItemId()) {
                        cached = i;
                        break;
                    }
                }
                if (cached == null) {
                    itemService.getItem(ui.getItemId(), ui.getItemTypeId(), null, null);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The list of {@link UserItem} objects has been retrieved from the CMS. This function populates
     * the {@link #userItems} collection, requests the {@link Item} associated with each user item
     * and shows the user items in the {@link #recyclerView}
     *
     * @param event Event response from the retrieve by the {@link ItemService}
     */
    @Subscribe
    public void onGetUserItems(UserItemsEvent event) {
        userItems = event.getUserItems();
        // The items cache is rebuilt for each user item list, and the requests below refill it one
        // response at a time.
        items = new ArrayList<>();

        for (UserItem i: userItems) {
            //download the item from the CMS (Content Management Site)
            itemService.getItem(i.getItemId(), i.getItemTypeId(), null, null);
        }

        // After rows are removed from userItems, notifyDataSetChanged in onUserItemCompleted
        // redraws the list.
        adapter = new UserItemsAdapter(UserItemsActivity.this, userItems);
        adapter.setOnItemClickListener(new UserItemsAdapter.ClickListener() {//override the RecyclerView's onClick functionality
            /**
             * Select the {@link UserItem} at the clicked position and, if its {@link Item} has
             * already been retrieved, load the activity for it.
             *
             * @param position index from the list that was selected is passed in as this is required to determine which {@link UserItem} was selected from the list within the view.
             * @param view the view that was clicked
             */
            @Override
            public void onItemClick(int position, View view) {
                // The selection is recorded even when the item has not been received. If it has,
                // the item opens now; otherwise onGetItem opens it on arrival.
                selectedUserItem = userItems.get(position);
                for (Item i : items) {
                    if (i.getItemId() == selectedUserItem.getItemId()) {
                        continueToNextItem();
                        break;
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void onUserItemCompleted(UserItemCompletedEvent event) {
        // An id with no matching row, such as one already removed, changes nothing.
        int userItemId = event.getUserItemId();
        UserItem userItem = null;
        for (UserItem ui: userItems) {
            if (ui.getUserItemId() == userItemId) {
                userItem = ui;
                break;
            }
        }

        if (userItem != null) {
            userItems.remove(userItem);
            adapter.notifyDataSetChanged();
        }
    }
}//end: UserItemsActivity class
