/*
 * Finds a Bluetooth LE peripheral, opens a GATT connection to it, and subscribes to one
 * characteristic named by the service and characteristic UUIDs given to the constructor.
 * attemptToConnect starts the flow. On one handset model it connects straight to a bonded device;
 * otherwise it starts a scan, and the scan callback connects and stops scanning. The GATT callback
 * then discovers services, asks the peripheral for indications or notifications, keeps each
 * changed value in mBytes and reports events to the DeviceCallback. If discovery finds no target
 * service, the connection is closed and attemptToConnect runs again.
 */
package melvanex.Pacesetter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/*
This class is for bluetooth devices that are currently LE only.
Used for interfacing with A&D devices.
*/

public abstract class BLEDevice
{
    private static final String TAG = "DBG";

    /**
     * Set only on API 21 and later, by attemptToConnect; null before a scan is started or when the
     * adapter returns no scanner.
     */
    protected BluetoothLeScanner mLeScanner;

    /**
     * Built in the constructor only when the SDK is 21 or newer, and null otherwise.
     */
    protected ScanCallback mScanCallback;

    protected BluetoothAdapter mBluetoothAdapter;
    protected BluetoothDevice mBluetoothDevice;
    /**
     * Raw value of the last changed characteristic; each change overwrites it and closeConnection
     * clears it to null.
     */
    protected byte[] mBytes;
    protected BluetoothGattCharacteristic mReadCharacteristic;
    /**
     * Assigned on every connection state change, so it holds the latest GATT client even after a
     * disconnect, until closeConnection nulls it.
     */
    protected BluetoothGatt mBluetoothGatt;
    protected BluetoothGattCallback mBluetoothGattCallback;
    protected DeviceCallback mDeviceCallback;
    /**
     * Built only below API 21, for the adapter-level LE scan.
     */
    protected BluetoothAdapter.LeScanCallback mLeScanCallback;

    /**
     * Target service; matched with equals against discovered services and also used as the scan
     * filter.
     */
    private UUID mServiceUuid;
    private UUID mCharacteristicUuid;
    private Context mContext;

    protected String mDeviceName;


    /**
     * Events raised to the owner: connected and disconnected from state changes, receivingData
     * before each new value is stored, and pairAlert from getPairedDevice.
     */
    interface DeviceCallback
    {
        void gotReading(Object reading);

        void receivingData();

        void connected();

        void disconnected();

        void pairAlert(String title, String message);
    }

    /**
     * Implemented by subclasses, which can read mBytes and mReadCharacteristic as set by
     * onCharacteristicChanged.
     */
    abstract void processReading();

    /**
     * Reset at the start of each discovery pass; it stays false only when neither the loop nor the
     * direct getService lookup finds the target service, and that triggers a reconnect.
     */
    protected boolean didFindBloodPressureService = false;


    /**
     * Only stores the arguments and builds callbacks; no Bluetooth work starts until
     * attemptToConnect. Below API 21 a LeScanCallback is built, otherwise a ScanCallback.
     */
    public BLEDevice(Context context, String deviceName, DeviceCallback deviceCallback, UUID serviceUUID, UUID characteristicUUID)
    {
        mServiceUuid = serviceUUID;
        mCharacteristicUuid = characteristicUUID;
        mDeviceCallback = deviceCallback;
        mContext = context;
        mDeviceName = deviceName;

        mBluetoothGattCallback = new BluetoothGattCallback()
        {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
            {
                mBluetoothGatt = gatt;
                Log.d(TAG, "GATT STATUS: " + status);
                // A connect event with a non-success status matches neither branch and is not
                // reported, while a disconnect is reported whatever the status.
                if (newState == BluetoothGatt.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS)
                {
                    Log.d(TAG, "State Connected");
                    // Discovery is asynchronous, so its result reaches onServicesDiscovered after
                    // connected() has already been called.
                    gatt.discoverServices();
                    mDeviceCallback.connected();
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED)
                {
                    Log.d(TAG, "State Disconnected");
                    mDeviceCallback.disconnected();
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
            {
                mReadCharacteristic = characteristic;

                // receivingData fires before mBytes is replaced, so a listener that reads mBytes
                // at that moment still sees the previous value.
                mDeviceCallback.receivingData();
                mBytes = characteristic.getValue();

                Log.d(TAG, "Characteristic Changed");
            }


            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status)
            {
                // Cleared first so that a result from an earlier pass cannot suppress the
                // reconnect at the end.
                didFindBloodPressureService = false;

                Log.d(TAG, "onServicesDiscovered");
                Log.d(TAG, "services count: " + gatt.getServices().size());
                for (BluetoothGattService gattService : gatt.getServices())
                {
                    Log.d(TAG, "service uuid: " + gattService.getUuid());
                    Log.d(TAG, "characteristics count: " + gattService.getCharacteristics().size());
                    for (BluetoothGattCharacteristic characteristic : gattService.getCharacteristics())
                    {
                        Log.d(TAG, "characteristic uuid: " + characteristic.getUuid());

                        // Local notification is switched on for every characteristic of every
                        // service, not only the target; the peripheral sends nothing until the
                        // descriptor write below.
                        gatt.setCharacteristicNotification(characteristic, true);

                        // The flag is set by the service match alone, so a matching service
                        // without the target characteristic still counts as found and no reconnect
                        // happens.
                        if (gattService.getUuid().equals(mServiceUuid))
                        {
                            didFindBloodPressureService = true;
                            Log.d(TAG, "Found necessary Service");

                            if (characteristic.getUuid().equals(mCharacteristicUuid))
                            {
                                Log.d(TAG, "Found necessary Characteristic");
                                // The first descriptor of the characteristic is taken as the one
                                // to write, so the result depends on the order in which the
                                // peripheral lists its descriptors.
                                BluetoothGattDescriptor uuidDescriptor = characteristic.getDescriptors().get(0);

                                int charaProp = characteristic.getProperties();
                                // Indication is chosen when the characteristic supports it;
                                // otherwise notification is requested, whether or not the notify
                                // property is set.
                                if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0)
                                {
                                    //enable ind
                                    if (uuidDescriptor != null)
                                    {
                                        uuidDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                        Log.d(TAG, "Writing Indication Characteristic");
                                        gatt.writeDescriptor(uuidDescriptor);

                                    }
                                } else
                                {
                                    if (uuidDescriptor != null)
                                    {
                                        Log.d(TAG, "Writing Notification Characteristic");
                                        uuidDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                        gatt.writeDescriptor(uuidDescriptor);
                                    }
                                }
                            }
                        }
                    }
                }

                // Fallback for when the loop found no match: a direct lookup by UUID, followed by
                // the same descriptor setup as in the loop.
                if (!didFindBloodPressureService)
                {
                    Log.d(TAG, "Did not find blood pressure service");
                    BluetoothGattService gattService = gatt.getService(mServiceUuid);

                    if (gattService != null)
                    {
                        didFindBloodPressureService = true;

                        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(mCharacteristicUuid);

                        if (characteristic != null && characteristic.getUuid().equals(mCharacteristicUuid))
                        {
                            Log.d(TAG, "Found necessary Characteristic");
                            BluetoothGattDescriptor uuidDescriptor = characteristic.getDescriptors().get(0);

                            int charaProp = characteristic.getProperties();
                            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0)
                            {
                                //enable ind
                                if (uuidDescriptor != null)
                                {
                                    uuidDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                                    Log.d(TAG, "Writing Indication Characteristic");
                                    gatt.writeDescriptor(uuidDescriptor);

                                }
                            } else
                            {
                                if (uuidDescriptor != null)
                                {
                                    Log.d(TAG, "Writing Notification Characteristic");
                                    uuidDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                    gatt.writeDescriptor(uuidDescriptor);
                                }
                            }
                        }
                    }

                }

                // Still not found, so all state is torn down and scanning starts again; this
                // repeats on every discovery that lacks the service.
                if (!didFindBloodPressureService)
                {
                    closeConnection();
                    attemptToConnect();
                }
            }
        };


        // BluetoothLeScanner and ScanCallback exist only from API 21, so older releases use the
        // adapter's startLeScan with a LeScanCallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            mLeScanCallback = new BluetoothAdapter.LeScanCallback()
            {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord)
                {
                    // The connect and the scan stop are posted to the main looper, so they run on
                    // the main thread.
                    final Handler handler = new Handler(mContext.getMainLooper());

                    if (device.getName() != null)
                    {
                        Log.d(TAG, "Found device: " + device.getName());
                        // The match ignores case and works on substrings, so any advertised name
                        // that contains the fixed model string qualifies.
                        if (device.getName().toLowerCase().contains("A&D_UA-651BLE".toLowerCase()))
                        {
                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Log.d(TAG, "Connecting to device: " + device.getName());
                                    mBluetoothDevice = device;
                                    device.connectGatt(mContext, false, mBluetoothGattCallback);
                                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                }
                            });
                        }
                    }
                }
            };
        } else
        {
            mScanCallback = new ScanCallback()
            {
                @Override
                public void onScanResult(int callbackType, ScanResult result)
                {
                    final Handler handler = new Handler(mContext.getMainLooper());

                    Log.d(TAG, String.valueOf(callbackType));
                    Log.d(TAG, result.toString());

                    final BluetoothDevice device = result.getDevice();

                    // A result with no advertised name skips the name match and reaches the
                    // generic connect below.
                    if (device.getName() != null)
                    {
                        Log.d(TAG, "Found device: " + device.getName());
                        if (device.getName().toLowerCase().contains("A&D_UA-651BLE".toLowerCase()))
                        {

                            handler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Log.d(TAG, "Connecting to device: " + device.getName());
                                    mBluetoothDevice = device;
                                    device.connectGatt(mContext, false, mBluetoothGattCallback);
                                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                }
                            });
                            // The posted connect is this result's only one, and the scan stops
                            // now so no later result opens another.
                            if (mLeScanner != null)
                            {
                                mLeScanner.stopScan(mScanCallback);
                            }
                            return;
                        }
                    }

                    // The scan is filtered by service UUID in attemptToConnect, so any other result
                    // here is connected to at once and the scan is stopped.
                    mBluetoothDevice = device;
                    device.connectGatt(mContext, false, mBluetoothGattCallback);
                    if (mLeScanner != null)
                    {
                        mLeScanner.stopScan(mScanCallback);
                    }
                }

                // Called only when a report delay is set; attemptToConnect sets a delay of 0, so
                // results arrive through onScanResult instead.
                @Override
                public void onBatchScanResults(List<ScanResult> results)
                {
                    for (ScanResult sr : results)
                    {
                        Log.d(TAG, "ScanResult - Results: " + sr.toString());
                    }
                }

                // Failures are only logged; nothing retries and the owner gets no callback, so the
                // connection attempt ends there.
                @Override
                public void onScanFailed(int errorCode)
                {
                    Log.d(TAG, "Scan Failed Error Code: " + errorCode);
                    switch (errorCode)
                    {
                        case SCAN_FAILED_ALREADY_STARTED:
                            Log.d(TAG, "Scan Failed: SCAN_FAILED_ALREADY_STARTED");
                            break;
                        case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                            Log.d(TAG, "Scan Failed: SCAN_FAILED_APPLICATION_REGISTRATION_FAILED");
                            break;
                        case SCAN_FAILED_INTERNAL_ERROR:
                            Log.d(TAG, "Scan Failed: SCAN_FAILED_INTERNAL_ERROR");
                            break;
                        case SCAN_FAILED_FEATURE_UNSUPPORTED:
                            Log.d(TAG, "Scan Failed: SCAN_FAILED_FEATURE_UNSUPPORTED");
                            break;
                        case SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                            Log.d(TAG, "Scan Failed: SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES");

                    }
                }

            };
        }
    }


    /**
     * The enable request shows a system prompt and does not wait for an answer. Scanning or
     * connecting is attempted straight after, whatever the adapter state; a handset without an
     * adapter tries nothing, and while Bluetooth is off no scan starts.
     */
    public void attemptToConnect()
    {
        Log.d(TAG, "Attempting to connect");
        Log.d(TAG, "SDK Version: " + Build.VERSION.SDK_INT);

        // The adapter is fetched again on each call and kept in mBluetoothAdapter, which the scan
        // callbacks and getPairedDevice rely on.
        BluetoothManager mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        if (mBluetoothAdapter != null)
        {
            if (!mBluetoothAdapter.isEnabled())
            {
                Log.d(TAG, "Adapter not null and is not enabled");

                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                mContext.startActivity(intent);
            }
        } else
        {
            return;
        }


        // getDeviceName joins the manufacturer and model, e.g. manufacturer "abc" and model "Q7"
        // give "Abc Q7", and the check below compares against that string.
        String deviceName = getDeviceName();

        // On the one handset model matched here, a bonded device is connected without scanning,
        // and a scan is the fallback only when no bonded device matches.
        if (deviceName.contains("Motorola XT1585"))
        {

            BluetoothDevice device = getPairedDevice();

            if (device != null)
            {
                mBluetoothDevice = device;
                // autoConnect true lets the system make the connection whenever the device comes
                // into range, rather than making one direct attempt.
                device.connectGatt(mContext, true, mBluetoothGattCallback);
            } else
            {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                {
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                } else
                {
                    mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                    // The filter passes only advertisers that list the target service UUID.
                    ParcelUuid pUuid = ParcelUuid.fromString(mServiceUuid.toString());
                    ScanFilter filter = new ScanFilter.Builder().setServiceUuid(pUuid).build();

                    // Low-latency mode and a report delay of 0 deliver each match at once through
                    // onScanResult.
                    ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setReportDelay(0).build();

                    // Bluetooth switched off gives no scanner, and nothing is scanned.
                    if (mLeScanner != null)
                    {
                        mLeScanner.startScan(Collections.singletonList(filter), settings, mScanCallback);
                    }
                }
            }

        } else
        {

            // Every other handset scans, even when the peripheral is already bonded.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            } else
            {
                mLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
                ParcelUuid pUuid = ParcelUuid.fromString(mServiceUuid.toString());
                ScanFilter filter = new ScanFilter.Builder().setServiceUuid(pUuid).build();

                ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setReportDelay(0).build();

                if (mLeScanner != null)
                {
                    mLeScanner.startScan(Collections.singletonList(filter), settings, mScanCallback);
                }
            }
        }

    }


    /**
     * Resets all connection state so that attemptToConnect can start fresh; onServicesDiscovered
     * calls it right before a retry. The adapter is fetched here as well, so this works even if
     * attemptToConnect never stored one.
     */
    protected void closeConnection()
    {
        BluetoothManager mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();

        // Cancels any classic discovery that is running on the adapter.
        if (mBluetoothAdapter.isDiscovering())
        {
            mBluetoothAdapter.cancelDiscovery();
        }

        String deviceName = getDeviceName();

        // Scans are not stopped on the Motorola XT1585
        if (!deviceName.contains("Motorola XT1585"))
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            } else
            {
                // Both checks are needed: mLeScanner is null until a scan has started, and
                // mScanCallback is null below API 21.
                if (mLeScanner != null && mScanCallback != null)
                {
                    mLeScanner.stopScan(mScanCallback);
                }
            }
        }

        if (mBluetoothGatt != null)
        {
            // disconnect ends the link and close releases the client, which cannot be used again
            // after that, hence the null below.
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
        }
        // With the device and the last value cleared, no stale reading survives into the next
        // connection.
        mBluetoothGatt = null;
        mBluetoothDevice = null;
        mBytes = null;
        mReadCharacteristic = null;
    }


    /**
     * Bonds with the currently connected peripheral if it is not bonded yet, calling createBond
     * through reflection, and only prints any failure. It does nothing until a connection state
     * change has set mBluetoothGatt.
     */
    public void createBond()
    {
        if (mBluetoothGatt != null && mBluetoothAdapter != null && mBluetoothGatt.getDevice() != null)
        {
            if (!mBluetoothAdapter.getBondedDevices().contains(mBluetoothGatt.getDevice()))
            {
                try
                {
                    Method method = Class.forName("android.bluetooth.BluetoothDevice").getMethod("createBond");
                    // A true result means bonding has started, not finished; bonding completes
                    // asynchronously.
                    Boolean returnValue = (Boolean) method.invoke(mBluetoothGatt.getDevice());
                    Log.d(TAG, "BONDED: " + returnValue.toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counterpart of createBond: calls removeBond through reflection, and only while the connected
     * device is bonded.
     */
    public void removeBond()
    {
        if (mBluetoothGatt != null && mBluetoothAdapter != null && mBluetoothGatt.getDevice() != null)
        {
            if (mBluetoothAdapter.getBondedDevices().contains(mBluetoothGatt.getDevice()))
            {
                try
                {
                    Method method = Class.forName("android.bluetooth.BluetoothDevice").getMethod("removeBond");
                    Boolean returnValue = (Boolean) method.invoke(mBluetoothGatt.getDevice());
                    Log.d(TAG, "BOND REMOVED: " + returnValue.toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first bonded device whose name contains the fixed model string, or null. Any two
     * bonded devices of any kind, e.g. a headset and the monitor (size 2), raise the
     * multiple-devices alert, but the search continues.
     */
    private BluetoothDevice getPairedDevice()
    {
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        if (pairedDevices == null || pairedDevices.size() == 0)
        {
            mDeviceCallback.pairAlert("No A&D Devices Paired", "Please pair an A&D Device");
            return null;
        } else
        {
            if (pairedDevices.size() > 1)
            {
                mDeviceCallback.pairAlert("Multiple A&D Devices Paired", "Please unpair/forget the A&D devices that are not being used");
            }

            for (BluetoothDevice device : pairedDevices)
            {
                // Unlike the scan callbacks, this match is case-sensitive.
                if (device.getName() != null && device.getName().contains("A&D_UA-651BLE"))
                {
                    return device;
                }
            }
        }

        return null;
    }

    private static String getDeviceName()
    {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;

        // startsWith is case-sensitive, e.g. manufacturer "Abc" with model "Abc Q7" returns "Abc
        // Q7", while manufacturer "abc" with that model returns "Abc Abc Q7".
        if (model.startsWith(manufacturer))
        {
            return capitalize(model);
        } else
        {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Null or empty input gives ""; otherwise only the first character is upper-cased, e.g. "abc"
     * becomes "Abc", and a string whose first letter is already upper case comes back unchanged.
     */
    private static String capitalize(String s)
    {
        if (s == null || s.length() == 0)
        {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first))
        {
            return s;
        } else
        {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
