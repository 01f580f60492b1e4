/*
 * Lets a user create a four-digit pin from on-screen digit buttons, filling in four radio buttons
 * as progress marks. The fourth digit saves the pin through SettingsManager and opens
 * PinEnterActivity. The clear and delete buttons undo input. The digit list and counter are static
 * and shared by every instance, so onCreate resets both, and each handler keeps the counter equal
 * to the list size.
 */
package melvanex.Pacesetter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.misania.tachl.mobileCMS.models.Item;

import java.util.ArrayList;

import melvanex.Pacesetter.models.SettingsManager;

public class PinCreateActivity extends Activity {

    /**
     * Static, so it outlives any single screen; onCreate and the save step clear it.
     */
    private static ArrayList<String> pin = new ArrayList<>();
    protected @BindView(R.id.tv_0) TextView mTv0;
    protected @BindView(R.id.tv_1) TextView mTv1;
    protected @BindView(R.id.tv_2) TextView mTv2;
    protected @BindView(R.id.tv_3) TextView mTv3;
    protected @BindView(R.id.tv_4) TextView mTv4;
    protected @BindView(R.id.tv_5) TextView mTv5;
    protected @BindView(R.id.tv_6) TextView mTv6;
    protected @BindView(R.id.tv_7) TextView mTv7;
    protected @BindView(R.id.tv_8) TextView mTv8;
    protected @BindView(R.id.tv_9) TextView mTv9;
    protected @BindView(R.id.tv_c) TextView mTvC;
    protected @BindView(R.id.tv_del) TextView mTvDel;
    protected @BindView(R.id.rb_4) RadioButton mRb4;
    protected @BindView(R.id.rb_3) RadioButton mRb3;
    protected @BindView(R.id.rb_2) RadioButton mRb2;
    protected @BindView(R.id.rb_1) RadioButton mRb1;
    private SettingsManager settingsManager;
    private Item item;
    /**
     * Mirrors pin.size(); every handler updates the two together.
     */
    private static int numPressed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_create);
        ButterKnife.bind(this);
        settingsManager = new SettingsManager();
        // Starts a new screen with no digits, whatever an earlier instance left behind in the
        // static state.
        numPressed = 0;
        pin.clear();
        View.OnClickListener handler = new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                TextView tv = (TextView) v;
                // Input is accepted only while fewer than four digits have been entered.
                if (numPressed <= 3) {
                    // Only one-character labels other than "C" count as digits, so a
                    // multi-character view never adds to the pin.
                    if (tv.getText().length() == 1 && !tv.getText().toString().equals("C")) {
                        pin.add(tv.getText().toString());
                        numPressed++;
                        // The counter, after the increment, chooses which mark to fill: the first
                        // digit toggles mRb1, the second mRb2, and so on.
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
                    // On the fourth digit the list is saved through its toString form, so digits
                    // 1, 2, 3, 4 are stored as "[1, 2, 3, 4]".
                    if (numPressed == 4 && pin != null) {
                        String savedPin = pin.toString();
                        settingsManager.setPin(PinCreateActivity.this, savedPin);
                        // Resetting before the new screen starts means returning here begins with
                        // an empty pin.
                        numPressed = 0;
                        pin.clear();
                        // ctx is used because inside the listener `this` refers to the listener,
                        // not the activity.
                        Intent PinEnterIntent = new Intent(ctx, PinEnterActivity.class);
                        PinEnterIntent.putExtra("Item", (Parcelable) item);
                        // If PinEnterActivity is already in the task, the activities above it are
                        // removed instead of a new copy being stacked.
                        PinEnterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //Sets clear screen
                        startActivity(PinEnterIntent);
                    }
                }
            }
        };
        mTvC.setOnClickListener(new View.OnClickListener() { //Clear pin
            @Override
            public void onClick(View v) {
                // Only the first three marks are cleared; the fourth is checked only by the press
                // that completes and saves the pin.
                numPressed = 0;
                pin.clear();
                if (mRb1.isChecked())
                    mRb1.setChecked(false);
                if (mRb2.isChecked())
                    mRb2.setChecked(false);
                if (mRb3.isChecked())
                    mRb3.setChecked(false);
            }
        });
        mTvDel.setOnClickListener(new View.OnClickListener() { //Delete last character
            @Override
            public void onClick(View v) {
                int size = pin.size();
                // Four digits never stay in the list, because the fourth one is saved and cleared
                // at once, so only sizes 1 to 3 are handled.
                if (size > 0 && size < 4) {
                    // Unchecks the mark for the last digit and any after it. For example, with
                    // ["5","2"] (size 2), mRb2 and mRb3 are unchecked, index 1 is removed to leave
                    // ["5"], and the counter drops to 1.
                    switch (size) {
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
                    pin.remove(--size);
                    --numPressed;
                    // Guards against the counter going below zero, so it never falls under the
                    // list size.
                    if (numPressed == 0 || numPressed < 0) {
                        numPressed = 0;
                    }
                }
            }
        });
        mTv0.setOnClickListener(handler);
        mTv1.setOnClickListener(handler);
        mTv2.setOnClickListener(handler);
        mTv3.setOnClickListener(handler);
        mTv4.setOnClickListener(handler);
        mTv5.setOnClickListener(handler);
        mTv6.setOnClickListener(handler);
        mTv7.setOnClickListener(handler);
        mTv8.setOnClickListener(handler);
        mTv9.setOnClickListener(handler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the options menu is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        //Disabled the back button functionality
    }

    /**
     * Field initializers run when the activity object is built, before onCreate, so ctx is already
     * set by the time any click listener fires.
     */
    private final Context ctx = this;
}
