/*
 * Reads blood pressure from a Bluetooth device. The constructor passes the device name plus the
 * blood pressure service and measurement characteristic UUIDs to BLEDevice. processReading turns
 * the bytes in mBytes into a BloodPressureMeasurement and hands it to the callback.
 */
package melvanex.Pacesetter;

import android.content.Context;

import java.util.UUID;

import melvanex.Pacesetter.models.BloodPressureMeasurement;

public class UA651BLE_Device extends BLEDevice {

    public static final UUID UUID_BLOOD_PRESSURE_SERVICE = UUID.fromString(GattAttributes.BLOOD_PRESSURE_SERVICE);
    public static final UUID UUID_BLOOD_PRESSURE_READING_CHARACTERISTIC = UUID.fromString(GattAttributes.BLOOD_PRESSURE_READING_CHARACTERISTIC);

    public UA651BLE_Device(Context context, DeviceCallback callback) {
        super(context, "A&D_UA-651BLE", callback, UUID_BLOOD_PRESSURE_SERVICE, UUID_BLOOD_PRESSURE_READING_CHARACTERISTIC);
    }

    @Override
    void processReading() {
        if (mBytes == null) return;

        // Fewer than eight bytes yields no reading, since the pulse at index 7 must exist.
        if (mBytes.length > 7) {
            // Java bytes are signed, so only the low byte is read and values above 127 are
            // restored: a byte of -116 becomes 140.
            int systolic = mBytes[1];
            if (systolic < 0) systolic += 256;
            int diastolic = mBytes[3];
            if (diastolic < 0) diastolic += 256;
            byte meanArterialPressure = mBytes[5];
            int pulse = mBytes[7];
            if ((mBytes[0] & 0x02) != 0) { // Byte 0 flags a time stamp: the pulse follows it, at byte 14
                // With a time stamp, a packet of 14 bytes or fewer gives no reading.
                if (mBytes.length <= 14) return;
                pulse = mBytes[14];
            }
            if (pulse < 0) pulse += 256; // Convert to unsigned

            // The measurement carries systolic, diastolic and pulse.
            BloodPressureMeasurement bloodPressureMeasurement = new BloodPressureMeasurement(systolic, diastolic, pulse);
            mDeviceCallback.gotReading(bloodPressureMeasurement);
        }
    }
}
