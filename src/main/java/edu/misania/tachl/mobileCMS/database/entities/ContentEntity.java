package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the content item id, which reads 0 until set.
 */
@Entity(tableName = "item_content")
public class ContentEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int ContentId;

    public int getContentId() {
        return ContentId;
    }

    public void setContentId(int contentId) {
        ContentId = contentId;
    }
}
