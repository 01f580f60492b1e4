package edu.misania.tachl.mobileCMS.models;

/**
 * One answer to a form field: the text of a text, date or time field, or the id of one chosen option.
 */
public class FormResult {

    private int FieldId;
    private String ResultText;
    private Integer OptionId;

    public int getFieldId() {
        return FieldId;
    }

    public void setFieldId(int fieldId) {
        FieldId = fieldId;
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
}
