/*
 * Room mapping for pager_items, with one row per page. Each row holds its own key, a pagerId
 * value, body text, a page number and a background image string.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "pager_items")
public class PagerItemEntity {

    @PrimaryKey
    @ColumnInfo(name = "pagerItemId")
    private int ItemId;
    /**
     * No foreign key is declared, so pagerId is not checked against item_pagers, whose key column
     * is recordId.
     */
    @ColumnInfo(name = "pagerId")
    private int PagerId;
    private String Body;
    /**
     * ItemOrder is stored in column pageNumber. This class does not check that page numbers are
     * unique or contiguous within a pager.
     */
    @ColumnInfo(name = "pageNumber")
    private int ItemOrder;
    private String BackgroundImage;


    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public int getPagerId() {
        return PagerId;
    }

    public void setPagerId(int pagerId) {
        PagerId = pagerId;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public int getItemOrder() {
        return ItemOrder;
    }

    public void setItemOrder(int itemOrder) {
        ItemOrder = itemOrder;
    }

    public String getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }
}
