/*
 * Keeps a user's login state, tokens, PIN, language and a few flags in the SharedPreferences file
 * "Reg", and makes authenticated HTTP calls to the app's API. Every setter writes through the one
 * shared editor and commits at once, and every getter reads the same preferences, so a value
 * written by any instance is seen by all others. The network methods read the stored access token
 * for a Bearer header, block the calling thread, and turn any failure into a default result
 * instead of throwing. checkLogin and logoutUser decide when to send the user back to
 * LoginActivity.
 */
package melvanex.Pacesetter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import melvanex.Pacesetter.models.BloodPressureSession;
import melvanex.Pacesetter.models.ChartModel;
import melvanex.Pacesetter.models.MedicationAdherence;
import melvanex.Pacesetter.models.Threshold;
import melvanex.Pacesetter.serializers.BloodPressureSessionDeserializer;
import melvanex.Pacesetter.serializers.ChartModelSerializer;

public class UserSession {

    /**
     * Built when the class is first loaded, through the no-argument constructor, so
     * MyApplication.getAppContext() must already return a usable context by then; WelcomeActivity
     * reads the stored token through this instance.
     */
    public static UserSession sharedSession = new UserSession();
    // User pref
    SharedPreferences pref;
    // Editor reference
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    final int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    final String PREFER_NAME = "Reg";
    // All Shared Preferences Keys
    final String IS_USER_LOGIN = "IsUserLoggedIn";
    // User name
    final String KEY_NAME = "Name";
    // Email address
    final String KEY_EMAIL = "Email";
    // ID
    final String KEY_ID = "ID";
    // User First Name
    final String KEY_FIRST_NAME = "FirstName";
    // User Last Name
    final String KEY_LAST_NAME = "LastName";
    // User Number
    final String KEY_Phone_Number = "PhoneNumber";
    // ACCESS TOKEN
    final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    // REFRESH TOKEN
    final String KEY_REFRESH_TOKEN = "REFRESH_TOKEN";
    // EXPIRES IN
    final String KEY_EXPIRES_IN = "EXPIRATION";
    // KEY PASSWORD
    final String KEY_PASSWORD = "Password";
    // KEY DEVICE TOKEN
    final String KEY_DEVICE_TOKEN = "DeviceToken";
    // KEY NUMBER
    final String KEY_NUM = "Num";
    //KEY LAST SCHEDULE
    final String KEY_LAST_SCHEDULE = "SCHID";
    // KEY LANGUAGE
    final String KEY_LANGUAGE = "LANG";
    // KEY PIN
    final String KEY_PIN = "PIN";
    // KEY APP VERSION
    final String KEY_VERSION = "VERSION";
    // KEY MANUAL PILL
    final String KEY_MANUAL_PILL = "MANUAL_PILL";
    // VERSION NAME
    final String VERSIONNAME = "1.16";

    /**
     * Uses the application context; the other constructor keeps whatever context it is given, and
     * checkLogin and logoutUser later start LoginActivity from that context.
     */
    public UserSession() {
        this._context = MyApplication.getAppContext();
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public UserSession(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     */

    //add login
    public void createUserLoginSession(String email, String password, String accessToken, String refreshToken) {
        // Storing login value as TRUE
        editor.putBoolean(IS_USER_LOGIN, true);

        // Storing token
        editor.putString(KEY_ACCESS_TOKEN, accessToken);

        // Storing refresh token
        editor.putString(KEY_REFRESH_TOKEN, refreshToken);

        // Storing email in pref
        editor.putString(KEY_EMAIL, email);

        // Storing password in pref
        editor.putString(KEY_PASSWORD, password);

        // commit changes
        editor.commit();
    }

    //set User Token
    public void setUserToken(String AccessToken) {
        // Storing token
        editor.putString(KEY_ACCESS_TOKEN, AccessToken);

        // commit changes
        editor.commit();
    }

    //Set User Refresh Token
    public void setUserRefresh(String RefreshToken) {
        // Storing refresh token
        editor.putString(KEY_REFRESH_TOKEN, RefreshToken);

        // commit changes
        editor.commit();
    }

    //set user expired time
    public void setUserExpires(String ExpireTime) {
        // Storing expiry time
        editor.putString(KEY_EXPIRES_IN, ExpireTime);

        // commit changes
        editor.commit();
    }

    /**
     * Stored apart from the login session, yet logoutUser's clear removes it along with every
     * other key.
     */
    public void setDeviceToken(String Token) {
        editor.putString(KEY_DEVICE_TOKEN, Token);

        // commit changes
        editor.commit();
    }

    /**
     * Returns false only when an expiry value is stored and parses to a positive integer: "3600"
     * gives false, while "0", "-5" or no value give true. A stored value that is not a whole
     * number makes Integer.valueOf throw NumberFormatException out of this method.
     */
    public boolean checkExpired() {
        Boolean expired = true;

        if (pref.getString(KEY_EXPIRES_IN, null) != null) {
            if (Integer.valueOf(pref.getString(KEY_EXPIRES_IN, null)) > 0) {
                expired = false;
            }
        }

        return expired;
    }

    /**
     * Returns "" rather than null when no token is stored, so callers compare with equals(""), as
     * WelcomeActivity does; checkUserToken reads the same key in the same way.
     */
    public String getUserToken() {
        String token = "";
        if (pref.getString(KEY_ACCESS_TOKEN, null) != null) {
            token = pref.getString(KEY_ACCESS_TOKEN, null);
        }
        return token;
    }

    public String getRefreshToken() {
        String refresh = "";
        if (pref.getString(KEY_REFRESH_TOKEN, null) != null) {
            refresh = pref.getString(KEY_REFRESH_TOKEN, null);
        }
        return refresh;
    }

    public int getExpires() {
        // With no stored value the string "0" is parsed, so the result is 0; a non-numeric value
        // throws NumberFormatException, as in checkExpired.
        return Integer.valueOf(pref.getString(KEY_EXPIRES_IN, null) != null ? pref.getString(KEY_EXPIRES_IN, null) : "0");
    }

    public String getDeviceToken() {
        return pref.getString(KEY_DEVICE_TOKEN, null) != null ? pref.getString(KEY_DEVICE_TOKEN, null) : "";
    }

    /**
     * The PIN is kept exactly as given, with no format check; checkUserPin hands back "" until one
     * is stored.
     */
    public void addUserPin(String Pin) {
        editor.putString(KEY_PIN, Pin);
        editor.commit();
    }

    public String checkUserPin() {
        String pin = "";
        if (pref.getString(KEY_PIN, null) != null) {
            pin = pref.getString(KEY_PIN, null);
        }
        return pin;
    }


    //Check for User Login -- token
    public boolean hasLoggedInPast() {
        // true once an access token has been stored
        return (pref.getString(KEY_ACCESS_TOKEN, null) != null);
    }


    public String checkUserToken() {
        String token = "";

        if (pref.getString(KEY_ACCESS_TOKEN, null) != null) {
            token = pref.getString(KEY_ACCESS_TOKEN, null);
        }
        return token;
    }

    /**
     * Overwrites only the email key; the flag read by isUserLoggedIn is left as it was, so this
     * alone does not mark the user as logged in.
     */
    public void setUserLoggedIn(String Email) {
        editor.putString(KEY_EMAIL, Email);
        editor.commit();
    }

    public String getUserLoggedIn() {
        String userEmail = "";
        if (pref.getString(KEY_EMAIL, null) != null) {
            userEmail = pref.getString(KEY_EMAIL, null);
        }
        return userEmail;
    }

    public void setPassLoggedIn(String Password) {
        editor.putString(KEY_PASSWORD, Password);
        editor.commit();
    }

    /**
     * Unlike the email and token getters this returns null, not "", when nothing is stored;
     * checkSubID, checkSubNbr, checkFirstName and checkLastName behave the same way.
     */
    public String getPassLoggedIn() {
        // return password
        return pref.getString(KEY_PASSWORD, null);
    }

    public String checkSubID() {
        // return Sub ID
        return pref.getString(KEY_ID, null);
    }

    public String checkSubNbr() {
        // return Sub number
        return pref.getString(KEY_NUM, null);
    }

    /**
     * Falls back to "1" both when the key is missing and when it holds an empty string, so the
     * returned ID is never null or empty.
     */
    public String checkSchID() {
        // return User Sch ID
        String id = pref.getString(KEY_LAST_SCHEDULE, null);
        if (id == null || id.isEmpty()) {
            id = "1";
        }
        Log.d("DBG", "Check SchID: " + id);

        return id;
    }

    public String checkFirstName() {
        // return User first name
        return pref.getString(KEY_FIRST_NAME, null);
    }

    public String checkLastName() {
        //return user last name
        return pref.getString(KEY_LAST_NAME, null);
    }

    public void changeLanguage(String language) {
        editor.putString(KEY_LANGUAGE, language);
        editor.commit();
    }

    public void setKeyManualPill(boolean isManual) {
        editor.putBoolean(KEY_MANUAL_PILL, isManual);
        editor.commit();
    }

    //check if language is english
    public Boolean checkIfEnglish() {
        // A missing language counts as "Spanish", so the result is true only for the exact,
        // case-sensitive value "English"; "english" or no stored value both give false.
        String lang = pref.getString(KEY_LANGUAGE, null) != null ? pref.getString(KEY_LANGUAGE, null) : "Spanish";

        return lang.equals("English");
    }

    public Boolean checkForVersion() {
        // get version
        return pref.getBoolean(KEY_VERSION, false);
    }

    /**
     * Reads the flag setKeyManualPill writes; false until that has been called with true.
     */
    public Boolean checkForManual() {
        return pref.getBoolean(KEY_MANUAL_PILL, false);
    }

    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     */

    public boolean checkLogin() {
        // Check login status
        if (!this.isUserLoggedIn()) {

            // user is not logged in redirect to login page
            Intent i = new Intent(_context, LoginActivity.class);
            // Closing all other activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new flag to start new activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activiyt
            _context.startActivity(i);
            // true means the user was not logged in and LoginActivity was started; false means
            // nothing was done. FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity
            // context such as the application context.
            return true;
        } else {
            return false;
        }
    }

    /*
     * Get stored session data
     * */

    public HashMap<String, String> getUserDetails() {
        // The map always holds the three keys Name, Email and ACCESS_TOKEN, and any of their
        // values is null when not stored.
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));

        // user email id
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));

        // user AccessToken
        user.put(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, null));

        // return user
        return user;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all values from shared pre
        // Token, PatientID and Email address
        editor.clear();
        // clear() drops every key in "Reg", including the PIN, language, device token and
        // manual-pill flag, not just the login data; afterwards checkIfEnglish returns false and
        // getDeviceToken returns "". The commit writes this before LoginActivity is started.
        editor.commit();

        // After logout redirect user to Login page
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all other activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new flag to start new activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        _context.startActivity(i);

    }


    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isUserLoggedIn() {
        // Within this class only createUserLoginSession sets this flag to true and only
        // logoutUser's clear removes it; hasLoggedInPast instead checks whether a token exists.
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    /**
     * With manufacturer "abc" and model "abc 5" the model already starts with the maker, giving
     * "Abc 5"; with model "Z9" the result is "Abc Z9". The prefix test is case-sensitive, so model
     * "ABC 5" gives "Abc ABC 5".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest as it is; null or empty input gives
     * "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Fetches GET /api/User/Thresholds under the base URL in R.string.api_base. A network error, a
     * non-200 status or unparsable JSON all leave the fresh default Threshold, so callers cannot
     * tell a failure from an empty result. Must run off the main thread, since execute blocks and
     * Android rejects network calls there.
     */
    public Threshold GetThreshold(Context contx){

        Threshold thresh = new Threshold();
        String basePath = contx.getResources().getString(R.string.api_base);
        HttpClient httpClient = new DefaultHttpClient();

        HttpGet httpGet = new HttpGet(basePath + "/api/User/Thresholds");
        httpGet.setHeader("Authorization", "Bearer " + pref.getString(KEY_ACCESS_TOKEN, null));

        HttpResponse response = null;
        try {
            response = httpClient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();

        }

        if (response != null) {
            BasicResponseHandler responseHandler = new BasicResponseHandler();
            try {

                String jsonResponse = responseHandler
                        .handleResponse(response);

                String statusCode = String.valueOf(response.getStatusLine().getStatusCode());
                if (statusCode.equals("401")) {

                } else if (statusCode.equals("200")) {

                    JSONObject queryResponse = new JSONObject(jsonResponse);
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    Gson gson = gsonBuilder.create();
                    // The body first goes through JSONObject, so a reply that is not a JSON object
                    // throws before Gson runs and the default Threshold is returned.
                    thresh = gson.fromJson(queryResponse.toString(), Threshold.class);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return thresh;
    }

    /**
     * Posts chartModel, written by ChartModelSerializer, to /api/MedicationActivity/Adherence and
     * reads a MedicationAdherence from a 200 reply; any failure returns the new default object, as
     * in GetThreshold.
     */
    public MedicationAdherence GetMedicationAdherence(Context contx, ChartModel chartModel){

        MedicationAdherence medA = new MedicationAdherence();
        String basePath = contx.getResources().getString(R.string.api_base);
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost request = new HttpPost(basePath+"/api/MedicationActivity/Adherence");
        request.setHeader("Authorization", "Bearer " + pref.getString(KEY_ACCESS_TOKEN, null));
        request.setHeader("Content-Type", "application/json");
        request.setHeader("Accept", "application/json");

        GsonBuilder gsonBuilder = new GsonBuilder();
        // serializeNulls keeps null fields in the body as explicit JSON nulls instead of dropping
        // them; pretty printing only adds whitespace.
        gsonBuilder.setPrettyPrinting().serializeNulls();
        gsonBuilder.registerTypeAdapter(ChartModel.class, new ChartModelSerializer());
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(chartModel);

        try {
            // If the entity cannot be built the exception is only logged and the POST is still
            // sent, with no body.
            StringEntity jsonEntity = new StringEntity(json);
            request.setEntity(jsonEntity);


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //httpclient is your Apache HttpClient
        HttpResponse response = null;
        try {
            response = httpClient.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            BasicResponseHandler responseHandler = new BasicResponseHandler();
            try {
                String jsonResponse = responseHandler.handleResponse(response);
                String statusCode = String.valueOf(response.getStatusLine().getStatusCode());
                if (statusCode.equals("401")) {

                } else if (statusCode.equals("200")) {

                    JSONObject queryResponse = new JSONObject(jsonResponse);
                    GsonBuilder medAGsonBuilder = new GsonBuilder();
                    Gson medAGson = medAGsonBuilder.create();
                    medA = medAGson.fromJson(queryResponse.toString(), MedicationAdherence.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return medA;
    }

    /**
     * Gives true or false only for a 200 reply; every other outcome gives null, so callers must
     * handle three states.
     */
    public Boolean GetBPThresholdBreach(Context contx){


        String basePath = contx.getResources().getString(R.string.api_base);
        HttpClient httpClient = new DefaultHttpClient();

        HttpGet httpGet = new HttpGet(basePath + "/api/BloodPressure/Breach");
        httpGet.setHeader("Authorization", "Bearer " + pref.getString(KEY_ACCESS_TOKEN, null));

        HttpResponse response = null;
        try {
            response = httpClient.execute(httpGet);
        } catch (Exception e) {
            e.printStackTrace();

        }

        if (response != null) {
            BasicResponseHandler responseHandler = new BasicResponseHandler();
            try {

                String jsonResponse = responseHandler
                        .handleResponse(response);

                String statusCode = String.valueOf(response.getStatusLine().getStatusCode());
                if (statusCode.equals("401")) {

                } else if (statusCode.equals("200")) {

                    // A substring test on the lower-cased body, so "true", "True" and
                    // {"breach":true} all give true; any other 200 body gives false.
                    if(jsonResponse.toLowerCase().contains("true")){
                        return true;
                    }
                    return false;
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        // null: the server gave no answer, so a breach is neither shown nor ruled out
        return null;
    }

    /**
     * Posts the chart model to /api/BloodPressure/Sessions as GetMedicationAdherence does and
     * expects a JSON array of sessions back. The list starts empty and is returned even on
     * failure, so an empty result covers both no sessions and an error.
     */
    public List<BloodPressureSession> GetBPSessions(Context contx, ChartModel model){

        List<BloodPressureSession> sessions = new ArrayList<>();

        String basePath = contx.getResources().getString(R.string.api_base);
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(basePath + "/api/BloodPressure/Sessions");
        httpPost.setHeader("Authorization", "Bearer " + pref.getString(KEY_ACCESS_TOKEN, null));
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("Accept", "application/json");

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting().serializeNulls();
        gsonBuilder.registerTypeAdapter(ChartModel.class, new ChartModelSerializer());
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(model);

        try {
            StringEntity jsonEntity = new StringEntity(json);
            httpPost.setEntity(jsonEntity);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        HttpResponse response = null;
        try {
            response = httpClient.execute(httpPost);
        } catch (Exception e) {
            e.printStackTrace();

        }

        if (response != null) {
            BasicResponseHandler responseHandler = new BasicResponseHandler();
            try {

                String jsonResponse = responseHandler
                        .handleResponse(response);

                String statusCode = String.valueOf(response.getStatusLine().getStatusCode());
                if (statusCode.equals("401")) {

                } else if (statusCode.equals("200")) {

                    // A body that is not a JSON array throws here, and the empty list is returned.
                    JSONArray queryResponse = new JSONArray(jsonResponse);
                    for (int i = 0; i < queryResponse.length(); i++) {
                        JSONObject sessionObj = queryResponse.getJSONObject(i);

                        GsonBuilder sessionsGsonBuilder = new GsonBuilder();
                        sessionsGsonBuilder.registerTypeAdapter(BloodPressureSession.class, new BloodPressureSessionDeserializer());

                        Gson sessionsGson = sessionsGsonBuilder.create();
                        // Each element goes through BloodPressureSessionDeserializer. If element i
                        // throws, the loop stops and the sessions read before it are kept: of five
                        // elements with the third unparsable, two are returned.
                        BloodPressureSession session = sessionsGson.fromJson(sessionObj.toString(), BloodPressureSession.class);
                        sessions.add(session);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }


        return sessions;
    }
}
