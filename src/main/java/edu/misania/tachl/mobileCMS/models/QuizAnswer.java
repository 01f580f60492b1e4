/*
 * One answer choice of a quiz question, an int id and its text; it is Serializable so a
 * QuizQuestion listing it can serialize.
 */
package edu.misania.tachl.mobileCMS.models;

import java.io.Serializable;

public class QuizAnswer implements Serializable {

    /**
     * An int, so an answer whose id was never set reads as 0.
     */
    private int AnswerId;
    private String AnswerText;

    public int getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(int answerId) {
        AnswerId = answerId;
    }

    public String getAnswerText() {
        return AnswerText;
    }

    public void setAnswerText(String answerText) {
        AnswerText = answerText;
    }
}
