/*
 * Connects to a Bluetooth LE blood pressure device, turns on indications or notifications for its
 * reading characteristic, and passes the last reading to the app by broadcast. A client binds,
 * then calls initialize() and then connect(address). The GATT callback discovers services, writes
 * the characteristic's first descriptor, and stores each changed or read value in the static
 * actionBytes. When the device disconnects, the stored bytes are sent as ACTION_DATA_AVAILABLE
 * before ACTION_DISCONNECTED. The manager, adapter, GATT handle, found service and last address
 * are all static, so the static disconnect, close, checkBlEConnection and readCharacteristic act
 * on whatever connect() last set up.
 */
package melvanex.Pacesetter;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

//This service facilitates bluetooth communication
public class BluetoothService extends Service {

    //Constants
    private static final String TAG = BluetoothService.class.getSimpleName();
    /**
     * Receivers register for these three actions through getIntentFilter(). Each broadcast is sent
     * with the BLUETOOTH permission, so only receivers holding it get them; the reading itself goes
     * to this app's package alone.
     */
    public static final String ACTION_CONNECTED = "com.pacesetter.ACTION_CONNECTED";
    public static final String ACTION_DISCONNECTED = "com.pacesetter.ACTION_DISCONNECTED";
    public static final String ACTION_DATA_AVAILABLE = "com.pacesetter.ACTION_DATA_AVAILABLE";
    /**
     * Key for the raw reading bytes carried by ACTION_DATA_AVAILABLE intents; receivers read it
     * back as a byte array.
     */
    public static final String EXTRA_DATA = "com.pacesetter.EXTRA_DATA";

    //UUIDs
    public final static UUID UUID_BLOOD_PRESSURE_SERVICE = UUID.fromString(GattAttributes.BLOOD_PRESSURE_SERVICE);
    /**
     * Both UUIDs are parsed once, at class load, from the strings in GattAttributes;
     * onServicesDiscovered, checkBlEConnection and readCharacteristic compare against or look up
     * by these.
     */
    public final static UUID UUID_BLOOD_PRESSURE_READING_CHARACTERISTIC = UUID.fromString(GattAttributes.BLOOD_PRESSURE_READING_CHARACTERISTIC);

    //Bluetooth global variables
    private static BluetoothManager mBluetoothManager;
    private static BluetoothAdapter mBluetoothAdapter;
    /**
     * Address of the last new connection; connect() reuses mBluetoothGatt instead of opening a new
     * one when it is asked for this same address again.
     */
    private static String mBluetoothDeviceAddress;
    /**
     * Set by connect() and set to null by close(); disconnect, close, checkBlEConnection and
     * readCharacteristic each return early while it is null.
     */
    private static BluetoothGatt mBluetoothGatt;
    /**
     * Set in onServicesDiscovered once the blood pressure service is seen; checkBlEConnection and
     * readCharacteristic need it as well as mBluetoothGatt before they touch the device.
     */
    private static BluetoothGattService mBluetoothGattService;

    //Binder returned to clients
    private final IBinder mBinder = new MyBinder();

    //Data passed back
    public static byte[] actionBytes;

    //Local binding
    public class LocalBinder extends Binder {
        /**
         * Returns the enclosing service instance so a holder of this binder can call its methods
         * directly.
         */
        BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    //Bluetooth callback
    // Implements callback methods for GATT events that the app cares about.
    // For example,connection change and services discovered.
    public BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {

            String intentAction;

            // Only the connected and disconnected states are handled; the connecting and
            // disconnecting states send no broadcast.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                intentAction = ACTION_CONNECTED;
                Log.i("DBG", "Connected to A&D.");
                // Attempts to discover services after successful connection.
                Log.i("DBG", "Attempting to start service discovery:"
                        + mBluetoothGatt.discoverServices());
                // Discovery runs asynchronously, so ACTION_CONNECTED goes out before the services
                // are known and before any descriptor is written.
                broadcastUpdate(intentAction);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                intentAction = ACTION_DISCONNECTED;

                Log.i("DBG", "Disconnected from A&D.");

                // actionBytes is cleared once sent, so a later disconnect with no new data sends
                // nothing.
                if(actionBytes != null){
                    broadcastUpdate(ACTION_DATA_AVAILABLE, actionBytes);
                    actionBytes = null;
                }
                // Sent after the data broadcast, so a receiver gets the final reading before it
                // hears of the disconnect.
                broadcastUpdate(intentAction);

            }
        }

        @Override
        // New services discovered
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // A failed discovery does nothing: no service is stored and nothing is enabled.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                for (BluetoothGattService service : gatt.getServices()) {
                    for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                        // This only registers for local change callbacks on each characteristic of
                        // each service and sends nothing to the device; the descriptor write below
                        // is what makes the device start sending.
                        gatt.setCharacteristicNotification(ch, true);
                        if (service.getUuid().equals(UUID_BLOOD_PRESSURE_SERVICE)) {
                            // The field is reassigned for every characteristic of the matching
                            // service, so it holds that service whatever order the characteristics
                            // come in.
                            mBluetoothGattService = service;
                            Log.d("DBG", "Found necessary Service");
                            if (ch.getUuid().equals(UUID_BLOOD_PRESSURE_READING_CHARACTERISTIC)) {
                                Log.d("DBG", "Found necessary Characteristic");
                                // The reading characteristic's first descriptor is the one written
                                // with the enable value.
                                final BluetoothGattDescriptor descriptor = ch.getDescriptors().get(0);
                                // Indication is chosen when the characteristic supports it;
                                // otherwise notification is enabled.
                                if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                    if (descriptor != null) {
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                        Log.d("DBG", "Writing Indication Characteristic");
                                        // The write runs 500 ms later on a new Timer thread, not
                                        // inside this callback, and the thread ends after it.
                                        // The GATT client allows one outstanding operation, and
                                        // a writeDescriptor issued while another is pending
                                        // returns false and is dropped.
                                        final Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                gatt.writeDescriptor(descriptor);
                                                timer.cancel();
                                            }
                                        }, 500);
                                    }
                                } else {
                                    if (descriptor != null) {
                                        Log.d("DBG", "Writing Notification Characteristic");
                                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        // Same deferred 500 ms write as the indication branch, on
                                        // its own Timer thread.
                                        final Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                gatt.writeDescriptor(descriptor);
                                                timer.cancel();
                                            }
                                        }, 500);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // A successful read's value is stored in actionBytes, as a changed value is.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {

            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.d("DBG", "READ... Gatt Status: " + status);
                actionBytes = characteristic.getValue();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            Log.d("DBG", "CHANGED... Gatt Status: " + characteristic.getUuid());

            // Each change overwrites the last value, so only the latest reading is kept until the
            // next disconnect sends it.
            actionBytes = characteristic.getValue();
        }
    };

    //Broadcast sender
    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent,"android.permission.BLUETOOTH");
    }

    //Broadcast sender with data
    private void broadcastUpdate(final String action,
                                 final byte[] data) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_DATA, data);
        intent.setPackage(getPackageName());
        sendBroadcast(intent,"android.permission.BLUETOOTH");
    }

    //Handle bind (return interface)
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    //Handle unbind
    @Override
    public boolean onUnbind(Intent intent) {
        // Release the GATT resources when the client unbinds.
        close();
        // After this the next connect() always opens a new connection, since close() has set
        // mBluetoothGatt to null.
        return super.onUnbind(intent);
    }

    //Initialize Bluetooth
    public boolean initialize() {
        // The manager is fetched once and kept in the static field; the adapter is read again from
        // it on every call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.w("DBG", "Unable to initialize BluetoothManager.");
                return false;
            }
            Log.w("DBG", "Initialized BluetoothManager");
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.w("DBG", "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        Log.w("DBG", "obtained a BluetoothAdapter");
        return true;
    }

    //Connect to Bluetooth
    public boolean connect(final String address) {
        Log.w("DBG", "Attempting to Connect to Bluetooth");

        // connect() needs a prior successful initialize(), since the adapter is only set there.
        if (mBluetoothAdapter == null || address == null) {
            Log.w("DBG", "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            Log.d("DBG", "Trying to use an existing mBluetoothGatt for connection.");
            // Returns the result of reconnecting the existing handle, with no new connectGatt and
            // no change to the stored address.
            return mBluetoothGatt.connect();
        }


        // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
        // Bluetooth hardware address, and it is not caught here.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        Log.d("DBG", "Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        // True means only that the attempt was started; success or failure arrives later in
        // onConnectionStateChange.
        return true;
    }

    //Disconnect from Bluetooth
    public static void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w("DBG", "BluetoothAdapter not initialized");
            return;
        }
        // The handle stays open, so a later connect() with the same address can reuse it; the
        // result arrives through onConnectionStateChange.
        mBluetoothGatt.disconnect();
    }

    //Close Bluetooth connection
    public static void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    //Enable indications or notifications on the reading characteristic
    public static void checkBlEConnection() {
        // Repeats the descriptor write from onServicesDiscovered, but at once rather than after
        // 500 ms; it returns quietly until discovery has found the service.
        if (mBluetoothGatt == null || mBluetoothGattService == null) {
            Log.w("DBG", "BluetoothGatt not initialized");
            return;
        }
        BluetoothGattCharacteristic characteristic = mBluetoothGattService.getCharacteristic(UUID_BLOOD_PRESSURE_READING_CHARACTERISTIC);
        if (characteristic == null) {
            Log.w("DBG", "Send characteristic not found");
            return;
        }
        Log.w("DBG", "BLE CONNECTION GOOD");
        BluetoothGattDescriptor descriptor = characteristic.getDescriptors().get(0);
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                Log.d("DBG", "Writing Indication Characteristic");
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        } else {
            if (descriptor != null) {
                Log.d("DBG", "Writing Notification Characteristic");
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        }
    }

    //Attempt to read the characteristics
    public static void readCharacteristic() {
        // actionBytes takes the value cached before this read is issued, and the read's result
        // replaces it in onCharacteristicRead.
        if (mBluetoothGatt == null || mBluetoothGattService == null) {
            Log.w("DBG", "BluetoothGatt not initialized");
            return;
        }
        BluetoothGattCharacteristic characteristic = mBluetoothGattService.getCharacteristic(UUID_BLOOD_PRESSURE_READING_CHARACTERISTIC);
        if (characteristic == null) {
            Log.w("DBG", "Read characteristic not found");
            return;
        }
        Log.w("DBG", "Read characteristic found");
        Log.d("DBG", "Characteristic: " + characteristic.getValue()); //Debugging data
        actionBytes = characteristic.getValue();
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    //Create the IntentFilter for the service
    public static IntentFilter getIntentFilter() {
        // Receivers register with this filter so they get all three actions this service
        // broadcasts.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CONNECTED);
        intentFilter.addAction(ACTION_DISCONNECTED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        return intentFilter;
    }

    //My binder used for binding to activities
    public class MyBinder extends Binder {
        /**
         * Returns the enclosing service; this is the binder that onBind hands to clients.
         */
        BluetoothService getService() {
            return BluetoothService.this;
        }
    }
}
