/*
 * One option of a survey question, with its id, text and position and, on a category question, the
 * id and name of the category it belongs to. Every field is boxed or a String, so any of them can
 * be null.
 */
package edu.misania.tachl.mobileCMS.models;

import java.io.Serializable;

/**
 * An option of a survey question, with the category it belongs to on a category question.
 */
public class SurveyQuestionOption implements Serializable {

    private Integer OptionId;
    private Integer CategoryId;
    private String CategoryName;
    /**
     * Only stored here; nothing in this class sorts by it, so code that lists the options must
     * order them itself.
     */
    private Integer OptionOrder;
    private String OptionText;

    public Integer getOptionId() {
        return OptionId;
    }

    public void setOptionId(Integer optionId) {
        OptionId = optionId;
    }

    public Integer getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(Integer categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public Integer getOptionOrder() {
        return OptionOrder;
    }

    public void setOptionOrder(Integer optionOrder) {
        OptionOrder = optionOrder;
    }

    public String getOptionText() {
        return OptionText;
    }

    public void setOptionText(String optionText) {
        OptionText = optionText;
    }
}
