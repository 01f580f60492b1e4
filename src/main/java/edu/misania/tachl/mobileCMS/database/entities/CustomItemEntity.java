package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the custom item id, which reads 0 until set.
 */
@Entity(tableName = "custom_items")
public class CustomItemEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int CustomItemId;

    public int getCustomItemId() {
        return CustomItemId;
    }

    public void setCustomItemId(int customItemId) {
        CustomItemId = customItemId;
    }
}
