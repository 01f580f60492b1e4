/*
 * Holds three parallel groups of styling (label, field and validation), each with a colour string,
 * a font id and a font size. Every value is boxed or a string, so each one may be null
 * independently of the others in its group. Callers must check each value on its own before use.
 * Unboxing a null font id or size into an int throws a NullPointerException. Any font id looked up
 * with Font.fromId finds nothing, because that enum declares no constants.
 */
package edu.misania.tachl.mobileCMS.models;

/**
 * A form item's styling, as the server sends it. Colors are color strings such as "#D84315" and may
 * be null, in which case the field views use the app's colors; font ids and sizes may be null too.
 */
public class Form {

    /**
     * A colour string for the label text, such as "#D84315", or null.
     */
    private String LabelColor;
    /**
     * When null, Font.fromId returns null straight away.
     */
    private Integer LabelFontId;
    /**
     * Boxed, so null means no size was given, while 0 is a size that was sent.
     */
    private Integer LabelFontSize;
    private String FieldColor;
    private Integer FieldFontId;
    private Integer FieldFontSize;
    /**
     * Validation values are read independently of the label and field values, so a null here does
     * not fall back to LabelColor.
     */
    private String ValidationColor;
    private Integer ValidationFontId;
    private Integer ValidationFontSize;

    public String getLabelColor() {
        return LabelColor;
    }

    public void setLabelColor(String labelColor) {
        LabelColor = labelColor;
    }

    public Integer getLabelFontId() {
        return LabelFontId;
    }

    public void setLabelFontId(Integer labelFontId) {
        LabelFontId = labelFontId;
    }

    public Integer getLabelFontSize() {
        return LabelFontSize;
    }

    public void setLabelFontSize(Integer labelFontSize) {
        LabelFontSize = labelFontSize;
    }

    public String getFieldColor() {
        return FieldColor;
    }

    public void setFieldColor(String fieldColor) {
        FieldColor = fieldColor;
    }

    public Integer getFieldFontId() {
        return FieldFontId;
    }

    public void setFieldFontId(Integer fieldFontId) {
        FieldFontId = fieldFontId;
    }

    public Integer getFieldFontSize() {
        return FieldFontSize;
    }

    public void setFieldFontSize(Integer fieldFontSize) {
        FieldFontSize = fieldFontSize;
    }

    public String getValidationColor() {
        return ValidationColor;
    }

    public void setValidationColor(String validationColor) {
        ValidationColor = validationColor;
    }

    public Integer getValidationFontId() {
        return ValidationFontId;
    }

    public void setValidationFontId(Integer validationFontId) {
        ValidationFontId = validationFontId;
    }

    public Integer getValidationFontSize() {
        return ValidationFontSize;
    }

    public void setValidationFontSize(Integer validationFontSize) {
        ValidationFontSize = validationFontSize;
    }
}
