/*
 * Finds a blood pressure monitor over Bluetooth LE and manages its GATT connection, passing events
 * on to subclasses and to a presentation callback. attemptToConnect starts a scan, and the scan
 * callback matches advertised names against mDeviceName. On a match it posts connect on the main
 * thread, which bonds the device if needed and opens a GATT with auto-connect. Once connected, the
 * GATT callback starts service discovery and stops the scan. It then subscribes to the blood
 * pressure reading characteristic and reads that characteristic after the descriptor write
 * succeeds. Each event goes to mBLECallback, which is this object, so subclasses override the
 * empty BLECallback methods at the end; close stops scanning and releases the GATT.
 */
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
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.UUID;

import melvanex.Pacesetter.BluetoothService;
import melvanex.Pacesetter.UA651BLE_Device;

/**
 * A subclass supplies device-specific handling by overriding the BLECallback methods; an instance
 * keeps one GATT and one device address at a time.
 */
public abstract class BLEService implements BLECallback
{
    private static final String TAG = "DBG";

    public final static String ACTION_CONNECTED = "com.pacesetter.ACTION_CONNECTED";
    public final static String ACTION_DISCONNECTED = "com.pacesetter.ACTION_DISCONNECTED";
    public final static String ACTION_DATA_AVAILABLE = "com.pacesetter.ACTION_DATA_AVAILABLE";
    public final static String EXTRA_DATA = "com.pacesetter.EXTRA_DATA";

    public Context mContext;
    /**
     * Set to this in the constructor, so GATT events reach the subclass overrides, while
     * mPresentationCallback receives the connection events alongside it.
     */
    public BLECallback mBLECallback;
    public BLEPresentationCallback mPresentationCallback;

    public BluetoothManager mBluetoothManager;
    public BluetoothAdapter mBluetoothAdapter;
    public String mBluetoothDeviceAddress;
    public BluetoothGatt mBluetoothGatt;
    public BluetoothDevice mBluetoothDevice;
    public BluetoothLeScanner mLeScanner;
    public ScanCallback mScanCallback;
    /**
     * Cleared after each successful service discovery; nothing in this class sets it to anything
     * else.
     */
    public byte[] mCommandBytes;

    /**
     * Empty until the first successful discovery, then replaced by the GATT's own service list on
     * each successful discovery.
     */
    public List<BluetoothGattService> mDeviceServices;
    /**
     * Filled once, on the first successful discovery, with the characteristics of every service
     * found.
     */
    public List<BluetoothGattCharacteristic> mDeviceCharacteristics;

    public List<UUID> mServices;
    public List<UUID> mCharacteristics;
    public String mDeviceName;

    /**
     * Set after the first successful discovery and not reset in this class, so later discoveries
     * neither re-add characteristics nor call discoveredServices again.
     */
    public boolean hasDiscoveredServices = false;

    public BLEService(Context context, BLEPresentationCallback callback, String deviceName, List<UUID> services, List<UUID> characteristics)
    {
        mContext = context;
        mPresentationCallback = callback;
        mDeviceName = deviceName;
        mServices = services;
        mCharacteristics = characteristics;

        mDeviceServices = new ArrayList<>();
        mDeviceCharacteristics = new ArrayList<>();

        mBLECallback = this;

        mScanCallback = new ScanCallback()
        {
            @Override
            public void onScanResult(int callbackType, final ScanResult result)
            {
                // Makes sure the callback thread has a Looper before any handler work; the Handler
                // below is bound to the main looper either way.
                if(Looper.myLooper() == null)
                    Looper.prepare();

                final Handler mHandler = new Handler(mContext.getMainLooper());
                Log.d(TAG, String.valueOf(callbackType));
                Log.d(TAG, result.toString());

                final BluetoothDevice device = result.getDevice();
                Log.d("Found Device: ", String.format("Name: %s \nAddress: %s \nAlias: %s \nParcel: %s",
                        (device.getName() != null) ? device.getName() : "NIL", device.getAddress(), device.getAlias(),
                        (device.getUuids() != null) ? device.getUuids().toString() : "NIL"));

                // Unnamed advertisers are skipped, and a name matches when it contains mDeviceName
                // ignoring case, e.g. mDeviceName "abc" matches "Device ABC-1".
                if (device.getName() != null)
                {
                    Log.d(TAG, "Found device: " + device.getName());
                    if (device.getName().toLowerCase().contains(mDeviceName.toLowerCase()))
                    {
                        // Every matching result posts another connect until the scan stops on
                        // connection; connect reuses the existing GATT when the address repeats.
                        mHandler.post(new Runnable()
                        {
                           @Override
                           public void run()
                           {
                               Log.d(TAG,"Connecting to device: " + device.getName());
                               mBluetoothDevice = device;
                               connect(device.getAddress());
                           }
                        });
                    }
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results)
            {
                // Batched results are only logged, and no connection is made from them.
                for (ScanResult sr : results)
                {
                    Log.d(TAG, "ScanResult - Results: " + sr.toString());
                }
            }

            @Override
            public void onScanFailed(int errorCode)
            {
                // Failures are only logged by name; no retry is made.
                Log.d(TAG, "Scan Failed Error Code: " + errorCode);
                switch(errorCode)
                {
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
                }
            }
        };
    }

    public List<BluetoothGattService> getDeviceServices()
    {
        return mDeviceServices;
    }

    public List<BluetoothGattCharacteristic> getDeviceCharacteristics()
    {
        return mDeviceCharacteristics;
    }

    /**
     * Asks the user to enable Bluetooth if it is off, then starts an unfiltered scan straight away
     * without waiting for the answer; results arrive in mScanCallback.
     */
    public void attemptToConnect()
    {
        Log.d(TAG,"Attempting to connect");
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled())
        {
            Log.d(TAG,"Adapter not null and is not enabled");
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mContext.startActivity(enableIntent);
        }
        // A phone without Bluetooth has no adapter, and so no scanner and no scan.
        mLeScanner = mBluetoothAdapter != null ? mBluetoothAdapter.getBluetoothLeScanner() : null;
        if (mLeScanner != null)
        {
            try
            {
                mLeScanner.startScan(mScanCallback);
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the manager lazily, then always refreshes the adapter from it; returns false if
     * either is unavailable and true otherwise.
     */
    public boolean initialize()
    {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (mBluetoothManager == null)
        {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null)
            {
                Log.w(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
            Log.w(TAG, "Initialized BluetoothManager");
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null)
        {
            Log.w(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        Log.w(TAG, "obtained a BluetoothAdapter");

        return true;
    }

    /**
     * Calls BluetoothDevice.createBond by reflection; any exception leaves the result false, so a
     * throw counts the same as a refused bond.
     */
    public boolean createBond(BluetoothDevice btDevice)
    {
        boolean returnValue = false;
        try
        {
            Class<?> btClass = Class.forName("android.bluetooth.BluetoothDevice");
            Method createBondMethod = btClass.getMethod("createBond");
            returnValue = (Boolean) createBondMethod.invoke(btDevice);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.i(TAG, btDevice.getName() + " Bonding: " + returnValue);
        return returnValue;
    }

    /**
     * True only when the given address equals the address of a device in the adapter's bonded set;
     * the parameter shadows the field of the same name. The adapter is fetched here only when the
     * manager was still null.
     */
    public boolean isBonded(String mBluetoothDeviceAddress)
    {
        boolean bonded = false;
        if(mBluetoothManager == null)
        {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null)
            {
                Log.i(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
            Log.i(TAG, "Initialized BluetoothManager");
            mBluetoothAdapter = mBluetoothManager.getAdapter();
        }
        if (mBluetoothAdapter == null)
        {
            return false;
        }
        else
        {
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            for (BluetoothDevice bd : bondedDevices)
            {
                if(mBluetoothDeviceAddress.equals(bd.getAddress()))
                {
                    bonded = true;
                }
            }
            Log.i(TAG, "isBonded: " + bonded);
        }
        return bonded;
    }

    /**
     * Needs an adapter from initialize or attemptToConnect, and a non-null address. The same
     * address with a live GATT reconnects that GATT; otherwise an unbonded device is bonded first,
     * and a new GATT is opened only if createBond returns true.
     */
    public boolean connect(String address)
    {
        Log.w(TAG, "Attempting to Connect to Bluetooth");
        if (mBluetoothAdapter == null || address == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null)
        {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            return mBluetoothGatt.connect();
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

        if (!isBonded(address))
        {
            if (createBond(device))
            {
                // autoConnect true lets the stack connect whenever the device becomes available,
                // rather than making a single direct attempt.
                mBluetoothGatt = device.connectGatt(mContext, true, mGattCallback);
                Log.d(TAG, "Trying to create a new connection.");
                // The address is recorded only once a GATT exists, which the reuse check above
                // relies on.
                mBluetoothDeviceAddress = address;
            }
        } else
        {
            mBluetoothGatt = device.connectGatt(mContext, true, mGattCallback);
            Log.d(TAG, "Trying to create a new connection.");
            mBluetoothDeviceAddress = address;
        }

        return true;
    }

    /**
     * Drops the link but keeps mBluetoothGatt, so a later connect to the same address can reuse
     * it.
     */
    public void disconnect()
    {
        if (mBluetoothAdapter == null || mBluetoothGatt == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        mBluetoothGatt.disconnect();
    }

    /**
     * Stops a scan still looking for the device, so it connects nothing later, then releases the
     * GATT and nulls it, so the next connect() builds a new one instead of reusing it.
     */
    public void close()
    {
        // The scanner refuses stopScan while Bluetooth is off, and no scan then runs.
        if (mLeScanner != null && mBluetoothAdapter.isEnabled())
        {
            mLeScanner.stopScan(mScanCallback);
        }
        if (mBluetoothGatt == null)
        {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * Shared by every GATT opened in connect.
     */
    public BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
    {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState)
        {
            // On connection, service discovery starts, both callbacks are told, and the scan stops
            // so that further matches trigger no more connects.
            if (newState == BluetoothProfile.STATE_CONNECTED)
            {
                Log.i(TAG, "Connected to gatt");
                Log.i(TAG, "Attempting to start service discovery:" +
                        mBluetoothGatt.discoverServices());
                mBLECallback.connected(gatt);
                mPresentationCallback.connected(gatt);

                if(mLeScanner != null)
                {
                    mLeScanner.stopScan(mScanCallback);
                }
            }
            else if (newState == BluetoothProfile.STATE_DISCONNECTED)
            {
                Log.i(TAG, "Disconnected from gatt.");
                mBLECallback.disconnected();
                mPresentationCallback.disconnected();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {
            // A failed discovery is ignored: no list changes and no callback fires.
            if (status == BluetoothGatt.GATT_SUCCESS)
            {
                mDeviceServices = gatt.getServices();

                ListIterator<BluetoothGattService> bleServiceListIterator = gatt.getServices().listIterator();
                while(bleServiceListIterator.hasNext()) // Iterate Through Found BluetoothGattServices
                {
                    BluetoothGattService bleService = bleServiceListIterator.next();
                    Log.d(TAG, "BluetoothGattService: " + bleService.getUuid().toString());
                    if(!hasDiscoveredServices)
                    {
                        mDeviceCharacteristics.addAll(bleService.getCharacteristics());
                    }
                    List<BluetoothGattCharacteristic> characteristics = bleService.getCharacteristics();
                    for(BluetoothGattCharacteristic characteristic : characteristics) //Iterate UUIDs of services and check for necessary characteristics
                    {
                        // Only the reading characteristic of the blood pressure service is
                        // subscribed; the other characteristics are gathered into
                        // mDeviceCharacteristics but left alone.
                        if (bleService.getUuid().equals(BluetoothService.UUID_BLOOD_PRESSURE_SERVICE))
                        {
                            Log.d(TAG, "Found necessary Service");
                            if (characteristic.getUuid().equals(UA651BLE_Device.UUID_BLOOD_PRESSURE_READING_CHARACTERISTIC))
                            {
                                Log.d(TAG, "Found necessary Characteristic");

                                // The client characteristic configuration descriptor (0x2902)
                                // switches on updates, wherever it stands among the others; a
                                // characteristic without one makes setValue below throw.
                                BluetoothGattDescriptor bluetoothGattDescriptor = characteristic.getDescriptor(convertFromInteger(0x2902));

                                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);

                                // The stack hands on only the indications of a characteristic
                                // enabled here, as BluetoothService and BLEDevice do.
                                gatt.setCharacteristicNotification(characteristic, true);
                                // Completion of this write arrives in onDescriptorWrite, which
                                // then reads the characteristic.
                                gatt.writeDescriptor(bluetoothGattDescriptor);
                            }
                        }
                    }
                }

                mCommandBytes = null;
                if (!hasDiscoveredServices)
                {
                    hasDiscoveredServices = true;
                    mBLECallback.discoveredServices();
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic
                characteristic, int status)
        {
            Log.i(TAG, "onCharacteristicRead");
            // Read results are passed on without checking the status.
            mBLECallback.onCharacteristicRead(characteristic);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
        {
            Log.i(TAG, "onCharacteristicChanged");
            // Updates from the subscribed characteristic arrive here and go to the subclass.
            mBLECallback.onCharacteristicChanged(characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
        {
            Log.i(TAG, "onCharacteristicWrite");
            mBLECallback.onCharacteristicWrite(characteristic);
        }

        @Override
        public void onDescriptorRead(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status)
        {
            Log.i(TAG, "onDescriptorRead");

            mBLECallback.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
        {
            Log.i(TAG, "onDescriptorWrite");
            mBLECallback.onDescriptorWrite(gatt, descriptor, status);

            // Only a successful subscription triggers the first read of the characteristic, whose
            // value comes back through onCharacteristicRead.
            if(status == BluetoothGatt.GATT_SUCCESS)
            {
                gatt.readCharacteristic(descriptor.getCharacteristic());
            }
        }
    };

    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Produces two upper-case hex digits per byte, high nibble first, e.g. {0x0A, 0xFF} gives
     * "0AFF"; an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes)
    {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ )
        {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Expands an assigned number into a full UUID on the Bluetooth base UUID by placing it in the
     * upper 32 bits of the high half, e.g. 0x2902 gives 00002902-0000-1000-8000-00805F9B34FB.
     */
    public static UUID convertFromInteger(int i)
    {
        long MSB = 0x0000000000001000L;
        long LSB = 0x800000805F9B34FBL;
        long value = i & 0xFFFFFFFF;
        return new UUID(MSB | (value << 32), LSB);
    }

    /**
     * Builds the binary digits by recursing on x / 2 and appending x % 2, then left-fills zeros up
     * to pad * 4 digits. For example, x = 5 with pad = 2 gives "101", which becomes "00000101".
     * Inner calls pass pad 0, and an x of 0 or 1 returns a single unpadded digit.
     */
    public String convertToBinary(int x, int pad)
    {
        if (x == 1 || x == 0)
        {
            return String.format("%d", x);
        }
        String value = String.format("%s%d", convertToBinary(x / 2, 0), x % 2);
        if (pad > 0)
        {
            for (int i = value.length(); i < pad * 4; i++)
                value = String.format("%s%s", "0", value);
        }
        return value;
    }

    //Interface Callbacks. Override these in implementing class
    @Override
    public void connected(BluetoothGatt gatt)
    {

    }

    /**
     * Each default does nothing, so any event a subclass leaves unoverridden is dropped.
     */
    @Override
    public void discoveredServices()
    {

    }

    @Override
    public void disconnected()
    {

    }

    @Override
    public void gotReading(Object reading)
    {

    }

    /**
     * Receives the value read after the subscription completes in onDescriptorWrite.
     */
    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic)
    {

    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic)
    {

    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic)
    {

    }

}
