/*
 * Room mapping for item_pagers, whose only column is the key, stored as recordId. A row carries
 * nothing beyond its id.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "item_pagers")
public class PagerEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int PagerId;

    public int getPagerId() {
        return PagerId;
    }

    public void setPagerId(int pagerId) {
        PagerId = pagerId;
    }
}
