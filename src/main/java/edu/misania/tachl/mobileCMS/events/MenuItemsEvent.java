/*
 * Event that carries a menu's entries together with the item that asked for them. Both are fixed
 * at construction and returned exactly as given.
 */
package edu.misania.tachl.mobileCMS.events;

import edu.misania.tachl.mobileCMS.models.Item;
import edu.misania.tachl.mobileCMS.models.MenuItem;

import java.util.List;

public class MenuItemsEvent {
    private final Item callingItem;
    /**
     * The list reference is kept as passed rather than copied, so the sender's later changes to it
     * are visible to receivers.
     */
    private final List<MenuItem> menuItems;

    public MenuItemsEvent(Item callingItem, List<MenuItem> menuItems) {
        this.callingItem = callingItem;
        this.menuItems = menuItems;
    }

    public Item getCallingItem() {
        return callingItem;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }
}
