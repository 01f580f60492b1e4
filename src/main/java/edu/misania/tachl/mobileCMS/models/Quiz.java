/*
 * Holds, on top of what Item gives every item, two parallel sets of display settings: one for the
 * quiz's answer lists and one for the answer that is selected. Each set has a colour string, a
 * background colour string, a background alpha, a font id and a font size. All ten fields are
 * boxed or String types, so a setting that was never given stays null rather than reading as zero.
 * The getters and setters only read and write the fields, with no range or format checks.
 */
package edu.misania.tachl.mobileCMS.models;

/**
 * A quiz item: the styling of its answer lists, and of the answer that is selected.
 */
public class Quiz extends Item {

    private String ListColor;
    private String ListBackgroundColor;
    /**
     * Stored exactly as given; nothing here limits the alpha to a range such as 0 to 1.
     */
    private Float ListBackgroundAlpha;
    private Integer ListFontId;
    private Integer ListFontSize;
    private String SelectedColor;
    private String SelectedBackgroundColor;
    /**
     * Like ListBackgroundAlpha, kept as given with no range check.
     */
    private Float SelectedBackgroundAlpha;
    private Integer SelectedFontId;
    private Integer SelectedFontSize;

    public String getListColor() {
        return ListColor;
    }

    public void setListColor(String listColor) {
        ListColor = listColor;
    }

    public String getListBackgroundColor() {
        return ListBackgroundColor;
    }

    public void setListBackgroundColor(String listBackgroundColor) {
        ListBackgroundColor = listBackgroundColor;
    }

    public Float getListBackgroundAlpha() {
        return ListBackgroundAlpha;
    }

    public void setListBackgroundAlpha(Float listBackgroundAlpha) {
        ListBackgroundAlpha = listBackgroundAlpha;
    }

    public Integer getListFontId() {
        return ListFontId;
    }

    public void setListFontId(Integer listFontId) {
        ListFontId = listFontId;
    }

    public Integer getListFontSize() {
        return ListFontSize;
    }

    public void setListFontSize(Integer listFontSize) {
        ListFontSize = listFontSize;
    }

    public String getSelectedColor() {
        return SelectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        SelectedColor = selectedColor;
    }

    public String getSelectedBackgroundColor() {
        return SelectedBackgroundColor;
    }

    public void setSelectedBackgroundColor(String selectedBackgroundColor) {
        SelectedBackgroundColor = selectedBackgroundColor;
    }

    public Float getSelectedBackgroundAlpha() {
        return SelectedBackgroundAlpha;
    }

    public void setSelectedBackgroundAlpha(Float selectedBackgroundAlpha) {
        SelectedBackgroundAlpha = selectedBackgroundAlpha;
    }

    public Integer getSelectedFontId() {
        return SelectedFontId;
    }

    public void setSelectedFontId(Integer selectedFontId) {
        SelectedFontId = selectedFontId;
    }

    public Integer getSelectedFontSize() {
        return SelectedFontSize;
    }

    public void setSelectedFontSize(Integer selectedFontSize) {
        SelectedFontSize = selectedFontSize;
    }
}
