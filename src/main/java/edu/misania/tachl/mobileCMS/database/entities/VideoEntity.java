package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the video id, which reads 0 until set.
 */
@Entity(tableName = "item_videos")
public class VideoEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int VideoId;

    public int getVideoId() {
        return VideoId;
    }

    public void setVideoId(int videoId) {
        VideoId = videoId;
    }
}
