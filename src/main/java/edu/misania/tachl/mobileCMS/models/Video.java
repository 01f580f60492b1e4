package edu.misania.tachl.mobileCMS.models;

/**
 * A video item: the path of its video under the app's video URL.
 */
public class Video extends Item {
    private int VideoId;
    private String VideoPath;

    public int getVideoId() {
        return VideoId;
    }

    public String getVideoPath() {
        return VideoPath;
    }
}
