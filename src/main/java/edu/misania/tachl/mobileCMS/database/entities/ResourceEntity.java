/*
 * Maps item_resources: a single int primary key stored as recordId, accessed by Room through the
 * getter and setter.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the resource id, which reads 0 until set.
 */
@Entity(tableName = "item_resources")
public class ResourceEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int ResourceId;

    public int getResourceId() {
        return ResourceId;
    }

    public void setResourceId(int resourceId) {
        ResourceId = resourceId;
    }
}
