/*
 * Runs a guided three-reading blood pressure session with a Bluetooth Low Energy cuff, playing
 * audio prompts and counting down a rest period between readings. Each press of the measure button
 * opens a new connection through either a BLEService or a BLEDevice wired to presentationCallback,
 * and arms sendData so that only the first valid reading of that press is posted through
 * CustomService. Post results come back as EventBus events, which are handled only while the
 * screen is resumed, and each one advances bpReadingIndex through UpdateUI. UpdateUI starts a
 * five-minute countdown, then a two-minute one, and on the third reading asks for a breach check.
 * A failed post stores the reading in DBHandler; transmitLocalStorage resends stored rows whenever
 * it finds a network, and a successful resend deletes the row.
 */
package melvanex.Pacesetter.bluetoothupdated;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import melvanex.Pacesetter.DBHandler;
import melvanex.Pacesetter.R;
import melvanex.Pacesetter.UserSession;
import melvanex.Pacesetter.VideoActivity;
import melvanex.Pacesetter.events.GetBloodPressureBreachEvent;
import melvanex.Pacesetter.events.PostBloodPressureEvent;
import melvanex.Pacesetter.events.PostSqlBloodPressureEvent;
import melvanex.Pacesetter.menu.MainListActivity;
import melvanex.Pacesetter.models.AudioPlayer;
import melvanex.Pacesetter.models.BloodPressureMeasurement;
import melvanex.Pacesetter.models.SettingsManager;
import melvanex.Pacesetter.services.CustomService;

/**
 * Setup and teardown come in pairs: EventBus is registered in onResume and unregistered in
 * onPause, and the wake lock and screen-on flag are set in onCreate. onDestroy releases the wake
 * lock and also ends the connection, the countdown, the popup and the discovery receiver.
 */
public class UpdatedMeasurementsActivity extends AppCompatActivity {
    private static final String TAG = "DBG";
    /**
     * Shared by every location permission request in this screen, so onRequestPermissionsResult
     * handles the measure button's requests, onResume's requests and startPairing's requests
     * alike.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1001;
    
    /**
     * ButterKnife fills these fields in onCreate. They are null until ButterKnife.bind runs, so no
     * view may be touched before that call.
     */
    @BindView(R.id.content_view) protected View contentView;
    @BindView(R.id.info1_tv) protected TextView tv_info_1;
    @BindView(R.id.info2_tv) protected TextView tv_info_2;
    @BindView(R.id.info1_iv) protected ImageView iv_info_1;
    @BindView(R.id.timer_tv) protected TextView mTimer;
    @BindView(R.id.results_tv) protected TextView mResultsLabel;
    @BindView(R.id.info_tv) protected TextView mInfoLabel;
    @BindView(R.id.bpImage_iv) protected ImageView img_bp_monitor;
    @BindView(R.id.arrow_iv) protected ImageView img_arrow;
    @BindView(R.id.video_btn) protected ImageButton btn_video;
    @BindView(R.id.speak_btn) protected ImageButton btn_speaker;
    @BindView(R.id.bp_btn) protected Button mBloodPressureButton;
    @BindView(R.id.pair_btn) protected Button btn_pair;
    @BindView(R.id.press_tv) protected TextView tv_press;
    private TextView tv_popup_timer;
    private TextView tv_bp;
    /**
     * Tracks the speaker toggle. UpdateUI checks it after starting each new prompt clip and sets
     * the level back to 0 while muted.
     */
    private boolean isMuted = false;

    private SettingsManager settingsManager;
    /**
     * On a given phone only one of these two fields is ever assigned, because every connect path
     * picks the implementation by the same API-level and model test.
     */
    private BLEDevice bleDevice;
    private BLEService bleService;
    private CustomService customService;
    /**
     * A static count of readings that UpdateUI has accepted, reset to 0 in onCreate. It selects
     * the prompt and countdown for each reading, chooses the branch after each button press, and
     * decides whether the back button does anything.
     */
    private static int bpReadingIndex;
    /**
     * Stays null when the Bluetooth system service is missing. updateIsPaired, onDestroy and the
     * close steps each check for null before using it.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * The inflated popup layout. showPopupTimer replaces it each time, and tv_popup_timer and
     * tv_bp are looked up inside it.
     */
    private View popupTimer;

    /** The partial wake lock taken in onCreate, kept so that onDestroy releases this same one. */
    private PowerManager.WakeLock wakeLock;
    
    /**
     * Callers launch this screen with this Intent, which carries no extras.
     */
    public static Intent getStartIntent(Context context) { return new Intent(context, UpdatedMeasurementsActivity.class); }

    /**
     * Resends every locally stored reading, but only when checkConnectivity reports a network. The
     * toast appears only when there is something to send, and an empty table sends nothing. Rows
     * are not removed here; CustomService deletes each one after a successful resend. The database
     * is closed whether or not a network was found.
     */
    public void transmitLocalStorage()
    {
        // The handler is opened before the connectivity check so that the single close at the end
        // covers both the online path and the offline path.
        DBHandler db = new DBHandler(this);
        if (checkConnectivity()) {

            List<BloodPressureMeasurement> ltBP = db.getAllBPs();

            if (!ltBP.isEmpty()) {
                // The toast is posted through runOnUiThread, so it is shown on the UI thread
                // whichever thread called transmitLocalStorage.
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Toast of connectivity alert and transmission
                        Toast.makeText(getBaseContext(), getResources().getString(R.string.connectedSending), Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Each stored row is posted once per call. A row whose resend fails stays in the table
            // and is sent again by the next call, from onCreate, from onStop or after another
            // failed post.
            for (BloodPressureMeasurement msr : ltBP) {
                customService.postSqlBloodPressure(msr);
            }
        }
        db.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_measurements);
        ButterKnife.bind(this);
        // The count restarts at zero for each new instance, because a static field would otherwise
        // carry an earlier session's count into this one.
        bpReadingIndex = 0;

        settingsManager=new SettingsManager();
        // The service is given this activity as its context and the shared SettingsManager. Every
        // post and the breach query go through this one instance.
        customService = new CustomService(UpdatedMeasurementsActivity.this,settingsManager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Start instructions
        AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.pacesetter_intro_all);

        // Get Bluetooth handler
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null)
        {
            // If the manager is missing, the adapter stays null, and updateIsPaired then disables
            // the pair button with a message.
            bluetoothAdapter = manager.getAdapter();
        }

        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdatedMeasurementsActivity.this, VideoActivity.class);
                startActivity(intent);

            }
        });

        btn_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle flips between audio level 1 and 0 and swaps the speaker icon to
                // match. The new state is kept in isMuted for the prompts that play later.
                if (isMuted){
                    AudioPlayer.sharedPlayer.setAudioLevel(1);
                    isMuted = false;
                    btn_speaker.setImageDrawable(getResources().getDrawable(R.drawable.speaker));
                }else{
                    AudioPlayer.sharedPlayer.setAudioLevel(0);
                    isMuted = true;
                    btn_speaker.setImageDrawable(getResources().getDrawable(R.drawable.mute));
                }
            }
        });

        // Do not allow screen to sleep when view is open
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Paired with wakeLock(false) in onDestroy, which releases this same lock object.
        wakeLock(true);

        // Update display
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResultsLabel.setText(R.string.dontMove);
                img_bp_monitor.setImageDrawable(getResources().getDrawable(R.drawable.blood_pressure_animated_list));
                AnimationDrawable animation = (AnimationDrawable)img_bp_monitor.getDrawable();
                animation.start();
            }
        });

        // Set BP button name
        mBloodPressureButton.setText(R.string.takeBP);

        // Take blood pressure button
        mBloodPressureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without coarse location no connection is attempted. The request's answer arrives
                // in onRequestPermissionsResult, which then starts the connection in place of this
                // click.
                if (ContextCompat.checkSelfPermission(UpdatedMeasurementsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(UpdatedMeasurementsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.

                        AlertDialog.Builder ad = new AlertDialog.Builder(UpdatedMeasurementsActivity.this);
                        ad.setTitle(String.format("Require Location for Bluetooth Connectivity"));
                        ad.setMessage("");
                        ad.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(UpdatedMeasurementsActivity.this,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                            }
                        });
                        ad.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Don't allow location updates and close
                                dialog.dismiss();
                            }
                        });

                        ad.create().show();

                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(UpdatedMeasurementsActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                LOCATION_PERMISSION_REQUEST_CODE);
                    }
                } else {
                    // Permission has already been granted
                    // Start BLE

                    // The connection of the last press is closed before a new one starts.
                    if (bleService != null) bleService.close();
                    // closeConnection is called only when an adapter exists, since that connection
                    // depends on Bluetooth being present.
                    if (bleDevice != null && bluetoothAdapter != null) bleDevice.closeConnection();

                    // Devices above API 21 use the service implementation, except models whose
                    // name contains the listed string, which use the device implementation like
                    // older releases. For example, API 21 or that model gives the device
                    // implementation, and API 26 on any other phone gives the service
                    // implementation.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !UserSession.getDeviceName().contains("Motorola XT1585")) {
                        bleService = new AND_UA_651_BLEService(UpdatedMeasurementsActivity.this, presentationCallback);
                        bleService.attemptToConnect();

                    }else {
                        bleDevice = new AND_UA_651_BLEDevice(UpdatedMeasurementsActivity.this, presentationCallback);
                        bleDevice.attemptToConnect();
                    }

                    // Arms gotReading to accept one reading. gotReading clears the flag on its
                    // first reading, so at most one post is made per press.
                    sendData = true;
                    // Cancelling stops a running rest countdown without running its onFinish, so
                    // the next-reading prompt for it is not played here.
                    if (sessionTimer != null) sessionTimer.cancel();

                    // Update display
                    UpdatedMeasurementsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mTimer.setText("");
                            mResultsLabel.setText("");
                            mInfoLabel.setText("");
                            img_bp_monitor.setVisibility(View.GONE);
                            tv_info_2.setVisibility(View.GONE);
                        }
                    });


                    // A value of 0 or 1 means the first or second reading is being taken now. A
                    // value of 2 or more means the third reading, for example after UpdateUI has
                    // counted readings 1 and 2.
                    if (bpReadingIndex < 2) {

                        mTimer.setText("");
                        // A countdown exists only after UpdateUI has accepted a first reading.
                        // Before that, the results label keeps its text from onCreate.
                        if (sessionTimer != null)
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mResultsLabel.setText(R.string.waitForData);
                                }
                            });

                        }
                        hideViews(true);

                    }else {

                        // After a rejected reading, only the waiting text is set, and the
                        // countdown cancelled above is left as it is.
                        if (didDeviceError)
                        {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mResultsLabel.setText(R.string.waitForData);
                                }
                            });
                        }
                        else {

                            if (sessionTimer != null) {

                                // Calling onFinish directly runs the countdown's end steps now:
                                // the popup is dismissed, the last-reading prompt plays and the
                                // views are shown. Cancel then stops any further ticks.
                                sessionTimer.onFinish();
                                sessionTimer.cancel();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTimer.setText("");
                                    }
                                });
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mResultsLabel.setText(R.string.waitForData);
                                    mTimer.setText("");
                                }
                            });
                        }

                        // Runs after the onFinish above, so the views that onFinish showed are
                        // hidden again while the third reading is taken.
                        hideViews(true);
                    }
                }
            }
        });

        // Check if we already have an A&D device paired

        updateIsPaired();

        // Pairing needs coarse location. Without it the press does nothing, and startPairing
        // checks again for both location permissions.
        btn_pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // check for permissions
                if (ContextCompat.checkSelfPermission(UpdatedMeasurementsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startPairing();
                }
            }
        });

        if(checkConnectivity()) {
            // Readings stored on an earlier visit are resent as soon as the screen opens, if a
            // network is up.
            transmitLocalStorage();
        }

    }

    private final String timerFormat = "%02d:%02d";

    /**
     * Set when the cuff sends a reading with a null or out-of-range systolic value. It stays set
     * for the rest of this instance's life and steers the third-press branch to the waiting-text
     * path.
     */
    private boolean didDeviceError = false;

    /**
     * Set by each measure press and by a granted permission, and cleared by the first reading that
     * gotReading accepts.
     */
    private boolean sendData = false;

    /**
     * The rest countdown in progress. It is replaced on readings 1 and 2 and cancelled on each new
     * press and in onDestroy.
     */
    public CountDownTimer sessionTimer;

    /**
     * Assigned inside showPopupTimer's UI-thread runnable. The dismiss and update helpers check
     * that it is non-null and showing before touching it.
     */
    private PopupWindow popupWindow;

    /**
     *
     * Bluetooth Callback for acting on BP Reading
     *
     */
    public BLEPresentationCallback presentationCallback = new BLEPresentationCallback() {

        @Override
        public void connected(BluetoothGatt gatt) {

            if (gatt.getDevice() == null)
                return;

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }

        @Override
        public void gotReading(Object reading) {

            // Readings of any other type are ignored. The cast and all display work happen inside
            // a UI-thread runnable.
            if (reading instanceof BloodPressureMeasurement) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        BloodPressureMeasurement measurement = (BloodPressureMeasurement) reading;

                        // Only the first reading after a press is handled, and later readings on
                        // the same connection fall through until the next press sets the flag
                        // again.
                        if (sendData) {
                            sendData = false;
                            // A missing systolic value counts as a device error. The measure
                            // button, its prompt and its arrow are brought back so that the user
                            // can press again.
                            if(measurement.getSystolic() == null)
                            {
                                didDeviceError = true;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateIsPaired();

                                        mResultsLabel.setText(R.string.errorBP);
                                        mBloodPressureButton.setVisibility(View.VISIBLE);
                                        tv_press.setVisibility(View.VISIBLE);
                                        img_arrow.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                            else if (measurement.getSystolic() < 255 && measurement.getDiastolic() < 255) {
                                // Both values must be under 255: 120/80 is posted, while 255/80 or
                                // 130/300 goes to the error branch below.
                                Log.d(TAG,"callback sending data");
                                // The display is not updated here. UpdateUI runs later, when the
                                // post's result event reaches onPostBloodPressureEvent.
                                customService.postBloodPressure(measurement);
                            } else {
                                // If we got crazy numbers just ignore and move on

                                didDeviceError = true;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateIsPaired();

                                        mResultsLabel.setText(R.string.errorBP);
                                        mBloodPressureButton.setVisibility(View.VISIBLE);
                                        tv_press.setVisibility(View.VISIBLE);
                                        img_arrow.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void disconnected() {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Registering here means the result events are delivered only between onResume and
        // onPause. EventBus does not hold ordinary events posted while the screen is paused.
        EventBus.getDefault().register(this);

        // The measure button stays invisible until coarse location is granted, and this check runs
        // again each time the screen resumes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBloodPressureButton.setVisibility(View.INVISIBLE);
                }
            });

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                final android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(this);
                ad.setTitle(String.format("Require Location for Bluetooth Connectivity"));
                ad.setMessage("");
                ad.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(UpdatedMeasurementsActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                    }
                });
                ad.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Don't allow location updates and close
                        dialog.dismiss();
                    }
                });

                ad.create().show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        }else{

            // Once permission is held, every resume makes the measure button visible again.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBloodPressureButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Balances the registration in onResume. Leaving it out would make the next onResume
        // register this instance a second time, which EventBus rejects.
        EventBus.getDefault().unregister(this);
    }

    protected void onStop(){

        super.onStop();
        // Each time the screen stops, any stored readings are resent if a network is up, and then
        // the current prompt is stopped.
        transmitLocalStorage();
        AudioPlayer.sharedPlayer.stopAudio();
    }

    @Override
    public void onDestroy() {

        if (bleService != null)
        {
            // The connection is disconnected and closed, and the field is cleared so that nothing
            // later uses the closed service.
            bleService.disconnect();
            bleService.close();

            bleService = null;
        }
        if (bleDevice != null && bluetoothAdapter != null) bleDevice.closeConnection();

        // A rest countdown ends with the screen, with its popup, and the wake lock goes.
        if (sessionTimer != null) sessionTimer.cancel();
        // The popup and the wake lock are released here because the countdown that would have
        // dismissed the popup has just been cancelled.
        dismissPopupTimer();
        wakeLock(false);

        // Pairing stops with the screen too.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
        try {
            // The receiver is registered only by startPairing, so unregistering it throws
            // IllegalArgumentException when pairing never started.
            unregisterReceiver(bondReceiver);
        } catch (IllegalArgumentException e) {
            // the pair button was never pressed, so it was not registered
        }

        super.onDestroy();
    }

// ******************************************************************************
    @Subscribe
    public void onPostBloodPressureEvent(PostBloodPressureEvent event) {

        // The display advances whether or not the post succeeded, so a failed post still counts as
        // one of the three readings.
        UpdateUI(event.getMeasurement());

        if (!event.isSuccessful())
        {
            DBHandler db = new DBHandler(this);
            // The failed reading is kept locally so that transmitLocalStorage can resend it later.
            db.addBP(event.getMeasurement());
            db.close();

            android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
            // The dialog cannot be dismissed by back or an outside tap. The user must press Ok.
            alertDialog.setCancelable(false);
            alertDialog.setTitle(this.getResources().getString(R.string.notConnected));
            alertDialog.setMessage(this.getResources().getString(R.string.notConnectedInfo));
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User pressed OK button
                    dialog.dismiss();
                }
            });

            alertDialog.show();



            // The stored row is retried at once. With no network, nothing is sent and the row
            // waits for the next call.
            transmitLocalStorage();


        }
    }

    /**
     * If post was unsuccessful when transmitting data from local storage,
     * the data was to be kept until it is successfully transmitted
     *
     * This is because onPostBloodPressureEvent adds it to the local db and then transmitLocalStorage
     * attempts to send it, then on returning here, if the measurement does not throw and error
     * it is deleted from the local db.
     *
     * @param event
     */
    @Subscribe
    public void onPostSqlBloodPressureEvent(PostSqlBloodPressureEvent event){

        // A failed resend leaves the row in the table, so the same reading is tried again by the
        // next transmitLocalStorage call.
        if (event.isSuccessful()) {
            //on success delete from local db
            DBHandler db = new DBHandler(this);
            db.deleteBP(event.getMeasurement());
            db.close();
        }
    }

    @Subscribe
    public void onGetBloodPressureBreachEvent(GetBloodPressureBreachEvent event){

        //breach has already been fetched from server

        if (event.getBreached() != null)
            breachAction(event.getBreached());
    }
    // ******************************************************************************

    // for multiple permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // grantResults[0] refers to the first permission requested. For startPairing's request
            // that is coarse location, so a granted fine-location answer alone does not start a
            // connection here.
            case LOCATION_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Start BLE

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !UserSession.getDeviceName().contains("Motorola XT1585")) {
                        bleService = new AND_UA_651_BLEService(this, presentationCallback);
                        bleService.attemptToConnect();
                    }else {
                        bleDevice = new AND_UA_651_BLEDevice(this, presentationCallback);
                        bleDevice.attemptToConnect();
                    }

                    // The connection just started is closed before this one replaces it.
                    if (bleService != null) bleService.close();
                    if (bleDevice != null && bluetoothAdapter != null) bleDevice.closeConnection();

                    // Use our callback functions so we can use ui
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !UserSession.getDeviceName().contains("Motorola XT1585")) {
                        bleService = new AND_UA_651_BLEService(UpdatedMeasurementsActivity.this, presentationCallback);
                        bleService.attemptToConnect();
                    }else {
                        bleDevice = new AND_UA_651_BLEDevice(UpdatedMeasurementsActivity.this, presentationCallback);
                        bleDevice.attemptToConnect();
                    }

                    // Arms a single reading exactly as the measure button does, so granting
                    // permission takes the place of the press that asked for it.
                    sendData = true;
                    if (sessionTimer != null) sessionTimer.cancel();

                    // Update display
                    UpdatedMeasurementsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mTimer.setText("");
                            mResultsLabel.setText("");
                            mInfoLabel.setText("");
                            img_bp_monitor.setVisibility(View.GONE);
                            tv_info_2.setVisibility(View.GONE);
                        }
                    });


                    // The branch follows the measure button's branch: readings 1 and 2 only show
                    // the waiting text, and the third reading ends any running countdown first.
                    if (bpReadingIndex < 2) {


                        mTimer.setText("");
                        if (sessionTimer != null)
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mResultsLabel.setText(R.string.waitForData);
                                }
                            });

                        }
                        hideViews(true);

                    }else {

                        if (didDeviceError)
                        {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mResultsLabel.setText(R.string.waitForData);
                                }
                            });
                        }
                        else {

                            if (sessionTimer != null) {

                                sessionTimer.onFinish();
                                sessionTimer.cancel();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTimer.setText("");
                                    }
                                });
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mResultsLabel.setText(R.string.waitForData);
                                    mTimer.setText("");
                                }
                            });
                        }

                        hideViews(true);
                    }


                } else {
                    // permission denied
                    Toast.makeText(this, "Permission Denied, Unable to Detect Device", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * true acquires a partial wake lock with no timeout, which keeps the CPU running while the
     * screen is off. false tries to release. The WakeLock object is made on the first call and
     * kept, so false releases the lock that true acquired.
     */
    private void wakeLock(boolean acquire) {

        // The WakeLock object is created once and reused, so repeated calls act on the same lock.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pacesetter:MyWakelockTag");
        }

        if (acquire) {

            // acquire with no timeout holds the CPU awake until the release in onDestroy.
            wakeLock.acquire();
        } else {

            // release throws when the lock is not held, for example after an earlier release, and
            // that exception is swallowed.
            try {
                wakeLock.release();
            }catch(Throwable th) {
                // ignoring this exception, probably wakeLock was already released
            }
        }
    }

    /**
     * Shows the pair button only when no bonded device has the cuff's name. When no adapter
     * exists, the button is disabled with a message instead.
     */
    private void updateIsPaired()
    {
        // Update our paired state
        if (bluetoothAdapter != null)
        {
            boolean isPaired = false;

            // Matching is a substring match on the bonded name. A device with a null name is
            // skipped, and one match is enough to hide the button.
            for(BluetoothDevice device: bluetoothAdapter.getBondedDevices()) {

                if (device.getName() != null && device.getName().contains("A&D_UA-651BLE"))
                {
                    isPaired = true;
                    // hide button
                    btn_pair.setVisibility(View.GONE);
                }
            }

            if (!isPaired)
            {
                btn_pair.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // The disabled button cannot be clicked, so startPairing never runs with a null
            // adapter.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    btn_pair.setVisibility(View.VISIBLE);
                    btn_pair.setText("Unable to find bluetooth");
                    btn_pair.setEnabled(false);
                }
            });
        }
    }


    /**
     * true hides seven views and false shows five of them. tv_info_1 and iv_info_1 stay hidden
     * once a true call has hidden them.
     */
    private void hideViews(boolean hide) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (hide) {

                    mBloodPressureButton.setVisibility(View.INVISIBLE);
                    tv_press.setVisibility(View.GONE);
                    img_arrow.setVisibility(View.GONE);
                    img_bp_monitor.setVisibility(View.GONE);
                    tv_info_2.setVisibility(View.GONE);
                    tv_info_1.setVisibility(View.GONE);
                    iv_info_1.setVisibility(View.GONE);
                } else {

                    img_bp_monitor.setVisibility(View.VISIBLE);
                    tv_info_2.setVisibility(View.VISIBLE);
                    mBloodPressureButton.setVisibility(View.VISIBLE);
                    tv_press.setVisibility(View.VISIBLE);
                    img_arrow.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The display and countdowns are chosen by the reading count after it has been incremented.
     * Every path also rechecks the paired state first.
     */
    public void UpdateUI(BloodPressureMeasurement measurement){

        // The pre-increment makes the first accepted reading 1. For example, a count of 0 becomes
        // 1 and gives "1st ", and 2 becomes 3 and gives "3rd ".
        final String bpNumber = ordinal(++bpReadingIndex);
        // For example, 120, 80 and 72 give "BP: 120/80\nHR: 72". The ordinal prefix is added when
        // the label is shown.
        final String labelOutput =  "BP: " + measurement.getSystolic()
                + "/" + measurement.getDiastolic()
                + "\nHR: " + measurement.getPulse();

        updateIsPaired();

        // A count above 3 matches no case, so only the paired-state check runs for any further
        // reading.
        switch (bpReadingIndex) {
            case 1:
                AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.five_min_rest_prompt);
                if (isMuted) {
                    AudioPlayer.sharedPlayer.setAudioLevel(0);
                }

                // Update display
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResultsLabel.setText(bpNumber + labelOutput);
                        mInfoLabel.setText(R.string.waitForTimer);
                    }
                });

                showPopupTimer();
                updateBPPopupTimerText(labelOutput);

                // 300000 ms is five minutes and 1000 ms is one tick per second. The popup shows
                // the remaining time each second.
                sessionTimer = new CountDownTimer(300000, 1000) {

                    // Once the rest period ends, the popup is closed, the next prompt plays and
                    // the measure button returns for the second reading.
                    public void onFinish() {

                        dismissPopupTimer();

                        AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.next_bp);
                        if (isMuted) {
                            AudioPlayer.sharedPlayer.setAudioLevel(0);
                        }

                        hideViews(false);

                        // Update display
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mInfoLabel.setText("");
                                mTimer.setText(R.string.timerComplete);
                            }
                        });
                    }

                    public void onTick(long millisUntilFinished) {

                        // The minutes are taken modulo one hour and the seconds modulo one minute.
                        // For example, 245000 ms gives 4 and 5, shown as "04:05".
                        updatePopupTimerText(getResources().getString(R.string.timerIncomplete) +
                                String.format("%02d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }
                }.start();

                break;
            case 2:
                AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.now_two_mins);
                if (isMuted) {
                    AudioPlayer.sharedPlayer.setAudioLevel(0);
                }

                // Update display
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResultsLabel.setText(bpNumber + labelOutput);
                        mInfoLabel.setText(R.string.waitForTimer);
                    }
                });

                showPopupTimer();
                updateBPPopupTimerText(labelOutput);

                // 120000 ms is two minutes. Its finish brings back the button for the third
                // reading with the last-reading prompt.
                sessionTimer = new CountDownTimer(120000, 1000) {

                    public void onFinish() {

                        dismissPopupTimer();

                        AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.last_bp);
                        if (isMuted) {
                            AudioPlayer.sharedPlayer.setAudioLevel(0);
                        }

                        hideViews(false);

                        // Update display
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mInfoLabel.setText("");
                                mTimer.setText(R.string.timerComplete);
                            }
                        });
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                        updatePopupTimerText(getResources().getString(R.string.timerIncomplete) +
                                String.format("%02d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }
                }.start();


                break;

            case 3:
                // The breach query is sent after the third reading. Its answer comes back as the
                // event handled by onGetBloodPressureBreachEvent.
                customService.getBloodPressureBreach();

                //make completion prompt
                AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.completion_prompt);
                if (isMuted) {
                    AudioPlayer.sharedPlayer.setAudioLevel(0);
                }

                // Update display
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResultsLabel.setText(bpNumber + labelOutput);

                        // The measure controls are hidden for good, and the back button now offers
                        // the exit dialog because the count is above 2.
                        mBloodPressureButton.setVisibility(View.INVISIBLE);
                        tv_press.setVisibility(View.GONE);
                        img_arrow.setVisibility(View.GONE);
                        mInfoLabel.setText(R.string.completedBP);
                        mTimer.setText(R.string.backExit);
                    }
                });

                break;
        }
    }

    /**
     * Used to ensure internet is available before trying to send data.
     *
     * @return if a connection is available or not
     */
    public boolean checkConnectivity() {

        // Only mobile and Wi-Fi networks are checked. The answer is true if either reports
        // CONNECTED, and any other transport counts as no connection.
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
                (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            //we are connected to a network
            connected = true;
        }
        return connected;
    }

    /**
     *
     * @param n number to add ordinal suffix to
     * @return String containing number and suffix
     */
    public static String ordinal(int n) {
        // The tens value keeps 11, 12 and 13 from taking "st", "nd" and "rd". For example, 21
        // gives "21st ", 11 gives "11th " and 112 gives "112th ". Each result ends with a space.
        int i = n % 100;
        int j = n % 10;

        if(i != 11 && j == 1) {
            return n + "st ";
        }
        else if(i != 12 && j == 2) {
            return n + "nd ";
        }
        else if(i != 13 && j == 3) {
            return n + "rd ";
        }
        else {
            return n + "th ";
        }
    }

    @Override
    public void onBackPressed() {
        // Before the third reading the back press is consumed and does nothing, so the session
        // cannot be left by back until it is complete.
        if(bpReadingIndex > 2)
            exitOption().show();
    }

    private android.app.AlertDialog exitOption(){

        final Intent leave = new Intent(this, MainListActivity.class);

        return new android.app.AlertDialog.Builder(this)
                .setMessage("Leaving this page will likely interrupt the measurement, and you will have to restart. Are you sure you wish to leave?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This screen is finished before the menu starts, so back from the menu
                        // does not return here.
                        finish();
                        startActivity(leave);
                    }
                })
                .create();
    }

    /**
     * Functions dedicated to discovering and pairing the A&D bluetooth device
     */

    protected void startPairing()
    {
        // check for permissions
        if (ContextCompat.checkSelfPermission(UpdatedMeasurementsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(UpdatedMeasurementsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // The request is made only when neither location permission is held. If either one is
            // granted, discovery starts.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
        else
        {
            Log.d("DBG", "Starting Discovery");
            // The filter listens for found devices and for device name changes, but the receiver
            // acts only on found devices.
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
            registerReceiver(bondReceiver, filter);
            // Discovery runs until it ends by itself or until onDestroy cancels it.
            bluetoothAdapter.startDiscovery();
        }
    }

    // Create a BroadcastReceiver for ACTION_FOUND.
    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Discovery has found a device. Get the BluetoothDevice
                // object and its info from the Intent.
                Log.d("DBG", "Bluetooth device found\n");
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.d("DBG", "Device: " + device.getName());
                // Devices that report no name are skipped. A name containing the cuff string
                // starts bonding.
                if (device.getName() != null) {
                    if (device.getName().contains("A&D_UA-651BLE")) {
                        createBond(device);
                    }
                }
            }
        }
    };

    public void createBond(BluetoothDevice btDevice) {
        // createBond is looked up and called by reflection. Any failure is printed and the pair
        // button stays as it was.
        Class btClass = null;
        try {
            btClass = Class.forName("android.bluetooth.BluetoothDevice");
            Method createBondMethod = btClass.getMethod("createBond");
            Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
            Log.d("DBG", "BONDED: " + returnValue.toString());
            // A true return only means that bonding has started, and the pair button is hidden at
            // that point.
            if (returnValue) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        btn_pair.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showPopupTimer() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // inflate the layout of the popup window
                LayoutInflater inflater = getLayoutInflater();
                // Each call inflates a fresh layout and popup, so tv_popup_timer and tv_bp always
                // point into the latest one.
                popupTimer = inflater.inflate(R.layout.popup_timer_layout, null);

                // create the popup window
                popupWindow = new PopupWindow(popupTimer, contentView.getLayoutParams().width,
                        contentView.getLayoutParams().height);

                // These lookups must run before any update helper uses the fields, and they happen
                // in this same runnable.
                tv_popup_timer = popupTimer.findViewById(R.id.tv_popup_timer);
                tv_bp = popupTimer.findViewById(R.id.tv_bp);

                // make the popup focusable
                popupWindow.setFocusable(true);

                // show the popup window over the content view

                popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, (int)contentView.getX(), (int)contentView.getY());
            }
        });
    }

    private void dismissPopupTimer() {
        // The check runs on the calling thread and the dismiss is posted to the UI thread.
        if (popupWindow != null && popupWindow.isShowing()) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // dismiss the popup window
                    popupWindow.dismiss();
                }
            });
        }
    }

    private void updatePopupTimerText(final String text) {
        // Ticks that arrive while no popup is showing are dropped, not queued.
        if (popupWindow != null && popupWindow.isShowing()) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // update text timer
                    tv_popup_timer.setText(text);
                }
            });
        }
    }

    private void updateBPPopupTimerText(final String text) {
        // The text is set only if the popup is already showing when UpdateUI calls this right
        // after showPopupTimer.
        if (popupWindow != null && popupWindow.isShowing()) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // update text bp
                    tv_bp.setText(text);
                }
            });
        }
    }

    /**
     * If the user's blood pressure is beyond a predetermined limit,
     * offer to send them to the survey
     *
     * @param breached whether the user's blood pressure has been measured to be beyond a threshold
     */
    private void breachAction(final boolean breached){

        // A false value shows nothing. A true value shows a dialog with only an Ok button.
        if (breached) {

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("BP Threshold Breach")
                    .setMessage("Take Survey")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(UpdatedMeasurementsActivity.this, MainListActivity.class);

                            // CLEAR_TOP returns to an existing menu instance if one is in the
                            // task. The BP_BREACH extra goes to the menu with the value true.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("BP_BREACH", true);

                            startActivity(intent);
                        }
                    }).show();
        }
    }
}
