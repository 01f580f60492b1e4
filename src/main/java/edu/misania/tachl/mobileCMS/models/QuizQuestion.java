/*
 * Holds one quiz question: its text, a question image, the two answer images and its list of
 * QuizAnswer choices, each read and written through plain getters and setters.
 */
package edu.misania.tachl.mobileCMS.models;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a quiz with its answers. AnswerImage and SelectedAnswerImage are the images a
 * drag-and-drop answer shows, unselected and selected.
 */
public class QuizQuestion implements Serializable {

    private String QuestionText;
    private String QuestionImage;
    private String AnswerImage;
    private String SelectedAnswerImage;
    /**
     * The setter stores the caller's list itself, so later changes to that list, or to the one the
     * getter returns, show here too. It is null until set.
     */
    private List<QuizAnswer> Answers;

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

    public String getAnswerImage() {
        return AnswerImage;
    }

    public void setAnswerImage(String answerImage) {
        AnswerImage = answerImage;
    }

    public String getSelectedAnswerImage() {
        return SelectedAnswerImage;
    }

    public void setSelectedAnswerImage(String selectedAnswerImage) {
        SelectedAnswerImage = selectedAnswerImage;
    }

    public List<QuizAnswer> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<QuizAnswer> answers) {
        Answers = answers;
    }
}
