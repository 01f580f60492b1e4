package edu.misania.tachl.mobileCMS.models;

/**
 * An item that the user has been assigned to complete.
 */
public class UserItem {
    private int UserItemId;
    private int ItemId;
    private int ItemTypeId;
    private String Title;

    public int getUserItemId() {
        return UserItemId;
    }

    public int getItemId() {
        return ItemId;
    }

    public int getItemTypeId() {
        return ItemTypeId;
    }

    public String getTitle() {
        return Title;
    }
}
