/*
 * Maps item_achievements: a single int primary key in column recordId, reached by Room through the
 * getter and setter.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the achievement item id, which reads 0 until set.
 */
@Entity(tableName = "item_achievements")
public class AchievementItemEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int AchievementItemId;

    public int getAchievementItemId() {
        return AchievementItemId;
    }

    public void setAchievementItemId(int achievementItemId) {
        AchievementItemId = achievementItemId;
    }
}
