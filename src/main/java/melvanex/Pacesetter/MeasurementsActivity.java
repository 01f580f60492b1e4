/*
 * Runs a three-reading blood pressure session with a Bluetooth monitor: each press of the measure
 * button finds and connects to the monitor, the first reading is parsed, checked and sent to a
 * server, and rest timers separate the readings. The connection path depends on SDK level and a
 * device-name check. Newer devices scan with the LE scanner and bind BluetoothService, whose
 * broadcasts feed addData, while older ones drive a UA651BLE_Device whose deviceCallback returns
 * readings. On both paths a valid reading goes to CustomService, and the PostBloodPressureEvent
 * received back drives UpdateUI, which advances the static bpReadingIndex and starts the 5-minute
 * or 2-minute timer. Readings that fail to post are kept through DBHandler and resent by
 * transmitLocalStorage, and a row is deleted when a PostSqlBloodPressureEvent reports success.
 */
package melvanex.Pacesetter;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelUuid;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import melvanex.Pacesetter.events.GetBloodPressureBreachEvent;
import melvanex.Pacesetter.events.PostBloodPressureEvent;
import melvanex.Pacesetter.events.PostSqlBloodPressureEvent;
import melvanex.Pacesetter.menu.MainListActivity;
import melvanex.Pacesetter.models.AudioPlayer;
import melvanex.Pacesetter.models.BloodPressureMeasurement;
import melvanex.Pacesetter.models.SettingsManager;
import melvanex.Pacesetter.services.CustomService;

public class MeasurementsActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code shared by every location permission request here, including the fine and
     * background ones; onRequestPermissionsResult switches on it and reads only the first grant
     * result, which is coarse location.
     */
    private static final int REQUEST_COARSE_LOCATION = 1;
    /**
     * Request code for the system enable-Bluetooth prompt started in onCreate.
     */
    private static final int REQUEST_BLUETOOTH = 2;
    private static final String TAG = "DBG";
    /**
     * Aliases of this activity for use inside anonymous listeners and dialogs, where this would
     * mean the listener.
     */
    final Context ctx = this;
    final AppCompatActivity activity = this;
    /**
     * Monitor driver for the older path. It is created only when location permission is held and
     * the SDK is at most LOLLIPOP or the device-name check matches, so it stays null on the
     * scanning path.
     */
    private UA651BLE_Device ble_device;
    /**
     * Posts readings and stored readings to the server and asks for the breach check; its results
     * come back as EventBus events handled below.
     */
    private CustomService customService;
    /**
     * Toggled by the speaker button; when true, each later audio prompt sets the level back to 0
     * right after it starts.
     */
    private boolean isMuted = false;
    @BindView(R.id.info_tv)
    protected TextView mInfoLabel;
    @BindView(R.id.results_tv)
    protected TextView mResultsLabel;
    @BindView(R.id.timer_tv)
    protected TextView mTimer;
    @BindView(R.id.bp_btn)
    protected Button mBloodPressureButton;
    @BindView(R.id.pair_btn)
    protected Button btn_pair;
    @BindView(R.id.info1_tv)
    protected TextView tv_info_1;
    @BindView(R.id.info2_tv)
    protected TextView tv_info_2;
    @BindView(R.id.press_tv)
    protected TextView tv_press;
    @BindView(R.id.arrow_iv)
    protected ImageView img_arrow;
    @BindView(R.id.bpImage_iv)
    protected ImageView img_bp_monitor;
    @BindView(R.id.info1_iv)
    protected ImageView iv_info_1;
    @BindView(R.id.speak_btn)
    protected ImageButton btn_speaker;
    @BindView(R.id.video_btn)
    protected ImageButton btn_video;
    /**
     * Its layout size and its position set the size and place of the rest-timer popup.
     */
    @BindView(R.id.content_view)
    protected View contentView;
    /**
     * The connection states are ordered 1 to 4 so upgradeState and downgradeState can compare them
     * as numbers; only the scanning path changes them.
     */
    final private int STATE_BLUETOOTH_OFF = 1;
    final private int STATE_DISCONNECTED = 2;
    final private int STATE_CONNECTING = 3;
    final private int STATE_CONNECTED = 4;
    /**
     * Fetched in onStart, and again on a button press if still null; it is null while Bluetooth is
     * off.
     */
    public BluetoothLeScanner bluetoothLeScanner;
    public boolean scanStarted;
    public boolean scanning;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Monitor found by the scan; set on the main thread before binding so onServiceConnected can
     * connect to its address.
     */
    public BluetoothDevice bluetoothDevice;
    /**
     * Rest countdown between readings; replaced by each of the first two readings and cancelled on
     * each button press.
     */
    public CountDownTimer sessionTimer;
    /**
     * True from the first scan result until a matching monitor is handed to binding or the scan
     * fails.
     */
    public boolean mScanning;
    // Popup Timer
    private PopupWindow popupWindow;
    /**
     * Recreated by each showPopupTimer, so these fields point at the latest popup's views.
     */
    private View popupTimer;
    private TextView tv_popup_timer;
    private TextView tv_bp;

    /**
     * Set from the binder on connect and cleared on disconnect; the disconnect and close calls in
     * doUnbindService are static and do not go through it.
     */
    private BluetoothService bluetoothService;
    /**
     * Static, so it is shared by every instance of this activity in the process; it gates both
     * binding and the handling of data broadcasts.
     */
    private static boolean mIsBound;


    /**
     * Count of readings shown in this session, reset to 0 in onCreate and pre-incremented by
     * UpdateUI. onBackPressed and the button handler branch on it.
     */
    private static int bpReadingIndex;
    /**
     * Current connection state, one of the STATE constants; it starts at 0, below all of them,
     * until onStart seeds it.
     */
    private int state;
    /**
     * Moves the connection state on adapter power changes: turning on can only raise it to
     * disconnected, and turning off drops it to bluetooth-off from any higher state. Registered
     * only on the scanning path.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without the extra gives 0, which matches neither branch and is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

            if (state == BluetoothAdapter.STATE_ON) {
                upgradeState(STATE_DISCONNECTED);
                Log.d(TAG, "Disconnected");
            } else if (state == BluetoothAdapter.STATE_OFF) {
                downgradeState(STATE_BLUETOOTH_OFF);
                Log.d(TAG, "Bluetooth Off");
            }
        }
    };
    /**
     * Keeps scanning true whenever the adapter's scan mode is anything but none. scanStarted can
     * only be cleared here: true &= false gives false, and a true scanning leaves it as it was.
     */
    private final BroadcastReceiver scanModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scanning = bluetoothAdapter.getScanMode()!=BluetoothAdapter.SCAN_MODE_NONE;
            scanStarted &= scanning;
        }
    };
    private SettingsManager _settingsManager;

    /**
     * Plain explicit intent for opening this screen.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, MeasurementsActivity.class);
    }

    /**
     * Only raises the state: from disconnected (2), a request for connecting (3) applies, but a
     * request for bluetooth-off (1) is ignored.
     */
    private void upgradeState(int newState) {
        if (newState > state) {
            updateState(newState);
        }
    }

    /**
     * Only lowers the state: from connected (4), disconnected (2) applies, and a later connected
     * broadcast can raise it again.
     */
    private void downgradeState(int newState) {
        if (newState < state) {
            updateState(newState);
        }
    }

    /**
     * Sets the state without comparison; onStart uses it directly to seed the starting value.
     */
    private void updateState(int newState) {
        state = newState;
    }

    /**
     * Binding is skipped while mIsBound is true. mIsBound becomes true once the service is
     * connected in onServiceConnected, whether or not it then initializes and accepts the address.
     */
    private void doBindService() {
        if (!mIsBound) {
            // BIND_AUTO_CREATE creates the service if it is not running; the outcome arrives later
            // in serviceConnection, not on return from bindService.
            Intent bluetoothServiceIntent = new Intent(MyApplication.getAppContext(), BluetoothService.class);
            bindService(bluetoothServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Disconnects and closes the service's connection before unbinding; when not bound it does
     * nothing, so repeated calls after the first have no effect.
     */
    private void doUnbindService() {
        if (mIsBound) {
            BluetoothService.disconnect();
            BluetoothService.close();
            unbindService(serviceConnection);
            
            // Cleared here and not in onServiceDisconnected, which the platform does not call for
            // an unbind made by the activity itself.
            mIsBound = false;
        }
    }

    /**
     * On connect it stores the service and marks it bound. When initialize succeeds and a scanned
     * device is known, it asks the service to connect to that address. Acceptance raises the state
     * to connecting, and the connected broadcast later comes through bluetoothReceiver.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            BluetoothService.MyBinder binder = (BluetoothService.MyBinder) service;
            bluetoothService = binder.getService();
            mIsBound = true;

            // If initialize fails or no device is known, the service stays bound without a
            // connection until the next press unbinds it.
            if (bluetoothService.initialize()) {
                Log.d(TAG, "Initializing");
                if (bluetoothDevice != null) {
                    if (bluetoothService.connect(bluetoothDevice.getAddress())) {
                        upgradeState(STATE_CONNECTING);
                        Log.d(TAG, "Connecting");
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "Disconnected");
            // Called when the service goes away unexpectedly; mIsBound stays true here.
            bluetoothService = null;
            downgradeState(STATE_DISCONNECTED);
        }
    };

    /**
     * Handles the service's broadcasts, registered in onStart with BluetoothService's filter. A
     * connect broadcast raises the state and stops the scan, a disconnect lowers it, and data goes
     * to addData.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.pacesetter.ACTION_CONNECTED".equals(action)) {
                upgradeState(STATE_CONNECTED);
                // Scanning only runs above LOLLIPOP, so the scan is stopped only there; the null
                // checks cover a connect broadcast that arrives before any scanner or callback
                // exists.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (bleScanCallback != null && bluetoothLeScanner != null) {
                        bluetoothLeScanner.stopScan(bleScanCallback);
                    }
                }

                Log.d(TAG, "Connected");

            } else if ("com.pacesetter.ACTION_DISCONNECTED".equals(action)) {
                downgradeState(STATE_DISCONNECTED);
                Log.d(TAG, "Disconnected Receiver");
            } else if ("com.pacesetter.ACTION_DATA_AVAILABLE".equals(action)) {
                // The extra is read twice; a broadcast without it is skipped.
                if (intent.getByteArrayExtra("com.pacesetter.EXTRA_DATA") != null) {
                    Log.d(TAG, "Data received from service");
                    // Data that arrives while unbound is dropped, for example after addData has
                    // unbound following a handled reading.
                    if (mIsBound) {
                        addData(intent.getByteArrayExtra("com.pacesetter.EXTRA_DATA"));
                    }
                }
            }
        }
    };

    /**
     * Two-digit minutes and seconds filled by the countdown ticks; for example, 2 and 5 give
     * 02:05.
     */
    private final String timerFormat = "%02d:%02d";


    /**
     * Parses a reading from the BluetoothService broadcast. Bytes 1 and 3 hold systolic and
     * diastolic, and the pulse follows the time stamp when byte 0 flags one, else it is byte 7, so
     * at least 8 bytes are needed. Shorter or null arrays are ignored.
     */
    private void addData(byte[] data) {

        if (data != null) {
            if (data.length > 7) {

                Log.d(TAG, "Got Data");

                // Java bytes are signed, so values above 127 arrive negative; adding 256 restores
                // the unsigned value, so a byte of -126 (0x82) gives 130.
                int systolic = data[1];
                if (systolic < 0)
                    systolic += 256;

                int diastolic = data[3];
                if (diastolic < 0)
                    diastolic += 256;

                byte unknown1 = data[5];

                int bpm = data[7];
                if ((data[0] & 0x02) != 0) { // time stamp present: the pulse is taken from byte 14 instead
                    // The pulse byte after the time stamp, at index 14, needs at least 15 bytes.
                    // Shorter packets are dropped without posting or unbinding.
                    if (data.length <= 14) {
                        Log.d(TAG, "Incomplete data received");
                        return;
                    }
                    bpm = data[14];
                }
                if (bpm < 0)
                    bpm += 256;

                BloodPressureMeasurement result = new BloodPressureMeasurement(systolic, diastolic, bpm);

                // sendData is set by a button press and cleared by the first reading handled, so
                // repeated data broadcasts lead to at most one post per press.
                if (sendData) {
                    sendData = false;

                    // After the unsigned conversion, 255 is the largest possible value, and either
                    // pressure at 255 is treated as a device error. The measure controls come back
                    // so the user can retry, and didDeviceError changes what a later press shows.
                    if (result.getSystolic() < 255 && result.getDiastolic() < 255) {
                        Log.d(TAG, "callback sending data");
                        // The server's answer comes back as a PostBloodPressureEvent, which
                        // updates the screen and counts the reading.
                        customService.postBloodPressure(result);
                    } else {
                        didDeviceError = true;
                        runOnUiThread(
                                new Runnable() {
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
                    // Unbinding after each handled reading closes the monitor connection, so the
                    // next press starts a new scan and bind.
                    doUnbindService();
                }
            }
        }
    }

    /**
     * Sends every locally stored reading when mobile or Wi-Fi is connected. Rows are deleted only
     * once the server has them, so failed uploads stay for the next call.
     * The database is closed on both branches.
     */
    public void transmitLocalStorage() {
        DBHandler db = new DBHandler(this);
        if (checkConnectivity()) {
            List<BloodPressureMeasurement> offlineBPs = db.getAllBPs();
            if (!offlineBPs.isEmpty()) {
                // The toast is posted to the UI thread and appears only when there is something to
                // send.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(MeasurementsActivity.this.getBaseContext(), getResources().getString(R.string.connectedSending), Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Each post is answered by a PostSqlBloodPressureEvent; rows are never removed here.
            for (BloodPressureMeasurement measurement : offlineBPs) {
                customService.postSqlBloodPressure(measurement);
            }
        }
        db.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurements);
        ButterKnife.bind(this);

        // Each new screen starts a fresh three-reading session and clears the static count left by
        // any earlier instance.
        bpReadingIndex = 0;
        _settingsManager = new SettingsManager();
        // CustomService is given this activity as its context; its results reach this screen
        // through EventBus only between onResume and onPause.
        customService = new CustomService(this, _settingsManager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.pacesetter_intro_all);
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, VideoActivity.class);
                startActivity(intent);
            }
        });

        // Toggles between level 1 and level 0 and swaps the icon; UpdateUI and the timers re-read
        // isMuted after each prompt, so muting carries across prompts.
        btn_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMuted) {
                    AudioPlayer.sharedPlayer.setAudioLevel(1);
                    isMuted = false;
                    btn_speaker.setImageDrawable(getResources().getDrawable(R.drawable.speaker));
                } else {
                    AudioPlayer.sharedPlayer.setAudioLevel(0);
                    isMuted = true;
                    btn_speaker.setImageDrawable(getResources().getDrawable(R.drawable.mute));
                }
            }
        });

        // Without coarse location the measure button stays hidden until onRequestPermissionsResult
        // reports a grant; the request also asks for fine and background location.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            mBloodPressureButton.setVisibility(View.INVISIBLE);
                        }
                    });

            // The rationale dialog appears when the user has declined before. Allow repeats the
            // same request, and Don't Allow only closes the dialog, which leaves the button
            // hidden.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                AlertDialog builder = new AlertDialog.Builder(this)
                        .setTitle(String.format("Require Location for Bluetooth Connectivity"))
                        .setMessage("")
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(MeasurementsActivity.this,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                        REQUEST_COARSE_LOCATION);
                            }
                        })
                        .setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                builder.show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        REQUEST_COARSE_LOCATION);
            }
        } else {
            // With permission already held, the older path builds its driver here; the scanning
            // path needs nothing until the button is pressed.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP ||
                    UserSession.getDeviceName().contains("Motorola XT1585")) {
                ble_device = new UA651BLE_Device(this, deviceCallback);
            }
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            mBloodPressureButton.setVisibility(View.VISIBLE);
                        }
                    });
        }

        // Keeps the screen on while this window shows, and holds a partial wake lock until
        // onDestroy releases it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wakeLock(true);


        // Swaps in the animated monitor image; an AnimationDrawable does not run until start() is
        // called on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResultsLabel.setText(R.string.dontMove);
                img_bp_monitor.setImageDrawable(MeasurementsActivity.this.getResources().getDrawable(R.drawable.blood_pressure_animated_list));
                AnimationDrawable monitorAD = (AnimationDrawable) img_bp_monitor.getDrawable();
                monitorAD.start();
            }
        });

        // A disabled adapter triggers the system enable prompt, and a missing adapter shows a
        // notice. Later Bluetooth steps such as onStart, onDestroy and the scanning press return
        // early when the adapter is null.
        BluetoothManager bluetoothManager =
                (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_BLUETOOTH);
        }
        if (bluetoothAdapter == null) {
            new AlertDialog.Builder(ctx)
                    .setTitle("Not Compatible")
                    .setMessage("Your phone does not support Bluetooth")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }


        // Each press starts one measurement attempt. It opens a connection on the path chosen by
        // SDK level and device name, arms sendData, cancels any rest timer, and hides the controls
        // while it waits.
        mBloodPressureButton.setText(R.string.takeBP);
        mBloodPressureButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
                        !UserSession.getDeviceName().contains("Motorola XT1585")) {
                    //begin scanning
                    if (bluetoothAdapter == null) {
                        return;
                    }
                    // Any earlier binding is dropped first, which also disconnects and closes the
                    // previous connection. A running scan is stopped so that startScan with the
                    // same callback is not refused as already started.
                    doUnbindService();
                    if (bluetoothLeScanner != null) {
                        bluetoothLeScanner.stopScan(bleScanCallback);
                    } else {
                        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                    }
                    // Bluetooth switched off gives no scanner: the screen waits for the next press.
                    if (bluetoothLeScanner == null) {
                        return;
                    }

                    ParcelUuid parcelUUID = ParcelUuid.fromString(GattAttributes.BLOOD_PRESSURE_SERVICE);
                    ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
                    filterBuilder.setServiceUuid(parcelUUID);
                    ScanFilter scanFilter = filterBuilder.build();

                    ScanSettings scanSettings = new ScanSettings.Builder()
                            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                            .setReportDelay(0)
                            .build();
                    // Results are matched by name in onScanResult, which binds the service on a
                    // match; bluetoothReceiver stops the scan once the monitor connects.
                    bluetoothLeScanner.startScan(bleScanCallback);
                } else {
                    // Older path: a missing driver, as before location permission is granted, ends
                    // the press. Otherwise the flags are reset so deviceCallback keeps
                    // reconnecting until the blood pressure service is found.
                    if (ble_device == null) {
                        return;
                    }
                    didConnectDevice = false;
                    ble_device.didFindBloodPressureService = false;
                    ble_device.attemptToConnect();
                }

                // Arms one reading for this press; addData or gotReading clears it on the first
                // reading handled.
                sendData = true;
                // A running rest timer is stopped so that its ticks and its onFinish do not run
                // after this press.
                if (sessionTimer != null) {
                    sessionTimer.cancel();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTimer.setText("");
                        mResultsLabel.setText(R.string.dontMove);
                        mInfoLabel.setText("");
                        img_bp_monitor.setVisibility(View.GONE);
                        tv_info_2.setVisibility(View.GONE);

                    }
                });

                // bpReadingIndex counts readings already shown, so 0 or 1 means this press is for
                // the first or second reading.
                if (bpReadingIndex < 2) {
                    //first or second reading
                    mTimer.setText("");
                    // A non-null timer means an earlier reading finished its countdown setup, so
                    // the wait message replaces the dontMove text set above.
                    if (sessionTimer != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mResultsLabel.setText(R.string.waitForData);
                            }
                        });
                    }
                    hideViews(true);
                } else {
                    // From the third press on: after a device error only the wait message is set;
                    // otherwise any timer is finished by hand and then cancelled.
                    if (didDeviceError) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mResultsLabel.setText(R.string.waitForData);
                            }
                        });
                    } else {
                        if (sessionTimer != null) {
                            // Calling onFinish directly runs its steps now: the popup closes, its
                            // prompt plays and the controls are shown, and hideViews(true) below
                            // hides them again. The click runs on the main thread, so each
                            // runOnUiThread here runs at once and this order holds.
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
            }
        });

        // Sets the pair button's visibility from the bonded device list before any pairing starts.
        updateIsPaired();
        btn_pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pairing starts only when coarse location is held; startPairing checks fine and
                // coarse location again before discovery.
                if (ContextCompat.checkSelfPermission(MeasurementsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startPairing();
                }
            }
        });

        // Readings left from earlier sessions are sent when the screen opens, and again in onStop.
        if (checkConnectivity()) {
            transmitLocalStorage();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Every receiver is skipped without an adapter, matching the early return in onDestroy.
        if (bluetoothAdapter == null) {
            return;
        }
        // Register for broadcasts on BluetoothAdapter state change
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // mReceiver handles adapter power changes on both paths; bluetoothStateReceiver listens to
        // the same action to track the scanning path's connection state.
        registerReceiver(mReceiver, filter);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
                !UserSession.getDeviceName().contains("Motorola XT1585")) {
            registerReceiver(scanModeReceiver, new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED));
            registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            registerReceiver(bluetoothReceiver, BluetoothService.getIntentFilter());
            // Seeds the connection state from the adapter: 2 when enabled, 1 when off.
            updateState(bluetoothAdapter.isEnabled() ? STATE_DISCONNECTED : STATE_BLUETOOTH_OFF);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
                !UserSession.getDeviceName().contains("Motorola XT1585")) {
            // The scanner is fetched again on each start; it is null while Bluetooth is off, and
            // the button handler tries again.
            bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the screen leaves view, stored readings are retried and audio stops.
        transmitLocalStorage();
        AudioPlayer.sharedPlayer.stopAudio();
    }

    /**
     * Unregisters the receivers that onStart registered for the same path, and the pair button's.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released before the adapter check, so the wake lock is let go even on phones without
        // Bluetooth.
        wakeLock(false);

        if (bluetoothAdapter == null) {
            return;
        }
        // Unregister broadcast listeners
        unregisterReceiver(mReceiver);
        // Pairing stops with the screen too.
        if (bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
        try {
            unregisterReceiver(bondReceiver);
        } catch (IllegalArgumentException e) {
            // the pair button was never pressed, so it was not registered
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP &&
                !UserSession.getDeviceName().contains("Motorola XT1585")) {
            // The scanning path closes its service connection before its receivers are removed;
            // the older path closes the driver's connection instead.
            doUnbindService();
            unregisterReceiver(scanModeReceiver);
            unregisterReceiver(bluetoothStateReceiver);
            unregisterReceiver(bluetoothReceiver);
        } else {
            if (ble_device != null)
                ble_device.closeConnection();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus delivers the server and breach events to this screen only while it is
        // registered, so results posted while it is paused are not seen here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    // bp reading listener
    @Subscribe
    public void onPostBloodPressureEvent(PostBloodPressureEvent event) {
        // The reading is shown and counted whether or not the post succeeded. A failed reading is
        // saved to the local database, an alert explains why, and transmitLocalStorage retries at
        // once if a network is up.
        UpdateUI(event.getMeasurement());
        if (!event.isSuccessful()) {
            DBHandler db = new DBHandler(ctx);
            db.addBP(event.getMeasurement());
            db.close();

            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setCancelable(false);
            builder.setTitle(ctx.getResources().getString(R.string.notConnected));
            builder.setMessage(ctx.getResources().getString(R.string.notConnectedInfo));
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            transmitLocalStorage();
        }
    }

    @Subscribe
    public void onPostSqlBloodPressureEvent(PostSqlBloodPressureEvent event) {
        // A stored reading is deleted only when its resend succeeded; a failure leaves the row for
        // the next transmitLocalStorage.
        if (event.isSuccessful()) {
            DBHandler db = new DBHandler(this);
            db.deleteBP(event.getMeasurement());
            db.close();
        }
    }

    @Subscribe
    /** Subscribe to Get Breach Event*/
    public void onGetBloodPressureBreachEvent(GetBloodPressureBreachEvent event) {

        // The breach check is requested after the third reading; a null answer is ignored, and
        // only true shows the survey dialog.
        if (event.getBreached() != null) {
            breachAction(event.getBreached());
        }
    }


    /**
     * Created once on first use and then reused, so the release in onDestroy acts on the same lock
     * that onCreate acquired.
     */
    private PowerManager.WakeLock lock;

    /**
     * With true, acquires a partial wake lock under the tag "pacesetter:MyWakelockTag"; false
     * releases that same lock, which onDestroy does. Any error from release is swallowed.
     */
    private void wakeLock(boolean wakelock) {
        PowerManager power = (PowerManager) getSystemService(POWER_SERVICE);
        if (lock == null) {
            lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "pacesetter:MyWakelockTag");
        }
        if (wakelock) {
            // Acquired without a timeout, so it is held until the release in onDestroy.
            lock.acquire();
        } else {
            try {
                lock.release();
            } catch (Throwable th) {
                //ignored
            }
        }
    }

    /**
     * Shows the pair button only when no bonded device's name contains the monitor's name. With no
     * adapter it shows a disabled button saying Bluetooth cannot be found. It is called again
     * after each reading and after each device error.
     */
    private void updateIsPaired() {
        if (bluetoothAdapter != null) {
            int count = 0;
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : pairedDevices) {
                if (device.getName() != null && device.getName().contains("A&D_UA-651BLE")) {
                    count++;
                    btn_pair.setVisibility(View.GONE);
                }
            }
            if (count == 0) {
                btn_pair.setVisibility(View.VISIBLE);
            }
        } else {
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
     * True hides the measure controls and info while a reading or a rest is under way. False shows
     * the monitor image, the second info line and the measure controls again, and leaves the first
     * info line and its icon hidden.
     */
    private void hideViews(final boolean flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag) {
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
     * Shows the result of a blood pressure reading and, after the first and
     * second reading, starts the rest timer before the next one.
     *
     * @param measurement the blood pressure metrics to be passed on
     */
    public void UpdateUI(BloodPressureMeasurement measurement) {

        // Pre-increment makes the first reading 1, and ordinal(1) gives "1st ", so a label reads
        // like "1st BP: 120/80" followed by the HR line.
        String bpNumber = ordinal(++bpReadingIndex);
        String labelOutput = "BP: " + measurement.getSystolic() + "/" + measurement.getDiastolic() +
                "\nHR: " + measurement.getPulse();

        updateIsPaired();

        // Readings 1 and 2 start a 5-minute and a 2-minute rest countdown in a popup. Reading 3
        // requests the breach check and ends the session. Any later reading only refreshes the
        // paired state.
        switch (bpReadingIndex) {
            case 1:
                AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.five_min_rest_prompt);
                if (isMuted) {
                    AudioPlayer.sharedPlayer.setAudioLevel(0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResultsLabel.setText(bpNumber + labelOutput);
                        mInfoLabel.setText((R.string.waitForTimer));
                    }
                });
                showPopupTimer();
                updateBPPopupTimerText(labelOutput);
                // 300000 ms is 5 minutes, ticking once a second.
                sessionTimer = new CountDownTimer(300000, 1000) {
                    public void onTick(final long millisUntilFinished) {
                        // Minutes are taken within the hour and seconds within the minute: with
                        // 125000 ms left, 2 minus 0 minutes and 125 minus 120 seconds give 02:05.
                        updatePopupTimerText(getResources().getString(R.string.timerIncomplete) + String.format(timerFormat,
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }

                    // On finish the popup closes, the next-reading prompt plays, and the measure
                    // controls come back with the completion message.
                    public void onFinish() {
                        dismissPopupTimer();
                        AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.next_bp);
                        if (isMuted) {
                            AudioPlayer.sharedPlayer.setAudioLevel(0);
                        }
                        hideViews(false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mInfoLabel.setText("");
                                mTimer.setText(R.string.timerComplete);
                            }
                        });
                    }
                };
                sessionTimer.start();
                break;
            case 2:
                AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.now_two_mins);
                if (isMuted) {
                    AudioPlayer.sharedPlayer.setAudioLevel(0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResultsLabel.setText(bpNumber + labelOutput);
                        mInfoLabel.setText((R.string.waitForTimer));
                    }
                });
                showPopupTimer();
                updateBPPopupTimerText(labelOutput);
                // 120000 ms is 2 minutes; the ticks and the finish work like the first timer's but
                // play the last-reading prompt.
                sessionTimer = new CountDownTimer(120000, 1000) {
                    public void onTick(final long millisUntilFinished) {
                        updatePopupTimerText(getResources().getString(R.string.timerIncomplete) + String.format(timerFormat,
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }

                    public void onFinish() {
                        dismissPopupTimer();
                        AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.last_bp);
                        if (isMuted) {
                            AudioPlayer.sharedPlayer.setAudioLevel(0);
                        }
                        hideViews(false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mInfoLabel.setText("");
                                mTimer.setText(R.string.timerComplete);
                            }
                        });
                    }
                };
                sessionTimer.start();
                break;
            case 3:
                // The answer arrives as a GetBloodPressureBreachEvent, handled by
                // onGetBloodPressureBreachEvent.
                customService.getBloodPressureBreach();

                AudioPlayer.sharedPlayer.playAudioFileNamed(R.raw.completion_prompt);

                if (isMuted) {
                    AudioPlayer.sharedPlayer.setAudioLevel(0);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mResultsLabel.setText(bpNumber + labelOutput);
                        // Hiding the button ends the session; leaving is then through the dialog
                        // in onBackPressed.
                        mBloodPressureButton.setVisibility(View.INVISIBLE);
                        tv_press.setVisibility(View.GONE);
                        img_arrow.setVisibility(View.GONE);
                        mInfoLabel.setText(R.string.completedBP);
                        mTimer.setText(R.string.backExit);
                    }
                });
                break;
            default:
                break;

        }
    }


    /**
     * Returns true when the mobile or Wi-Fi network is in the CONNECTED state. A network type the
     * device lacks gives null and counts as not connected, and other transports are not checked.
     */
    public boolean checkConnectivity() {
        // Get connectivity manager
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get connection info (wifi / mobile); either may be missing on the device
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Connected if either mobile or wifi is connected
        return (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Appends an English suffix and a trailing space: 1 gives "1st " and 22 gives "22nd ". The
     * last two digits are checked, so 11, 12 and 13 take "th", and 112 gives "112th ".
     */
    public static String ordinal(int i) {
        int mod100 = i % 100;
        int mod10 = i % 10;
        if (mod10 == 1 && mod100 != 11) {
            return i + "st ";
        } else if (mod10 == 2 && mod100 != 12) {
            return i + "nd ";
        } else if (mod10 == 3 && mod100 != 13) {
            return i + "rd ";
        } else {
            return i + "th ";
        }
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back does nothing until three readings are done; after that it
        // asks before leaving.
        if (bpReadingIndex > 2) {
            exitOption().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_COARSE_LOCATION: {

                // Only the first result, coarse location, decides. On a grant the older path
                // creates its driver and the measure button appears. On a denial a toast says the
                // monitor cannot be detected.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP ||
                            UserSession.getDeviceName().contains("Motorola XT1585")) {
                        ble_device = new UA651BLE_Device(this, deviceCallback);
                    }
                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mBloodPressureButton.setVisibility(View.VISIBLE);
                                }
                            });
                } else {
                    Toast.makeText(this, "Permission Denied, Unable to Detect Device", Toast.LENGTH_LONG).show();

                }
            }
        }
    }

    /**
     * Yes finishes this screen and opens the main list; No only closes the dialog.
     */
    private AlertDialog exitOption() {
        final Intent leave = new Intent(MeasurementsActivity.this, MainListActivity.class);
        return new AlertDialog.Builder(MeasurementsActivity.this)
                .setMessage("Leaving this page will likely interrupt the measurement, and you will have to restart. Are you sure you wish to leave?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel action
                        dialog.dismiss();
                    }
                }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        startActivity(leave);
                    }
                }).create();
    }

    /**
     * Asks for location only when both fine and coarse location are missing. With either granted,
     * it listens for found devices and starts classic discovery, and bondReceiver bonds the
     * monitor when it appears. onDestroy cancels discovery and unregisters the receiver.
     */
    protected void startPairing() {
        if (ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ctx,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_COARSE_LOCATION);
        } else {
            Log.d(TAG, "Starting Discovery");
            IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            intent.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
            registerReceiver(bondReceiver, intent);
            bluetoothAdapter.startDiscovery();
        }
    }

    /**
     * Calls BluetoothDevice.createBond through reflection and hides the pair button when the call
     * returns true; any reflection or invocation error is printed, and the button stays.
     */
    public void createBond(BluetoothDevice btDevice) {
        try {
            Class btClass = Class.forName("android.bluetooth.BluetoothDevice");
            Method createBondMethod = btClass.getMethod("createBond");
            Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
            Log.d(TAG, "BONDED: " + returnValue.toString());
            if (returnValue) {
                runOnUiThread(
                        new Runnable() {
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

    /**
     * Registered by startPairing for found and name-changed actions, but it acts only on found
     * devices whose name contains the monitor's name, passing each one to createBond.
     */
    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Log.d(TAG, "Bluetooth device found\n");
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.d(TAG, "Device: " + device.getName());
                if (device.getName() != null && device.getName().contains("A&D_UA-651BLE")) {
                    createBond(device);
                }
            }
        }
    };

    /**
     * Builds a new focusable popup sized from contentView's layout parameters and shows it at
     * contentView's position, replacing the references to any earlier popup views.
     */
    private void showPopupTimer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // inflate the layout of the popup window
                LayoutInflater inflater = getLayoutInflater();
                popupTimer = inflater.inflate(R.layout.popup_timer_layout, null);

                // create the popup window
                int width = contentView.getLayoutParams().width;
                int height = contentView.getLayoutParams().height;

                popupWindow = new PopupWindow(popupTimer, width, height);
                tv_popup_timer = popupTimer.findViewById(R.id.tv_popup_timer);
                tv_bp = popupTimer.findViewById(R.id.tv_bp);

                // show the popup window
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, (int) contentView.getX(), (int) contentView.getY());
            }
        });
    }

    /**
     * Closes the popup only if it is showing, on the UI thread.
     */
    private void dismissPopupTimer() {
        if (popupWindow != null && popupWindow.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * An update is dropped unless the popup is showing, so ticks after it is dismissed change
     * nothing.
     */
    private void updatePopupTimerText(final String strTimer) {
        if (popupWindow != null && popupWindow.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_popup_timer.setText(strTimer);
                }
            });
        }
    }

    /**
     * Sets the reading text in the popup, under the same showing check.
     */
    private void updateBPPopupTimerText(final String strBP) {
        if (popupWindow != null && popupWindow.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_bp.setText(strBP);
                }
            });
        }
    }

    /**
     * On a breach, shows a dialog whose Ok opens the main list with CLEAR_TOP and a BP_BREACH
     * extra set to true; no breach shows nothing.
     */
    private void breachAction(boolean bpBreach){
        if(bpBreach){
            new AlertDialog.Builder(this)
                    .setTitle("BP Threshold Breach")
                    .setMessage("Take Survey")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent toMainList = new Intent(ctx, MainListActivity.class);
                            toMainList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            toMainList.putExtra("BP_BREACH", true);
                            startActivity(toMainList);
                        }
                    })
                    .show();
        }
    }

    /**
     * Events from the older path's driver. A disconnect before the blood pressure service is found
     * triggers another connect attempt, and a disconnect after it processes the reading and
     * closes. gotReading applies the same one-per-press and 255 checks as addData without
     * unbinding anything.
     */
    private BLEDevice.DeviceCallback deviceCallback = new BLEDevice.DeviceCallback() {
        @Override
        public void connected() {
            Log.d(TAG, "callback connected");
            didConnectDevice = true;
        }

        @Override
        public void disconnected() {
            Log.d(TAG, "callback disconnected");
            if (!ble_device.didFindBloodPressureService) {
                ble_device.attemptToConnect();
            } else {
                ble_device.processReading();
                ble_device.closeConnection();
            }
        }

        @Override
        public void gotReading(Object reading) {
            Log.d(TAG, "callback gotReading");
            if (sendData) {
                sendData = false;
                // A reading of another type is ignored, but sendData is already cleared, so that
                // press yields no reading.
                if (reading instanceof BloodPressureMeasurement) {
                    BloodPressureMeasurement result = (BloodPressureMeasurement) reading;
                    if (result.getSystolic() < 255 && result.getDiastolic() < 255) {
                        Log.d(TAG, "callback sending data");
                        customService.postBloodPressure(result);
                    } else {
                        didDeviceError = true;
                        updateIsPaired();
                        runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mResultsLabel.setText(R.string.errorBP);
                                        mBloodPressureButton.setVisibility(View.VISIBLE);
                                        tv_press.setVisibility(View.VISIBLE);
                                        img_arrow.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                }
            }
        }

        @Override
        public void receivingData() {
            Log.d(TAG, "callback receivingData");
        }

        @Override
        public void pairAlert(String title, String message) {
            // Shows the driver's title and message with a Dismiss button that only closes the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(MeasurementsActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNegativeButton("Dismiss", null);
            builder.show();
        }
    };

    /**
     * Registered on both paths for adapter power changes. When Bluetooth goes off it starts the
     * system enable prompt, and when it comes back on it asks the older path's open GATT
     * connection to reconnect.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action == null) return;

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing state extra gives ERROR, which matches no case.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d(TAG, "Bluetooth off");
                        Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        ctx.startActivity(enableBTIntent);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d(TAG, "Bluetooth turning off");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d(TAG, "Bluetooth on");
                        if (ble_device != null && ble_device.mBluetoothGatt != null) {
                            ble_device.mBluetoothGatt.connect();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d(TAG, "Bluetooth turning on");
                        break;
                }
            }
        }
    };

    private boolean didConnectDevice = false;
    /**
     * Set when a reading has a 255 value; once it is set, the third-and-later press branch only
     * shows the wait message.
     */
    private boolean didDeviceError = false;
    /**
     * Armed by each button press and cleared by the first reading handled on either path.
     */
    private boolean sendData = false;
    /**
     * A matching result is posted to the main looper, where the device is stored and the service
     * bound; doBindService skips the bind once mIsBound is true.
     */
    private ScanCallback bleScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            mScanning = true;

            // Prepares a looper only for a thread that has none; the Handler itself runs on the
            // main looper.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            Handler handler = new Handler(getMainLooper());
            Log.d(TAG, String.valueOf(callbackType));
            Log.d(TAG, result.toString());
            final BluetoothDevice device = result.getDevice();
            if (device.getName() != null) {
                Log.d(TAG, "Found device: " + device.getName());
                // Both sides are lowercased, so the name match ignores case.
                if (device.getName().toLowerCase().contains("A&D_UA-651BLE".toLowerCase())) {
                    // connect on the main thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "Connecting to device: " + device.getName());
                            mScanning = false;
                            bluetoothDevice = device;
                            doBindService();
                        }
                    });
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                Log.d(TAG, "ScanResult - Results: " + result.toString());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed scan only logs its reason; nothing here restarts it, and another button
            // press starts a new scan.
            mScanning = false;
            Log.d(TAG, "Scan Failed Error Code: " + errorCode);
            switch (errorCode) {
                case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                    Log.d(TAG, "Scan Failed: SCAN_FAILED_ALREADY_STARTED");
                    break;
                case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    Log.d(TAG, "Scan Failed: SCAN_FAILED_APPLICATION_REGISTRATION_FAILED");
                    break;
                case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                    Log.d(TAG, "Scan Failed: SCAN_FAILED_FEATURE_UNSUPPORTED");
                    break;
                case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                    Log.d(TAG, "Scan Failed: SCAN_FAILED_INTERNAL_ERROR");
                    break;
                case ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                    Log.d(TAG, "Scan Failed: SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES");
                    break;
                default:
                    break;
            }
        }
    };
}
