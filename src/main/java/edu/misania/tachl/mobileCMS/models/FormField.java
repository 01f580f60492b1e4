package edu.misania.tachl.mobileCMS.models;

import java.util.List;

/**
 * One field of a form with its options and the user's saved answer: ResultText for text, date and
 * time fields, OptionId for a drop-down, OptionIds for a multi-drop-down. A null answer means none
 * was saved.
 */
public class FormField {

    private int FieldId;
    private String Label;
    private boolean Required;
    private List<FormFieldOption> Options;
    private String ResultText;
    private Integer OptionId;
    private List<Integer> OptionIds;

    public int getFieldId() {
        return FieldId;
    }

    public void setFieldId(int fieldId) {
        FieldId = fieldId;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public boolean isRequired() {
        return Required;
    }

    public void setRequired(boolean required) {
        Required = required;
    }

    public List<FormFieldOption> getOptions() {
        return Options;
    }

    public void setOptions(List<FormFieldOption> options) {
        Options = options;
    }

    public String getResultText() {
        return ResultText;
    }

    public void setResultText(String resultText) {
        ResultText = resultText;
    }

    public Integer getOptionId() {
        return OptionId;
    }

    public void setOptionId(Integer optionId) {
        OptionId = optionId;
    }

    public List<Integer> getOptionIds() {
        return OptionIds;
    }

    public void setOptionIds(List<Integer> optionIds) {
        OptionIds = optionIds;
    }
}
