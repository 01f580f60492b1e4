/*
 * Carries one survey question's text, image and HTML body together with two lists: the options
 * offered and the answers saved. Both lists are stored by reference through their setters and are
 * null until set.
 */
package edu.misania.tachl.mobileCMS.models;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a survey. Body is the HTML of a content page; Answers holds saved answers, if any.
 */
public class SurveyQuestion implements Serializable {

    private String QuestionText;
    private String QuestionImage;
    private String Body;
    /**
     * Each option can carry a category id and name, so this one list serves plain questions and
     * category questions alike.
     */
    private List<SurveyQuestionOption> QuestionOptions;
    /**
     * Kept apart from QuestionOptions: an answer points back to its option and category only
     * through OptionId and CategoryId, not by holding the option.
     */
    private List<SurveyAnswer> Answers;

    public String getQuestionText() {
        return QuestionText;
    }

    public void setQuestionText(String questionText) {
        QuestionText = questionText;
    }

    public String getQuestionImage() {
        return QuestionImage;
    }

    public void setQuestionImage(String questionImage) {
        QuestionImage = questionImage;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public List<SurveyQuestionOption> getQuestionOptions() {
        return QuestionOptions;
    }

    public void setQuestionOptions(List<SurveyQuestionOption> questionOptions) {
        QuestionOptions = questionOptions;
    }

    public List<SurveyAnswer> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<SurveyAnswer> answers) {
        Answers = answers;
    }
}
