/*
 * Parses A&D UA-651BLE blood pressure notifications into the measurement field on top of
 * BLEService, keeping only the latest accepted packet, and passes that measurement to the
 * presentation callback from disconnected().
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
public class AND_UA_651_BLEService extends BLEService {
    private static final String DEVICE_NAME = "A&D_UA-651BLE";

    // These values are specific to the device being connected to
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
     * Initialised so disconnected() has a measurement to hand over even if no packet was parsed.
     */
    private BloodPressureMeasurement measurement = new BloodPressureMeasurement();

    public AND_UA_651_BLEService(Context context, BLEPresentationCallback callback) {
        super(context, callback, DEVICE_NAME, UUID_BLOOD_PRESSURE_SERVICES, UUID_BLOOD_PRESSURE_CHARACTERISTICS);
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
            // Signed bytes become unsigned by adding 256 when negative: 0x8C reads as -116 and
            // becomes 140.
            int systolic = value[1] < 0 ? value[1] + 256: value[1];
            int diastolic = value[3] < 0 ? value[3] + 256: value[3];
            int meanArterialPressure = value[5];
            // Must stay before the pulse expression, which reads value[14] when byte 0 flags a
            // time stamp and would otherwise throw on short packets.
            if ((value[0] & 0x02) != 0 && value.length <= 14) {
                return;
            }
            // Flag bit 0x02 selects index 14, past the 7-byte time stamp, otherwise index 7 right
            // after the three 2-byte pressure values; the next line makes the chosen byte
            // unsigned, so 0xFF gives 255.
            int pulse = (value[0] & 0x02) != 0 ? value[14] : value[7];
            pulse = pulse < 0 ? pulse + 256 : pulse;

            // Replaces any earlier measurement; nothing is sent on until disconnect.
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
        // Delivers the last stored measurement after the superclass's disconnect handling; it is
        // not cleared, so another disconnect without new data delivers it again.
        mPresentationCallback.gotReading(measurement);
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
