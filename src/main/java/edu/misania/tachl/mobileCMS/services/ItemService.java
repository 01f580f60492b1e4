package edu.misania.tachl.mobileCMS.services;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import edu.misania.tachl.mobileCMS.events.ItemEvent;
import edu.misania.tachl.mobileCMS.events.UserItemCompletedEvent;
import edu.misania.tachl.mobileCMS.events.UserItemsEvent;
import edu.misania.tachl.mobileCMS.models.Item;
import edu.misania.tachl.mobileCMS.models.ItemReceiptAction;
import edu.misania.tachl.mobileCMS.models.ItemType;
import edu.misania.tachl.mobileCMS.models.Menu;
import edu.misania.tachl.mobileCMS.models.Navigation;
import edu.misania.tachl.mobileCMS.models.UserItem;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Gets the CMS's items for the user.
 */
public class ItemService extends BaseService {

    interface ItemApi {
        @GET("api/UserItems/Incomplete")
        Call<List<UserItem>> getIncompleteUserItems();

        @GET("api/Items/{itemId}")
        Call<JsonElement> getItem(@Path("itemId") int itemId);

        @GET("api/Items/{itemId}/Next")
        Call<JsonElement> getNextItem(@Path("itemId") int itemId);

        @POST("api/Items/{itemId}/UnlockedAchievements")
        Call<List<UserItem>> getUnlockedAchievements(@Path("itemId") int itemId);
    }

    private final Gson gson = new Gson();
    private final ItemApi api;

    public ItemService(Context context, AppSettings appSettings) {
        super(context, appSettings);
        api = createApi(ItemApi.class, gson);
    }

    /**
     * The items assigned to the user that are not completed yet, as a {@link UserItemsEvent}.
     */
    public void getIncompleteUserItems() {
        api.getIncompleteUserItems().enqueue(new EventCallback<List<UserItem>>() {
            @Override
            protected void onSuccess(List<UserItem> body) {
                EventBus.getDefault().post(new UserItemsEvent(body));
            }
        });
    }

    /**
     * An item, as the model class of its item type, in an {@link ItemEvent}. A menu asking for the
     * target of its menu item menuItemId gets it to add to the menu; any other caller, to show it.
     * The item keeps the navigation it is reached by.
     */
    public void getItem(int itemId, Integer menuItemId, final Navigation navigation, final Item callingItem) {
        final ItemReceiptAction action = callingItem instanceof Menu && menuItemId != null
                ? ItemReceiptAction.AddToMenu : ItemReceiptAction.NavigateToItem;
        final Integer eventMenuItemId = menuItemId;
        api.getItem(itemId).enqueue(new EventCallback<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement body) {
                Item item = toItem(body);
                if (item != null) {
                    item.setNavigation(navigation);
                }
                EventBus.getDefault().post(new ItemEvent(item, action, callingItem, eventMenuItemId));
            }
        });
    }

    /**
     * The item that follows itemId, or a null item when none follows.
     */
    public void getNextItem(int itemId, final Item callingItem) {
        api.getNextItem(itemId).enqueue(new EventCallback<JsonElement>() {
            @Override
            protected void onSuccess(JsonElement body) {
                EventBus.getDefault().post(new ItemEvent(toItem(body), ItemReceiptAction.SetNextItem, callingItem, null));
            }
        });
    }

    /**
     * Tells the server that the user has reached the end of the item. The user's assigned items
     * that this completes are the achievements unlocked: each is posted as a
     * {@link UserItemCompletedEvent}.
     */
    public void getUnlockedAchievements(Item item) {
        api.getUnlockedAchievements(item.getItemId()).enqueue(new EventCallback<List<UserItem>>() {
            @Override
            protected void onSuccess(List<UserItem> body) {
                for (UserItem userItem : body) {
                    EventBus.getDefault().post(new UserItemCompletedEvent(userItem.getUserItemId()));
                }
            }
        });
    }

    private Item toItem(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        ItemType itemType = ItemType.fromId(json.getAsJsonObject().get("ItemTypeId").getAsInt());
        return gson.fromJson(json, itemType.getItemTypeModelClass());
    }
}
