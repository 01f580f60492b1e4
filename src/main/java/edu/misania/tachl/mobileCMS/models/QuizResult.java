package edu.misania.tachl.mobileCMS.models;

import org.joda.time.DateTime;

/**
 * The answer chosen for a quiz question, with when it was given: in UTC, with the device's offset
 * and with the device's time zone id.
 */
public class QuizResult {

    private int AnswerId;
    private DateTime AnswerDateUTC;
    private String AnswerDateDTO;
    private String AnswerDateCTZ;

    public int getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(int answerId) {
        AnswerId = answerId;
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
