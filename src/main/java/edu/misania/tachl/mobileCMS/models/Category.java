/*
 * Plain bean that groups survey question options under one category id and name. Every field
 * starts null and is filled only through its setter.
 */
package edu.misania.tachl.mobileCMS.models;

import java.util.List;

/**
 * The options of a category question that share one category.
 */
public class Category {

    /**
     * Boxed, so a missing id reads as null rather than 0; unboxing it then throws.
     */
    private Integer CategoryId;
    private String CategoryName;
    /**
     * Null until set, with no empty-list default, so callers must check before iterating.
     */
    private List<SurveyQuestionOption> QuestionOptions;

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

    public List<SurveyQuestionOption> getQuestionOptions() {
        return QuestionOptions;
    }

    public void setQuestionOptions(List<SurveyQuestionOption> questionOptions) {
        QuestionOptions = questionOptions;
    }
}
