/*
 * Maps item_surveys, whose only column is the int primary key recordId, reached through the
 * accessors.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the survey id, which reads 0 until set.
 */
@Entity(tableName = "item_surveys")
public class SurveyEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int SurveyId;

    public int getSurveyId() {
        return SurveyId;
    }

    public void setSurveyId(int surveyId) {
        SurveyId = surveyId;
    }
}
