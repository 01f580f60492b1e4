/*
 * Room table definition for form_fields, with one instance per row, read and written by Room
 * through plain getters and setters that do no checks. Three fields map to column names that
 * differ from their field names. Every other field uses its field name as the column name, so
 * renaming such a field also renames its column and changes the schema.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "form_fields")
public class FormFieldEntity {

    /**
     * autoGenerate is not set, so the key is used as given. An instance whose setFieldId was never
     * called carries 0, so two such inserts would share key 0.
     */
    @PrimaryKey
    @ColumnInfo(name = "formFieldId")
    private int FieldId;
    @ColumnInfo(name = "formId")
    private int FormId;
    /**
     * FieldTypeId and FieldOrder are primitive ints, so Room stores them as NOT NULL columns that
     * read 0 until set.
     */
    private int FieldTypeId;
    @ColumnInfo(name = "position")
    private int FieldOrder;
    /**
     * FileType is boxed, so its column allows NULL; callers must null-check it before unboxing
     * into an int or a NullPointerException is thrown.
     */
    private Integer FileType;
    private String Label;
    private String ButtonText;
    /**
     * These three primitive booleans are false on a new instance and can never be NULL in their
     * columns.
     */
    private boolean Required;
    private boolean Deleted;
    private boolean Persistent;

    public int getFieldId() {
        return FieldId;
    }

    public void setFieldId(int fieldId) {
        FieldId = fieldId;
    }

    public int getFormId() {
        return FormId;
    }

    public void setFormId(int formId) {
        FormId = formId;
    }

    public int getFieldTypeId() {
        return FieldTypeId;
    }

    public void setFieldTypeId(int fieldTypeId) {
        FieldTypeId = fieldTypeId;
    }

    public int getFieldOrder() {
        return FieldOrder;
    }

    public void setFieldOrder(int fieldOrder) {
        FieldOrder = fieldOrder;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getButtonText() {
        return ButtonText;
    }

    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public Integer getFileType() {
        return FileType;
    }

    public void setFileType(Integer fileType) {
        FileType = fileType;
    }

    public boolean isRequired() {
        return Required;
    }

    public void setRequired(boolean required) {
        Required = required;
    }

    public boolean isDeleted() {
        return Deleted;
    }

    public void setDeleted(boolean deleted) {
        Deleted = deleted;
    }

    public boolean isPersistent() {
        return Persistent;
    }

    public void setPersistent(boolean persistent) {
        Persistent = persistent;
    }
}
