/*
 * Event that carries a list of UserItem; the reference is kept as passed, not copied.
 */
package edu.misania.tachl.mobileCMS.events;

import edu.misania.tachl.mobileCMS.models.UserItem;

import java.util.List;

public class UserItemsEvent {
    private final List<UserItem> userItems;

    public UserItemsEvent(List<UserItem> userItems) {
        this.userItems = userItems;
    }

    public List<UserItem> getUserItems() {
        return userItems;
    }
}
