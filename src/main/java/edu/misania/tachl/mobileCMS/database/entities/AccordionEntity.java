/*
 * Maps the item_accordions table, whose single int primary key sits in column recordId. Room
 * reaches the private field through its getter and setter.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the accordion id, which reads 0 until set.
 */
@Entity(tableName = "item_accordions")
public class AccordionEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int AccordionId;

    public int getAccordionId() {
        return AccordionId;
    }

    public void setAccordionId(int accordionId) {
        AccordionId = accordionId;
    }
}
