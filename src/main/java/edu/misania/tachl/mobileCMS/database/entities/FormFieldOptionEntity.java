/*
 * Room mapping for form_field_options, with one instance per row and getters and setters that pass
 * values through with no validation.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "form_field_options")
public class FormFieldOptionEntity {

    @PrimaryKey
    @ColumnInfo(name = "formFieldOptionId")
    private int OptionId;
    /**
     * This column has the same name as the key column of form_fields. No foreign key is declared,
     * so the database does not check that a matching row exists.
     */
    @ColumnInfo(name = "formFieldId")
    private int FieldId;
    private String OptionText;
    private int OptionValue;
    /**
     * The order is stored in column position, the same column name FormFieldEntity uses for its
     * order.
     */
    @ColumnInfo(name = "position")
    private int OptionOrder;
    private boolean Deleted;

    public int getOptionId() {
        return OptionId;
    }

    public void setOptionId(int optionId) {
        OptionId = optionId;
    }

    public int getFieldId() {
        return FieldId;
    }

    public void setFieldId(int fieldId) {
        FieldId = fieldId;
    }

    public String getOptionText() {
        return OptionText;
    }

    public void setOptionText(String optionText) {
        OptionText = optionText;
    }

    public int getOptionValue() {
        return OptionValue;
    }

    public void setOptionValue(int optionValue) {
        OptionValue = optionValue;
    }

    public int getOptionOrder() {
        return OptionOrder;
    }

    public void setOptionOrder(int optionOrder) {
        OptionOrder = optionOrder;
    }

    public boolean isDeleted() {
        return Deleted;
    }

    public void setDeleted(boolean deleted) {
        Deleted = deleted;
    }
}
