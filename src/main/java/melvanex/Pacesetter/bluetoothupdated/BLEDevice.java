package melvanex.Pacesetter.bluetoothupdated;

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
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** Base class for interacting with connecting and writing to your BLE Device. */
public abstract class BLEDevice implements BLECallback {

    private static final String TAG = "DBG";

    /**
     * Indexed by a nibble 0–15, giving its uppercase hex digit.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /** Bluetooth Adapter */
    public BluetoothAdapter mBluetoothAdapter;

    /** Bluetooth Manager */
    public BluetoothManager mBluetoothManager;

    /** Callback for Bluetooth LE scan results */
    public BluetoothAdapter.LeScanCallback mLeScanCallback;

    /** Callback for Bluetooth Gatt Events */
    public BluetoothGattCallback mBluetoothGattCallback;

    /** Bluetooth Connection Gatt */
    public BluetoothGatt mBluetoothGatt;

    /** Bluetooth Device */
    public BluetoothDevice mBluetoothDevice;

    /** Presentation callbacks for Bluetooth Events */
    public BLEPresentationCallback mPresentationCallback;

    /** Receiver of the device level callbacks, this instance by default */
    public BLECallback mBLECallback;

    /** Stores if service discovery has been completed */
    public boolean hasDiscoveredServices = false;

    /**
     * Optional command bytes to be sent immediately after connection occurs.
     * Leave this field set to null if you don't need to send setup commands.
     */
    public byte[] mCommandBytes;

    /** Android Context */
    public Context mContext;

    /** Name of the device to connect to */
    private String mDeviceName;

    /** List of services for your device */
    private List<UUID> mServices;

    /** List of characteristics for your device */
    private List<UUID> mCharacteristics;

    /** List of all discovered services for your device */
    private List<BluetoothGattService> mDeviceServices;

    /** List of all discovered characteristics for your device */
    private List<BluetoothGattCharacteristic> mDeviceCharacteristics = new ArrayList<>();

    /**
     * Constructor for BLEDevice
     *
     * @param context Android Context. You can pass your Activity "this" for this parameter.
     * @param callback BLE Presentation Callback
     * @param deviceName Name of the device to connect to.
     * @param services List of services of your device.
     * @param characteristics List of characteristics of your device.
     */
    public BLEDevice(Context context, BLEPresentationCallback callback, String deviceName,
                     List<UUID> services, List<UUID> characteristics) {
        mServices = services;
        mCharacteristics = characteristics;
        mPresentationCallback = callback;
        // Device-level events go to this instance unless mBLECallback is replaced;
        // mPresentationCallback still receives connected and disconnected either way.
        mBLECallback = this;
        mContext = context;
        mDeviceName = deviceName;
        mBluetoothGattCallback = new BluetoothGattCallback() {

            @Override
            public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {

                // Stored on every state change, including disconnect, so closeConnection and
                // removeBond act on the latest GATT handle.
                mBluetoothGatt = gatt;

                Log.d(TAG, "GATT STATUS: " + String.valueOf(status));

                // Connected is reported only with GATT_SUCCESS; a disconnect is reported whatever
                // the status, and other states are ignored.
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {

                    Log.d(TAG, "State Connected");

                    // Discovery completes later in onServicesDiscovered, so connected() runs
                    // before any services are known; device interaction belongs in
                    // discoveredServices().
                    gatt.discoverServices();
                    mBLECallback.connected(gatt);
                    mPresentationCallback.connected(gatt);

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                    Log.d(TAG, "State Disconnected");

                    // mBLECallback runs first, so a subclass can deliver its reading before the
                    // presentation layer sees the disconnect.
                    mBLECallback.disconnected();
                    mPresentationCallback.disconnected();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {

                // A failed discovery changes nothing and is not retried here.
                if (status == BluetoothGatt.GATT_SUCCESS) {

                    // Replaced on each successful discovery.
                    mDeviceServices = gatt.getServices();

                    for (BluetoothGattService service : gatt.getServices()) {

                        // Characteristics are collected only on the first discovery, so repeats
                        // add no duplicates.
                        if (!hasDiscoveredServices) {
                            mDeviceCharacteristics.addAll(service.getCharacteristics());
                        }

                        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {

                            // With command bytes set, matching characteristics are written instead
                            // of subscribed; notifications are enabled only on a pass where
                            // mCommandBytes is null.
                            if (mCommandBytes != null) {
                                // Every characteristic whose UUID is in mCharacteristics receives
                                // the same bytes; each write's result is only logged.
                                if (mCharacteristics.contains(characteristic.getUuid())) {
                                    if (characteristic.setValue(mCommandBytes)) {
                                        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                                        Log.d(TAG, "writeCharacteristic successful: "
                                                + gatt.writeCharacteristic(characteristic));
                                    }
                                }
                            } else {
                                // Only the first UUID in mCharacteristics is subscribed, so the
                                // list must not be empty when no command bytes are set.
                                if (characteristic.getUuid().equals(mCharacteristics.get(0))) {
                                    Log.d(TAG, "SetCharacteristicNotification: "
                                            + gatt.setCharacteristicNotification(characteristic, true));
                                    // setCharacteristicNotification only enables local delivery;
                                    // the remote device starts sending once its descriptor is
                                    // written.
                                    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                                    if (!descriptors.isEmpty()) {
                                        for (BluetoothGattDescriptor descriptor : descriptors) {
                                            // Only the client characteristic configuration
                                            // descriptor (0x2902) switches on updates; another, such
                                            // as a user description, is left unwritten.
                                            if (!descriptor.getUuid().equals(convertFromInteger(0x2902))) {
                                                continue;
                                            }
                                            Log.d(TAG, "Writing Notification Descriptor: "
                                                    + descriptor.getUuid().toString());
                                            // Indication is chosen whenever the characteristic
                                            // supports it.
                                            if ((characteristic.getProperties()
                                                    & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                                //Indication Descriptor
                                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                            } else {
                                                //Notification Descriptor
                                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                            }
                                            Log.d(TAG, "Writing Notification Descriptor: "
                                                    + gatt.writeDescriptor(descriptor));
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Commands go out on one discovery pass only; later discoveries subscribe
                    // instead.
                    mCommandBytes = null;

                    // discoveredServices() fires once per instance, on the first successful
                    // discovery.
                    if (!hasDiscoveredServices) {
                        hasDiscoveredServices = true;
                        mBLECallback.discoveredServices();
                    }
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                Log.d(TAG, "Characteristic Changed");
                mBLECallback.onCharacteristicChanged(characteristic);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                Log.d(TAG, "Characteristic Read");
                mBLECallback.onCharacteristicRead(characteristic);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                Log.d(TAG, "Characteristic Write");
                mBLECallback.onCharacteristicWrite(characteristic);
            }
        };

        // Scan results arrive off the main thread, so the connection work is posted to the main
        // looper. Once a connection is started, results still posted before the scan stopped
        // start no other.
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                Handler handler = new Handler(mContext.getMainLooper());
                // Devices advertising no name are skipped. The match is a case-insensitive
                // substring, so any name containing mDeviceName qualifies.
                if (device.getName() != null) {
                    Log.d(TAG, "Found device: " + device.getName());
                    if (device.getName().toLowerCase().contains(mDeviceName.toLowerCase())) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBluetoothGatt != null) {
                                    return;
                                }
                                Log.d(TAG, "Connecting to device: " + device.getName());
                                mBluetoothDevice = device;
                                // An unbonded device is connected only if the bond request returns
                                // true; the scan is stopped either way.
                                if (!isBonded()) {
                                    //Get bonded
                                    if (createBond(device)) {
                                        // autoConnect true lets the system connect whenever the
                                        // device becomes available instead of a single direct
                                        // attempt.
                                        mBluetoothGatt = device.connectGatt(mContext, true, mBluetoothGattCallback);
                                        Log.d(TAG, "Trying to create a new connection.");
                                    }
                                } else {
                                    mBluetoothGatt = device.connectGatt(mContext, true, mBluetoothGattCallback);
                                    Log.d(TAG, "Trying to create a new connection.");
                                }
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * List of device services. This is typically only used for testing if the device
     * is communicating and sending back data in a way that is expected based upon
     * this app.
     *
     * However, it can be used to debug issues that occur within this app using specific devices.
     * This will allow the user to see which services and characteristics an individual device uses
     * such that it can be compared to other devices and review if something is not communicating
     * correctly between different devices and this app.
     *
     * @return List of Device Services.
     */
    public List<BluetoothGattService> getDeviceServices() {
        // Null until the first successful service discovery.
        return mDeviceServices;
    }

    /**
     * List of device characteristics. This is typically only used for testing if the device
     * is communicating and sending back data in a way that is expected based upon
     * this app.
     *
     * However, it can be used to debug issues that occur within this app using specific devices.
     * This will allow the user to see which services and characteristics an individual device uses
     * such that it can be compared to other devices and review if something is not communicating
     * correctly between different devices and this app.
     *
     * @return List of Device Characteristics
     */
    public List<BluetoothGattCharacteristic> getDeviceCharacteristics() {
        // Live list filled once, on the first successful discovery; empty before that.
        return mDeviceCharacteristics;
    }

    /**
     * Starts the scanner for the device to connect. If it can find your BLE device then it will
     * attempt to connect.
     */
    public void attemptToConnect() {
        Log.d(TAG, "Attempting to connect");
        Log.d(TAG, "SDK Version: " + Build.VERSION.SDK_INT);

        // This local shadows the field, so mBluetoothManager stays unset here and isBonded()
        // initializes it later.
        BluetoothManager mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        // The enable request is only started; scanning begins at once without waiting for the
        // user's answer.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {

            Log.d(TAG, "Adapter not null and is not enabled");

            //Adapter isn't on. Ask to turn it on.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mContext.startActivity(enableBtIntent);
        }

        // A phone without Bluetooth has no adapter and so no scan.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    /**
     * This closes any active connection to a device and stops the scanner.
     */
    protected void closeConnection() {
        // Fetches the adapter again so this works even if attemptToConnect never ran.
        final BluetoothManager mBluetoothManager = (BluetoothManager)
                mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        // Classic discovery and the LE scan are stopped separately.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }

        mBluetoothAdapter.stopLeScan(mLeScanCallback);

        // disconnect() comes before close(); after close() the handle is released and delivers no
        // further callbacks.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }

        // Cleared so removeBond() does nothing until a new connection stores a handle.
        mBluetoothGatt = null;
        mBluetoothDevice = null;
    }

    /**
     * Creates a bond between the BluetoothDevice passed in parameter and this Android device.
     * This is a pair up method.
     *
     * @param btDevice Bluetooth Device to "Bond" with.
     * @return Whether or not it successfully "bonded."
     */
    public boolean createBond(BluetoothDevice btDevice) {
        Method createBondMethod = null;
        boolean returnValue = false;
        try {
            createBondMethod = Class.forName("android.bluetooth.BluetoothDevice")
                    .getMethod("createBond");
            // Invoked by reflection; any exception is printed and reported as false, the same as a
            // false return from the platform.
            returnValue = (Boolean) createBondMethod.invoke(btDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, btDevice.getName() + " Bonding: " + returnValue);
        return returnValue;
    }

    /**
     * Whether or not when using a device you have "bonded" with it or not.
     *
     * @return Bonding status.
     */
    public boolean isBonded() {
        boolean retValue = false;

        // Lazily creates the manager and adapter; without a manager the device counts as unbonded.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager != null) {
                Log.i(TAG, "Initialized BluetoothManager");
                mBluetoothAdapter = mBluetoothManager.getAdapter();
            } else {
                Log.i(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : bondedDevices) {
                // Matches any bonded device whose name contains mDeviceName, case-insensitively
                // as the scan match does; a device whose name is unknown does not match.
                if (device.getName() != null && device.getName().toLowerCase().contains(mDeviceName.toLowerCase())) {
                    retValue = true;
                }
            }
            Log.i(TAG, "isBonded: " + retValue);
        } else {
            return false;
        }
        return retValue;
    }

    /**
     * Removes the bond for the device. This is unpairing your device.
     */
    public void removeBond() {
        // Only the device held by the GATT handle is unbonded, and only if it is among the bonded
        // devices.
        if (mBluetoothGatt != null && mBluetoothAdapter != null
                && this.mBluetoothGatt.getDevice() != null
                && mBluetoothAdapter.getBondedDevices().contains(this.mBluetoothGatt.getDevice())) {
            Method removeBondMethod = null;
            try {
                removeBondMethod = Class.forName("android.bluetooth.BluetoothDevice")
                        .getMethod("removeBond");
                // Invoked by reflection; exceptions are printed and otherwise ignored.
                Object returnValue = removeBondMethod.invoke(this.mBluetoothGatt.getDevice());
                Log.d(TAG, "BOND REMOVED: " + returnValue.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when your Android system has connected
     * to your bluetooth LE device.
     *
     * Not implemented in this class. Implement when you extend
     * this class.
     *
     * @param gatt GATT Response for your Bluetooth LE device.
     */
    @Override
    public void connected(BluetoothGatt gatt) {}

    /**
     * Called when your Android system has disconnected
     * from your bluetooth LE device.
     *
     * Not implemented in this class. Implement when you extend
     * this class.
     */
    @Override
    public void disconnected() {}

    /**
     * <p>
     *     Called after connected and the system has discovered
     *     services for your Bluetooth LE device. This is connected(BluetoothGatt gatt)
     *     but delayed to make sure the device is ready to interact with.
     * </p>
     *
     * <p>
     *     Not implemented in this class. Implement when you extend
     *     this class.
     * </p>
     */
    @Override
    public void discoveredServices() {}

    /**
     * Called when your device has indicated that it has
     * a reading for you.
     *
     * Not implemented in this class. Implement when you extend
     * this class.
     */
    @Override
    public void gotReading(Object value) {}

    /**
     * Called when a characteristic has changed.
     *
     * Not implemented in this class. Implement when you extend
     * this class.
     *
     * @param characteristic Bluetooth Characteristic causing the callback
     */
    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {}

    /**
     * Called when a characteristic has been read.
     *
     * Not implemented in this class. Implement when you extend
     * this class.
     *
     * @param characteristic Bluetooth Characteristic causing the callback
     */
    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {}

    /**
     * Called when a command to write to a characteristic has been sent.
     *
     * Not implemented in this class. Implement when you extend
     * this class.
     *
     * @param characteristic Bluetooth Characteristic causing the callback
     */
    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {}

    /**
     * Converts a byte array of hex to a string.
     *
     * @param bytes Byte array you want to convert to string.
     * @return String of the hex array.
     */
    public static String bytesToHex(byte[] bytes) {
        // bytes must be non-null. Each byte gives two uppercase digits, e.g. {0x0A, (byte) 0xF3}
        // becomes "0AF3".
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF undoes sign extension, so the high nibble lies in 0–15.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Takes an integer value and converts it to a UUID value because the bluetooth libraries are
     * picky about this sort of thing.
     *
     * @param i Integer value to convert to a UUID value.
     * @return UUID value of the integer parameter.
     */
    public static UUID convertFromInteger(int i) {
        // Builds a UUID on the Bluetooth base UUID with i in the top 32 bits, e.g. 0x2A35 gives
        // 00002a35-0000-1000-8000-00805f9b34fb.
        final long MSB = 0x0000000000001000L;
        final long LSB = 0x800000805f9b34fbL;
        // 0xFFFFFFFF is an int (-1), so this sign-extends i; the shift by 32 drops those high
        // bits, so negative inputs still fill exactly 32 bits.
        long value = i & 0xFFFFFFFF;
        return new UUID(MSB | (value << 32), LSB);
    }

    /**
     * Converts a byte value to binary. This may be useful to process some data.
     *
     * @param n Value of byte to convert.
     * @param bytes Number of bytes returned. Make this zero if you want it individually binaried.
     * @return String of binary value byte.
     */
    public String convertToBinary(int n, int bytes) {
        // n must be non-negative. Results 0 and 1 return here unpadded even when bytes is
        // positive.
        if (n == 1 || n == 0) {
            return String.format("%d", n);
        }

        // Recursive calls pass 0 so padding happens only once, at the top level.
        String str = (String.format("%s%d", convertToBinary(n / 2, 0), n % 2));

        // Pads with leading zeros to 4 * bytes characters, e.g. n=5, bytes=2 gives "00000101";
        // longer strings are left as they are.
        if (bytes > 0) {
            for (int x = str.length(); x < 4 * bytes; x++) {
                str = String.format("%s%s", "0", str);
            }
        }

        return str;
    }

}
