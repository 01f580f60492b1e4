/*
 * Signs a user in with an email and password, trades them for a token, and then sends them on to
 * create or enter a pin. onCreate wires the views and services and asks for the app version. That
 * reply either blocks the screen with an update dialog or starts an automatic login from saved
 * credentials. Manual and automatic logins both call accountService.getToken, and the result comes
 * back through EventBus subscribers, which receive events only between onResume and onPause.
 * onGetToken stores the token data and moves on, while the error, timeout and unauthorized
 * handlers reset the spinner and button and show a dialog.
 */
package melvanex.Pacesetter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import edu.misania.tachl.mobileCMS.events.ApiErrorEvent;
import edu.misania.tachl.mobileCMS.events.ItemEvent;
import edu.misania.tachl.mobileCMS.events.TimeoutEvent;
import edu.misania.tachl.mobileCMS.events.TokenEvent;
import edu.misania.tachl.mobileCMS.events.UnauthorizedEvent;
import edu.misania.tachl.mobileCMS.models.Item;
import edu.misania.tachl.mobileCMS.models.TokenResponse;
import edu.misania.tachl.mobileCMS.services.AccountService;
import edu.misania.tachl.mobileCMS.services.ItemService;
import edu.misania.tachl.mobileCMS.services.UserService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import melvanex.Pacesetter.events.GetAppVersionEvent;
import melvanex.Pacesetter.models.DeviceToken;
import melvanex.Pacesetter.models.LoginInformation;
import melvanex.Pacesetter.models.NetworkUtil;
import melvanex.Pacesetter.models.SettingsManager;
import melvanex.Pacesetter.services.CustomService;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends Activity {

    private ItemService itemService;
    private AccountService accountService;
    private UserService userService;
    private CustomService customService;
    private SettingsManager settingsManager;
    private Item item;
    private TextView forgotMyPasswordButton;
    private TextInputLayout passwordInputLayout;
    private EditText username;
    private EditText password;
    private Button loginBtn;
    private Intent intent;
    private ProgressBar loadingSpinner;
    /**
     * Set to true by autoLogin and to false by a manual button press; onGetToken reads it to
     * decide whether the typed password should be saved.
     */
    private boolean isAutoLogin = false;
    /**
     * Holds this activity so the anonymous Runnable can pass a Context to the network check.
     */
    private Context context = this;

    //Creates login Activity, will automatically login if user/pass saved in settings.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        item = getIntent().getParcelableExtra("item");
        setContentView(R.layout.activity_login);
        settingsManager = new SettingsManager();
        itemService = new ItemService(this, settingsManager);
        accountService = new AccountService(this, settingsManager);
        userService = new UserService(this, settingsManager);
        customService = new CustomService(this, settingsManager);
        username = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        forgotMyPasswordButton = (TextView) findViewById(R.id.forgotMyPasswordBtn);
        passwordInputLayout = (TextInputLayout) findViewById(R.id.passwordInputLayout);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        forgotMyPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show the confirmation dialog
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                alertDialogBuilder.setTitle("Call Northfield Research Staff 555-010-0100");
                alertDialogBuilder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialContactPhone("5550100100");
                    }
                });
                alertDialogBuilder.setNegativeButton("Dismiss", null);
                alertDialogBuilder.show();
            }
        });
        // Only the email is filled in from settings; the password field starts empty, even when a
        // saved password exists.
        username.setText(settingsManager.getUserName(this));

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this as a manual login, so onGetToken will store the password that was
                // typed.
                isAutoLogin = false;
                // Both validators run before the && test, so each invalid field shows its own
                // error in one press instead of stopping at the first.
                boolean isValidName = validateUsername(username);
                boolean isValidData = validatePassword(password);
                if (isValidName && isValidData) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (NetworkUtil.isInternetConnected(context)) {
                                loadingSpinner.setVisibility(View.VISIBLE);
                                // The outcome is not returned here; it arrives later as a
                                // TokenEvent or as an error, timeout or unauthorized event handled
                                // below.
                                accountService.getToken(username.getText().toString(), password.getText().toString(), settingsManager.getClientId(LoginActivity.this), settingsManager.getClientSecret(LoginActivity.this));
                                // Disabled to block repeat requests; every result handler and
                                // onError enable it again.
                                loginBtn.setEnabled(false);
                            } else {
                                onError("We're unable to log you in. Please verify internet connection.");
                            }
                        }
                    });
                }
            }
        });
        password.setTypeface(ResourcesCompat.getFont(this, R.font.helvetica_neue_light));
        passwordInputLayout.setTypeface(ResourcesCompat.getFont(this, R.font.helvetica_neue_light));
        // The spinner is looked up here, after the click listeners are set; the handlers only use
        // it once a click or event fires, which happens after onCreate returns.
        loadingSpinner = (ProgressBar) findViewById(R.id.loadingSpinner);
        // The reply arrives as a GetAppVersionEvent, and onGetAppVersion uses it to decide whether
        // automatic login runs.
        customService.getAppVersion();
    }

    //Registers events
    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber registers twice, so each register here is paired
        // with the unregister in onPause.
        EventBus.getDefault().register(this);
    }

    //Unregisters events
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    //Event triggered after item retrieved
    @Subscribe
    public void onGetItem(ItemEvent itemEvent) {
        loadingSpinner.setVisibility(View.GONE);
        loginBtn.setEnabled(true);
    }

    @Subscribe
    public void onGetAppVersion(GetAppVersionEvent appVersionEvent) {
        // If the version info is missing, nothing happens: no update dialog appears and no
        // automatic login is tried.
        if(appVersionEvent != null && appVersionEvent.getAppVersion() != null) {
            if (!appVersionEvent.getAppVersion().isCurrentVersion()) {
                // Non-cancelable with no buttons, so an outdated app stays blocked behind this
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("New App Version Available");
                builder.setMessage("Please update the app")
                        .setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // Automatic login is attempted only after the version is confirmed current.
                autoLogin();
            }
        }
    }

    @Subscribe
    public void onApiError(ApiErrorEvent apiErrorEvent) {
        loadingSpinner.setVisibility(View.GONE);
        loginBtn.setEnabled(true);
        onError("We're unable to log you in. Please verify that your credentials are correct.");
    }

    @Subscribe
    public void onTimeout(TimeoutEvent timeout) {
        loadingSpinner.setVisibility(View.GONE);
        loginBtn.setEnabled(true);
        onError("We're unable to log you in. Please verify that you are connected to internet.");
    }

    @Subscribe
    public void onUnauthorized(UnauthorizedEvent unauthorized) {
        loadingSpinner.setVisibility(View.GONE);
        loginBtn.setEnabled(true);
        onError("We're unable to log you in. Please verify that your credentials are correct.");
    }

    public void autoLogin() { //If a user/pass is saved in settings
        // All three values must be saved, including the pin, so a user who never finished creating
        // a pin always logs in by hand.
        if (settingsManager.getUserName(this) != null && settingsManager.getPassword(this) != null && settingsManager.getPin(this) != null) {
            isAutoLogin = true;
            // On the offline branch the button stays disabled only until onError re-enables it.
            loginBtn.setEnabled(false);
            if(NetworkUtil.isInternetConnected(context)) {
                loadingSpinner.setVisibility(View.VISIBLE);
                // Uses the stored credentials rather than the text fields, because the password
                // field is empty at this point.
                accountService.getToken(settingsManager.getUserName(this), settingsManager.getPassword(this), settingsManager.getClientId(this), settingsManager.getClientSecret(this));
            } else {
                onError("We're unable to log you in. Please verify internet connection.");
            }
        }
    }

    public void setFragment() {
    }

    private void dialContactPhone(final String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null)));
    }

    public static boolean validateUsername(EditText username) {
        boolean isValid = false;
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = username.getText().toString();
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        } else {
            username.setError("Invalid email address");
        }
        return isValid;
    }

    /**
     * Accepts any text of six or more characters, with spaces counted. "abcde" gets the error;
     * "abcdef" is valid.
     */
    public static boolean validatePassword(EditText password) {
        boolean isValid = false;
        if (password.getText().length() < 6) {
            password.setError("Password is not valid");
        } else {
            isValid = true;
        }
        return isValid;
    }

    //Error function
    //Can be used for all errors, just pass in the error message you want to display.
    public void onError(String message) {
        //displays error
        loadingSpinner.setVisibility(View.GONE);
        // Resets the spinner and button so the user can retry after any failure, no matter which
        // path called this.
        loginBtn.setEnabled(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        // Non-cancelable, so only the OK button closes the dialog; AlertDialog dismisses itself
        // when the button is pressed, which is why the handler is empty.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    //Stores token, and username in settings manager.
    @Subscribe
    public void onGetToken(TokenEvent tokenEvent) {
        loadingSpinner.setVisibility(View.GONE);
        loginBtn.setEnabled(true);
        TokenResponse token = tokenEvent.getToken();
        settingsManager.setToken(this, token.getAccess_token());
        settingsManager.setRefreshToken(this, token.getRefresh_token());
        // The expiry value is saved as its toString() text.
        settingsManager.setTokenExpiration(this, token.getExpires().toString());
        settingsManager.setUserName(this, token.getUserName());
        // On an automatic login the password field is empty, so saving it would overwrite the
        // stored password with an empty string.
        if (!isAutoLogin) {
            settingsManager.setPassword(this, password.getText().toString());
        }
        loadingSpinner.setVisibility(View.GONE);
        // A user with no saved pin is sent to create one; otherwise they enter the existing pin.
        if (settingsManager.getPin(this) == null) { //No pin saved
            intent = new Intent(this, PinCreateActivity.class);
        } else { //Pin saved
            intent = new Intent(this, PinEnterActivity.class);
        }

        DeviceToken pushToken = new DeviceToken();
        pushToken.setToken(FirebaseInstanceId.getInstance().getToken());
        // The device's push token is sent to the server after each successful login.
        customService.postGCMToken(pushToken);

        LoginInformation loginInformation = new LoginInformation(LoginActivity.this);
        customService.postLoginInformation(loginInformation);
        startActivity(intent);
        // Finishing removes the login screen from the back stack, so pressing back on the pin
        // screen does not return here.
        finish();
    }

    /**
     * Builds a readable device name without repeating the maker. With manufacturer "maker" and
     * model "Tab 7" it returns "Maker Tab 7". With model "maker Tab 7", which already starts with
     * the manufacturer, it returns just the capitalized model, "Maker Tab 7".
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
     * Returns "" for null or empty input and changes only the first character, so "tab 7" becomes
     * "Tab 7" while an already capitalized string comes back as it was.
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
}
