/*
 * Extends Item with a menu's entries and the colours and fonts for their titles. Each entry names
 * its target by TargetItemId, and its Item is filled in later through MenuItem.setTargetItem.
 * allTargetItemsSet reports when every entry has one. Only Items can be replaced through a setter.
 */
package edu.misania.tachl.mobileCMS.models;

import java.util.List;

/**
 * A menu item: its entries with their target items, and the colours and fonts of its titles.
 */
public class Menu extends Item {
    private int MenuId;
    private String MenuImage;
    private String TitleColor;
    private String SelectedTitleColor;
    private Integer TitleFontId;
    private Integer TitleFontSize;
    private String BackgroundColor;
    private String SelectedBackgroundColor;
    /**
     * Null until the server or setItems supplies a list; allTargetItemsSet dereferences it without
     * a check.
     */
    private List<MenuItem> Items;

    public int getMenuId() {
        return MenuId;
    }

    public String getMenuImage() {
        return MenuImage;
    }

    public String getTitleColor() {
        return TitleColor;
    }

    public String getSelectedTitleColor() {
        return SelectedTitleColor;
    }

    public Integer getTitleFontId() {
        return TitleFontId;
    }

    public Integer getTitleFontSize() {
        return TitleFontSize;
    }

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public String getSelectedBackgroundColor() {
        return SelectedBackgroundColor;
    }

    public List<MenuItem> getItems() {
        return Items;
    }

    public void setItems(List<MenuItem> items) {
        Items = items;
    }

    /**
     * Whether every entry's target item has arrived.
     */
    public boolean allTargetItemsSet() {
        // An empty list has nothing to fail on, so the method returns true; a null list throws a
        // NullPointerException.
        for (MenuItem menuItem : Items) {
            // Stops at the first entry without a target; with three entries and the second unset,
            // it returns false after checking two.
            if (menuItem.getTargetItem() == null) {
                return false;
            }
        }
        return true;
    }
}
