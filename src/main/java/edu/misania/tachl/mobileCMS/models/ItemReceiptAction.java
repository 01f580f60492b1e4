package edu.misania.tachl.mobileCMS.models;

/**
 * What the caller of the item service does with an item when it arrives.
 */
public enum ItemReceiptAction {
    /** The target item of a menu item. */
    AddToMenu,
    /** The item that follows the calling item. */
    SetNextItem,
    /** An item to show now. */
    NavigateToItem
}
