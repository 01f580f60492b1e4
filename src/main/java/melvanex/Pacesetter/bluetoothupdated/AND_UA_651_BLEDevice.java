/*
 * Turns notifications from the A&D UA-651BLE cuff into BloodPressureMeasurement objects. BLEDevice
 * scans for a name containing DEVICE_NAME, connects, enables notifications on the first listed
 * characteristic and routes GATT events to these overrides. onCharacteristicChanged parses each
 * packet into the measurement field, overwriting the last one, and disconnected() hands the stored
 * value to the presentation callback, so a reading is delivered only when the connection ends.
 */
package melvanex.Pacesetter.bluetoothupdated;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import melvanex.Pacesetter.models.BloodPressureMeasurement;

/** Class for the A&D UA 651 Blood Pressure Cuff */
public class AND_UA_651_BLEDevice extends BLEDevice {

    private static final String DEVICE_NAME = "A&D_UA-651BLE";

    /**
     * 0x1810 and 0x2A35 on the Bluetooth base UUID are the standard Blood Pressure service and
     * Blood Pressure Measurement characteristic; BLEDevice enables notifications on the first
     * entry of the characteristic list.
     */
    private static final List<UUID> UUID_BLOOD_PRESSURE_SERVICES = new ArrayList<UUID>() {
        {
            add(UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"));
        }
    };
    private static final List<UUID> UUID_BLOOD_PRESSURE_CHARACTERISTICS = new ArrayList<UUID>() {
        {
            add(UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb"));
        }
    };

    /**
     * Starts as an empty measurement so disconnected() has something to pass even when no packet
     * was parsed; it is not reset after delivery, so a later disconnect resends the same reading.
     */
    private BloodPressureMeasurement measurement = new BloodPressureMeasurement();

    public AND_UA_651_BLEDevice(Context context, BLEPresentationCallback callback) {
        super(context, callback, DEVICE_NAME, UUID_BLOOD_PRESSURE_SERVICES, UUID_BLOOD_PRESSURE_CHARACTERISTICS);
    }


    @Override
    public void discoveredServices() {

        super.discoveredServices();

        //Your device has finished discovering services and is ready to go from here
    }

    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {

        super.onCharacteristicChanged(characteristic);

        Log.d("DBG", "onCharacteristicChanged: " + characteristic.getUuid().toString());
        Log.d("DBG", "onCharacteristicChanged: " + bytesToHex(characteristic.getValue()));

        byte[] value = characteristic.getValue();
        if (value == null) {
            return;
        }

        //Parse your incoming data based on your devices data documentation

        if (value.length > 7) {

            // Java bytes are signed, so a negative value gets 256 added to read it as 0 to 255:
            // byte 0x8C is -116 and becomes 140. Only the single byte at index 1 is read.
            int systolic = 0;

            if (value[1] < 0) {
                systolic = value[1] + 256;
            } else {
                systolic = value[1];
            }

            int diastolic = 0;

            if (value[3] < 0) {
                diastolic = value[3] + 256;
            } else {
                diastolic = value[3];
            }

            int meanArterialPressure = value[5];

            int pulse = 0;

            // When byte 0 flags a time stamp the pulse comes from byte 14 instead, after it, and
            // the packet is dropped unless it is longer than 14 bytes.
            if ((value[0] & 0x02) != 0) {
                if (value.length <= 14) {
                    return;
                }
                // Offset 14 is one flag byte, three 2-byte pressure values and a 7-byte time
                // stamp; a stored 0xFF reads as -1 and becomes 255.
                pulse = value[14] < 0 ? value[14] + 256 : value[14];
            } else {
                if (value[7] < 0) {
                    pulse = value[7] + 256;
                } else {
                    pulse = value[7];
                }
            }

            measurement = new BloodPressureMeasurement(systolic, diastolic, pulse);
        }
    }

    @Override
    public void connected(BluetoothGatt gatt) {
        super.connected(gatt);
    }

    @Override
    public void disconnected() {

        super.disconnected();
        // BLEDevice's GATT callback calls this before the presentation callback's own
        // disconnected(), so the reading arrives first.
        mPresentationCallback.gotReading(measurement);
    }

    @Override
    public void gotReading(Object value) {
        super.gotReading(value);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicWrite(characteristic);

        Log.d("DBG", "onCharacteristicWrite: " + characteristic.getUuid().toString());
        Log.d("DBG", "onCharacteristicWrite: " + bytesToHex(characteristic.getValue()));
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicRead(characteristic);

        Log.d("DBG", "onCharacteristicRead: " + characteristic.getUuid().toString());
        Log.d("DBG", "onCharacteristicRead: " + bytesToHex(characteristic.getValue()));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
    }
}
