/*
 * Runs a four-digit PIN entry screen. Digit keys append to a shared list, and four radio buttons
 * fill in one per digit. On the fourth digit the list is compared with the PIN that
 * SettingsManager returns. A match opens MainListActivity, while a miss counts toward three,
 * changes the warning, clears the indicators, and on the third miss logs out and opens
 * LoginActivity. Clear and delete keys edit the list, the forgot link offers the dialer, and back
 * is ignored. The digit count, the list and the miss count are static, and all listeners share
 * them.
 */
package melvanex.Pacesetter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.misania.tachl.mobileCMS.models.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melvanex.Pacesetter.menu.MainListActivity;
import melvanex.Pacesetter.models.SettingsManager;

public class PinEnterActivity extends Activity {


    @BindView(R.id.tv_0) protected TextView mTv0;
    @BindView(R.id.tv_1) protected TextView mTv1;
    @BindView(R.id.tv_2) protected TextView mTv2;
    @BindView(R.id.tv_3) protected TextView mTv3;
    @BindView(R.id.tv_4) protected TextView mTv4;
    @BindView(R.id.tv_5) protected TextView mTv5;
    @BindView(R.id.tv_6) protected TextView mTv6;
    @BindView(R.id.tv_7) protected TextView mTv7;
    @BindView(R.id.tv_8) protected TextView mTv8;
    @BindView(R.id.tv_9) protected TextView mTv9;
    @BindView(R.id.tv_c) protected TextView mTvC;
    @BindView(R.id.tv_del) protected TextView mTvDel;
    /**
     * Shows the wrong-PIN warning. The next digit press hides it again.
     */
    @BindView(R.id.tv_pin_wrong) protected TextView mTvWrongPin;
    @BindView(R.id.rb_1) protected RadioButton mRb1;
    @BindView(R.id.rb_2) protected RadioButton mRb2;
    @BindView(R.id.rb_3) protected RadioButton mRb3;
    @BindView(R.id.rb_4) protected RadioButton mRb4;
    /**
     * Hidden in onCreate. Its listener logs out and opens the login screen.
     */
    @BindView(R.id.tv_logout) protected TextView mLogout;
    @BindView(R.id.tv_forgot) protected TextView mForgot;

    /**
     * numPressed and pin are static, so they outlive any one instance; onCreate resets them.
     */
    private static int numPressed;
    /**
     * Holds the typed digits as one-character strings in press order. It grows and shrinks
     * together with numPressed.
     */
    private static ArrayList<String> pin = new ArrayList<>();
    /**
     * This activity, kept as a Context for the anonymous listeners.
     */
    private final Context ctx = this;
    /**
     * Misses since onCreate. The digit listener logs out when this reaches 3.
     */
    private static int numWrong;
    private SettingsManager settingsManager;
    private Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_enter);
        ButterKnife.bind(PinEnterActivity.this);
        mLogout.setVisibility(View.GONE);
        settingsManager = new SettingsManager();
        // The miss count and the typed digits restart each time the screen is created.
        numWrong = 0;
        numPressed = 0;
        pin.clear();


        // Shared by the ten digit keys. Each press adds at most one digit, and the fourth digit
        // triggers the check within the same call.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                // Adding number to array on up to 4 page clicks
                if (numPressed <= 3) {
                    // If the errorMsg is visible, hide it when a number is pressed again
                    if (mTvWrongPin.getVisibility() == View.VISIBLE)
                        mTvWrongPin.setVisibility(View.INVISIBLE);

                    // Only single-character labels other than C count as digits, so any other
                    // label leaves the list and count unchanged.
                    if (tv.getText().length() == 1) {
                        if (!tv.getText().toString().equals("C")) {
                            pin.add(tv.getText().toString());
                            numPressed++;
                            // Checks the indicator that matches the new count. After the third
                            // digit, for example, numPressed is 3 and mRb3 is toggled.
                            switch (numPressed) {
                                case 1:
                                    mRb1.toggle();
                                    break;
                                case 2:
                                    mRb2.toggle();
                                    break;
                                case 3:
                                    mRb3.toggle();
                                    break;
                                case 4:
                                    mRb4.toggle();
                                    break;
                            }
                        }
                    }
                    // Reached in the same press that added the fourth digit.
                    if (numPressed == 4) {
                        String savedPin = settingsManager.getPin(PinEnterActivity.this);

                        if (pin != null) {
                            if (savedPin != null) {
                                // List.toString gives the bracketed form, so digits 1, 2, 3, 4
                                // become "[1, 2, 3, 4]".
                                String input = pin.toString();

                                // A four-character saved PIN such as "1234" is split into
                                // characters and listed the same way, giving "[1, 2, 3, 4]" to
                                // match the input. A saved PIN of any other length is compared as
                                // stored.
                                if (savedPin.length() == 4) {
                                    List<String> newPin = new ArrayList<String>(Arrays.asList(savedPin.split("")));
                                    // Older runtimes give a leading empty element for split("").
                                    if (newPin.get(0).isEmpty()) {
                                        newPin.remove(0);
                                    }
                                    savedPin = newPin.toString();
                                }

                                // Count and list are reset before either branch, so the next press
                                // starts a fresh four-digit attempt whether this one matched or
                                // not.
                                numPressed = 0;
                                pin.clear();
                                if (input.equals(savedPin)) {
                                    Intent mainListIntent = new Intent(PinEnterActivity.this, MainListActivity.class);
                                    // With CLEAR_TOP, if MainListActivity is already in the task,
                                    // the activities above it, this one included, are finished
                                    // instead of stacking another copy.
                                    mainListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(mainListIntent);
                                } else {
                                    numWrong++;
                                    // The first miss shows "Wrong Pin", the second "One more Try",
                                    // and the third "Wrong Pin" again just before the logout
                                    // below.
                                    if (numWrong == 2) {
                                        mTvWrongPin.setText("One more Try");
                                        mTvWrongPin.setVisibility(View.VISIBLE);
                                    } else {
                                        mTvWrongPin.setText("Wrong Pin");
                                        mTvWrongPin.setVisibility(View.VISIBLE);
                                    }
                                    // Indicators are unchecked so the next attempt starts with
                                    // none filled.
                                    if (mRb1.isChecked()) {
                                        mRb1.setChecked(false);
                                    }
                                    if (mRb2.isChecked()) {
                                        mRb2.setChecked(false);
                                    }
                                    if (mRb3.isChecked()) {
                                        mRb3.setChecked(false);
                                    }
                                    if (mRb4.isChecked()) {
                                        mRb4.setChecked(false);
                                    }
                                    // Tested after the message and indicator reset, so the third
                                    // miss still updates them before the login screen opens.
                                    if (numWrong == 3) {
                                        settingsManager.logout(ctx);
                                        Intent loginIntent = new Intent(ctx, LoginActivity.class);
                                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(loginIntent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Clear key: drops every typed digit and sets the count back to zero, so the next digit
        // counts as the first.
        mTvC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numPressed = 0;
                pin.clear();
                if (mRb1.isChecked()) {
                    mRb1.setChecked(false);
                }
                if (mRb2.isChecked()) {
                    mRb2.setChecked(false);
                }
                if (mRb3.isChecked()) {
                    mRb3.setChecked(false);
                }
            }
        });

        mTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int listSize = pin.size();
                // Acts only with one to three digits typed. An empty list has nothing to remove,
                // and a fourth digit is checked and cleared in the same press, so the list is
                // never left holding four.
                if (listSize > 0 && listSize < 4) {
                    // Unchecks the indicator of the digit being removed and the ones after it.
                    // With two digits, mRb2 and mRb3 are unchecked and mRb1 stays checked.
                    switch (listSize) {
                        case 1:
                            mRb1.setChecked(false);
                            mRb2.setChecked(false);
                            mRb3.setChecked(false);
                            break;
                        case 2:
                            mRb2.setChecked(false);
                            mRb3.setChecked(false);
                            break;
                        case 3:
                            mRb3.setChecked(false);
                            break;
                    }
                    // Removes the last digit, lowers numPressed with it, and keeps the count from
                    // going below zero.
                    pin.remove(listSize - 1);
                    numPressed--;
                    if (numPressed == 0 || numPressed < 0) {
                        numPressed = 0;
                    }
                }
            }
        });

        // Logs out through SettingsManager and opens the login screen with CLEAR_TOP.
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settingsManager.logout(ctx);
                Intent loginIntent = new Intent(ctx, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
            }
        });

        // Opens a dialog whose Call button passes a number to dialContactPhone. Dismiss only
        // closes the dialog.
        mForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PinEnterActivity.this);
                builder.setTitle("Call Research Staff 555-010-0199");
                builder.setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialContactPhone("5550100199");
                    }
                });
                builder.setNegativeButton("Dismiss", null);
                builder.show();
            }
        });
        
        mTv0.setOnClickListener(clickListener);
        mTv1.setOnClickListener(clickListener);
        mTv2.setOnClickListener(clickListener);
        mTv3.setOnClickListener(clickListener);
        mTv4.setOnClickListener(clickListener);
        mTv5.setOnClickListener(clickListener);
        mTv6.setOnClickListener(clickListener);
        mTv7.setOnClickListener(clickListener);
        mTv8.setOnClickListener(clickListener);
        mTv9.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Opens the dialer prefilled through ACTION_DIAL, which leaves placing the call to the user.
     */
    private void dialContactPhone(final String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    @Override
    public void onBackPressed() {

    }

    // Menu icon
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu shown is empty.
        return true;
    }

    // Menu callback
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning false leaves any selection unhandled here.
        return false;
    }

}
