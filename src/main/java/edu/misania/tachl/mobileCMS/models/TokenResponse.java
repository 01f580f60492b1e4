/*
 * Gson fills these public fields from the token endpoint's JSON; each key matches its field name
 * as written, except expires.
 */
package edu.misania.tachl.mobileCMS.models;

import com.google.gson.annotations.SerializedName;

/**
 * The token endpoint's answer.
 */
public class TokenResponse {
    public String access_token;
    public String token_type;
    public Integer expires_in;
    public String refresh_token;
    public String userName;
    /**
     * A Java field cannot be named ".expires", so the annotation maps that JSON key onto this
     * field.
     */
    @SerializedName(".expires")
    public String expires;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUserName() {
        return userName;
    }

    public String getExpires() {
        return expires;
    }
}
