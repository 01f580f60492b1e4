/*
 * Plain bean for one selectable choice: an int id paired with its display text.
 */
package edu.misania.tachl.mobileCMS.models;

/**
 * One choice of a drop-down or multi-drop-down field.
 */
public class FormFieldOption {

    /**
     * A primitive, so it reads 0 until set; FormField's OptionId and OptionIds hold values of this
     * id.
     */
    private int OptionId;
    private String OptionText;

    public int getOptionId() {
        return OptionId;
    }

    public void setOptionId(int optionId) {
        OptionId = optionId;
    }

    public String getOptionText() {
        return OptionText;
    }

    public void setOptionText(String optionText) {
        OptionText = optionText;
    }
}
