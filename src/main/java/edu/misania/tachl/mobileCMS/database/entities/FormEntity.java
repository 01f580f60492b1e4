package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the form id, which reads 0 until set.
 */
@Entity(tableName = "item_forms")
public class FormEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int FormId;

    public int getFormId() {
        return FormId;
    }

    public void setFormId(int formId) {
        FormId = formId;
    }
}
