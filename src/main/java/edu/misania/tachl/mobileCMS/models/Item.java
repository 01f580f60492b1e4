package edu.misania.tachl.mobileCMS.models;

import java.io.Serializable;

/**
 * A content item as the server sends it. The styling fields are boxed or strings, so null stands for
 * "not set".
 */
public class Item implements Serializable {

    private Integer BodyFontId;
    private Integer BodyFontSize;
    private String BodyColor;
    private String BodyBackgroundColor;

    public Integer getBodyFontId() {
        return BodyFontId;
    }

    public void setBodyFontId(Integer bodyFontId) {
        BodyFontId = bodyFontId;
    }

    public Integer getBodyFontSize() {
        return BodyFontSize;
    }

    public void setBodyFontSize(Integer bodyFontSize) {
        BodyFontSize = bodyFontSize;
    }

    public String getBodyColor() {
        return BodyColor;
    }

    public void setBodyColor(String bodyColor) {
        BodyColor = bodyColor;
    }

    public String getBodyBackgroundColor() {
        return BodyBackgroundColor;
    }

    public void setBodyBackgroundColor(String bodyBackgroundColor) {
        BodyBackgroundColor = bodyBackgroundColor;
    }
}
