package edu.misania.tachl.mobileCMS.models;

/**
 * A font that the CMS names by id, with the path of its file in the app's assets. No font id is
 * named anywhere in the app and it ships no font files, so fromId finds none and the views keep
 * their default typeface.
 */
public enum Font {
    ;

    private final int fontId;
    private final String fontPath;

    Font(int fontId, String fontPath) {
        this.fontId = fontId;
        this.fontPath = fontPath;
    }

    public String getFontPath() {
        return fontPath;
    }

    /**
     * Returns the font with this id, or null when there is none.
     */
    public static Font fromId(Integer fontId) {
        for (Font font : values()) {
            if (fontId != null && font.fontId == fontId) {
                return font;
            }
        }
        return null;
    }
}
