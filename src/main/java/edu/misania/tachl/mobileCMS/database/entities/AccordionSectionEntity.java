/*
 * Maps accordion_sections: each row ties a section id to its accordion and gives it a place. Field
 * and column names differ here, so queries must use the column names.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Holds one section of an accordion, linked by AccordionId.
 */
@Entity(tableName = "accordion_sections")
public class AccordionSectionEntity {

    @PrimaryKey
    @ColumnInfo(name = "accordionSectionId")
    private int SectionId;
    /**
     * A plain int column with no foreign key declared, so Room does not check that the accordion
     * row exists.
     */
    @ColumnInfo(name = "accordionId")
    private int AccordionId;
    /**
     * Stored as "position"; queries that order sections use that column name, not SectionOrder.
     */
    @ColumnInfo(name = "position")
    private int SectionOrder;

    public int getSectionId() {
        return SectionId;
    }

    public void setSectionId(int sectionId) {
        SectionId = sectionId;
    }

    public int getAccordionId() {
        return AccordionId;
    }

    public void setAccordionId(int accordionId) {
        AccordionId = accordionId;
    }

    public int getSectionOrder() {
        return SectionOrder;
    }

    public void setSectionOrder(int sectionOrder) {
        SectionOrder = sectionOrder;
    }
}
