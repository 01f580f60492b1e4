package edu.misania.tachl.mobileCMS.events;

import edu.misania.tachl.mobileCMS.models.Item;
import edu.misania.tachl.mobileCMS.models.ItemReceiptAction;

public class ItemEvent {
    private final Item item;
    private ItemReceiptAction itemReceiptAction;
    private Item callingItem;
    private Integer menuItemId;

    public ItemEvent(Item item) {
        this.item = item;
    }

    /**
     * An item asked for by callingItem (null when no item asked), for the menu item menuItemId
     * when a menu asked.
     */
    public ItemEvent(Item item, ItemReceiptAction itemReceiptAction, Item callingItem, Integer menuItemId) {
        this.item = item;
        this.itemReceiptAction = itemReceiptAction;
        this.callingItem = callingItem;
        this.menuItemId = menuItemId;
    }

    public Item getItem() {
        return item;
    }

    public ItemReceiptAction getItemReceiptAction() {
        return itemReceiptAction;
    }

    public Item getCallingItem() {
        return callingItem;
    }

    public Integer getMenuItemId() {
        return menuItemId;
    }
}
