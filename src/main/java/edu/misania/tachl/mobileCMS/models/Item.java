package edu.misania.tachl.mobileCMS.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of the CMS: the base of every item type.
 */
public class Item implements Parcelable {
    public int ItemId;
    public int ItemTypeId;
    public int TemplateId;
    public String Title;

    public Item() {
    }

    protected Item(Parcel in) {
        ItemId = in.readInt();
        ItemTypeId = in.readInt();
        TemplateId = in.readInt();
        Title = in.readString();
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ItemId);
        dest.writeInt(ItemTypeId);
        dest.writeInt(TemplateId);
        dest.writeString(Title);
    }
}
