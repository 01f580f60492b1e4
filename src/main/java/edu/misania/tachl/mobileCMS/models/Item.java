package edu.misania.tachl.mobileCMS.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An item of the CMS as the server sends it: the base of every item type. The styling fields are
 * boxed or strings, so null stands for "not set". It travels in bundles as Serializable, and as a
 * Parcelable by writing itself as one, so an item type keeps its own fields either way.
 */
public class Item implements Serializable, Parcelable {
    private int ItemId;
    private int ItemTypeId;
    private int TemplateId;
    private String Title;
    private Integer BodyFontId;
    private Integer BodyFontSize;
    private String BodyColor;
    private String BodyBackgroundColor;
    private String BodyBackgroundPortraitImage;
    private String BodyBackgroundLandscapeImage;
    private String NavBarColor;
    private Navigation Navigation;
    private Item NextItem;
    private boolean RootItem;
    private boolean FirstItem;

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return (Item) in.readSerializable();
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public int getItemTypeId() {
        return ItemTypeId;
    }

    public void setItemTypeId(int itemTypeId) {
        ItemTypeId = itemTypeId;
    }

    public int getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(int templateId) {
        TemplateId = templateId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public Integer getBodyFontId() {
        return BodyFontId;
    }

    public void setBodyFontId(Integer bodyFontId) {
        BodyFontId = bodyFontId;
    }

    public Integer getBodyFontSize() {
        return BodyFontSize;
    }

    public void setBodyFontSize(Integer bodyFontSize) {
        BodyFontSize = bodyFontSize;
    }

    public String getBodyColor() {
        return BodyColor;
    }

    public void setBodyColor(String bodyColor) {
        BodyColor = bodyColor;
    }

    public String getBodyBackgroundColor() {
        return BodyBackgroundColor;
    }

    public void setBodyBackgroundColor(String bodyBackgroundColor) {
        BodyBackgroundColor = bodyBackgroundColor;
    }

    public String getBodyBackgroundPortraitImage() {
        return BodyBackgroundPortraitImage;
    }

    public String getBodyBackgroundLandscapeImage() {
        return BodyBackgroundLandscapeImage;
    }

    public String getNavBarColor() {
        return NavBarColor;
    }

    /**
     * How the item was reached from a menu item; null for an item that no menu opened.
     */
    public Navigation getNavigation() {
        return Navigation;
    }

    public void setNavigation(Navigation navigation) {
        Navigation = navigation;
    }

    public Item getNextItem() {
        return NextItem;
    }

    public void setNextItem(Item nextItem) {
        NextItem = nextItem;
    }

    public boolean isRootItem() {
        return RootItem;
    }

    public void setRootItem(boolean rootItem) {
        RootItem = rootItem;
    }

    public boolean isFirstItem() {
        return FirstItem;
    }

    public void setFirstItem(boolean firstItem) {
        FirstItem = firstItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
