/*
 * One saved answer to a survey question: the chosen option and category ids, and the time of
 * answering in three forms, a Joda DateTime and two strings. The getters and setters only store
 * and return values.
 */
package edu.misania.tachl.mobileCMS.models;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * An answer to a survey question. OptionId and CategoryId are null where none applies or none was
 * chosen.
 */
public class SurveyAnswer implements Serializable {

    /**
     * Integer rather than int, so an answer with no option or category keeps null instead of
     * reading as 0.
     */
    private Integer OptionId;
    private Integer CategoryId;
    /**
     * Joda's DateTime is itself Serializable, so this field goes along when the answer is
     * serialized.
     */
    private DateTime AnswerDateUTC;
    private String AnswerDateDTO;
    private String AnswerDateCTZ;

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

    public DateTime getAnswerDateUTC() {
        return AnswerDateUTC;
    }

    public void setAnswerDateUTC(DateTime answerDateUTC) {
        AnswerDateUTC = answerDateUTC;
    }

    public String getAnswerDateDTO() {
        return AnswerDateDTO;
    }

    public void setAnswerDateDTO(String answerDateDTO) {
        AnswerDateDTO = answerDateDTO;
    }

    public String getAnswerDateCTZ() {
        return AnswerDateCTZ;
    }

    public void setAnswerDateCTZ(String answerDateCTZ) {
        AnswerDateCTZ = answerDateCTZ;
    }
}
