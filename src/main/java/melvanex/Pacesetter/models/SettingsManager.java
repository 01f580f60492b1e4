/*
 * Keeps the login session in one private SharedPreferences file, with every stored value going
 * through one get/set pair, while the client id, client secret and server URLs come from string
 * resources and so are untouched by logout. Getters return null for keys never set.
 */
package melvanex.Pacesetter.models;

import android.content.Context;
import android.content.SharedPreferences;

import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

import melvanex.Pacesetter.R;

/**
 * The app's settings. The session values are kept in UserSession's preferences under its keys, so
 * that what is stored here is what UserSession reads.
 */
public class SettingsManager implements AppSettings {
    private static final String PREFER_NAME = "Reg";
    private static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String KEY_REFRESH_TOKEN = "REFRESH_TOKEN";
    private static final String KEY_EXPIRES_IN = "EXPIRATION";
    private static final String KEY_EMAIL = "Email";
    private static final String KEY_PASSWORD = "Password";
    private static final String KEY_PIN = "PIN";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE);
    }

    private String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private void set(Context context, String key, String value) {
        // commit writes synchronously, so the value is stored when set returns; a null value
        // removes the key.
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * The user name is stored under the Email key.
     */
    public String getUserName(Context context) {
        return get(context, KEY_EMAIL);
    }

    public void setUserName(Context context, String userName) {
        set(context, KEY_EMAIL, userName);
    }

    public String getPassword(Context context) {
        return get(context, KEY_PASSWORD);
    }

    public void setPassword(Context context, String password) {
        set(context, KEY_PASSWORD, password);
    }

    public String getPin(Context context) {
        return get(context, KEY_PIN);
    }

    public void setPin(Context context, String pin) {
        set(context, KEY_PIN, pin);
    }

    @Override
    public String getToken(Context context) {
        return get(context, KEY_ACCESS_TOKEN);
    }

    public void setToken(Context context, String token) {
        set(context, KEY_ACCESS_TOKEN, token);
    }

    /**
     * Refresh token and expiry are only written here; nothing in this class reads them back.
     */
    public void setRefreshToken(Context context, String refreshToken) {
        set(context, KEY_REFRESH_TOKEN, refreshToken);
    }

    public void setTokenExpiration(Context context, String expiration) {
        set(context, KEY_EXPIRES_IN, expiration);
    }

    /**
     * Read from resources on each call, never from the stored preferences.
     */
    public String getClientId(Context context) {
        return context.getString(R.string.client_id);
    }

    public String getClientSecret(Context context) {
        return context.getString(R.string.client_secret);
    }

    @Override
    public String getApiUrl(Context context) {
        // A slash is always appended to the base from resources, so the result ends with that
        // added slash.
        return context.getString(R.string.api_base) + "/";
    }

    @Override
    public String getImageUrl(Context context) {
        return context.getString(R.string.image_url);
    }

    @Override
    public String getVideoUrl(Context context) {
        return context.getString(R.string.video_url);
    }

    /**
     * Clears the saved session: credentials, PIN and tokens.
     */
    public void logout(Context context) {
        // Clears every key in the Reg file, not only the ones named above, and commits at once.
        prefs(context).edit().clear().commit();
    }
}
