package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the quiz id, which reads 0 until set.
 */
@Entity(tableName = "item_quizzes")
public class QuizEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int QuizId;

    public int getQuizId() {
        return QuizId;
    }

    public void setQuizId(int quizId) {
        QuizId = quizId;
    }
}
