/*
 * Reads weight from a Bluetooth scale. The constructor registers the device name and the weight
 * service and characteristic UUIDs with BLEDevice. processReading converts mBytes into hex digits,
 * computes a weight from some of them, and hands a UC352BLE_Reading to the callback.
 */
package melvanex.Pacesetter;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class UC352BLE_Device extends BLEDevice {
    public static final UUID UUID_WEIGHT_SCALE_SERVICE = UUID.fromString(GattAttributes.WEIGHT_SCALE_SERVICE);
    public static final UUID UUID_WEIGHT_SCALE_READING_CHARACTERISTIC = UUID.fromString(GattAttributes.WEIGHT_SCALE_READING_CHARACTERISTIC);

    public UC352BLE_Device(Context context, DeviceCallback callback) {
        super(context, "A&D_UC-352BLE", callback, UUID_WEIGHT_SCALE_SERVICE, UUID_WEIGHT_SCALE_READING_CHARACTERISTIC);
    }

    @Override
    void processReading() {
        // Builds two lowercase hex digits per byte, so three bytes give six characters.
        String hexString = "";
        for (int b = 0; b < mBytes.length; b++) {
            int value = mBytes[b];
            Log.d("UC352BLE_Reading", "byte: " + value);
            // Signed bytes are shifted into 0 to 255, so -1 becomes 255 and prints as ff.
            if (value < 0) {
                value += 0x100;
                Log.d("UC352BLE_Reading", "b less than zero, so converting to: " + value);
            }
            String charString = Integer.toHexString((char) value);
            Log.d("UC352BLE_Reading", "charString: " + charString);

            // Pads to two digits: "a" becomes "0a".
            hexString += "00".substring(charString.length()) + charString;
        }
        String weightHex = "";
        // Takes hex digits 5, 4 and 3 in that order, divides their value by ten, and adds digit 2
        // times 1.6. For hex 021c03, weightHex is 30c, and 780 / 10 = 78.0 plus 1 × 1.6 gives
        // 79.6. Fewer than three bytes makes substring throw.
        weightHex += hexString.substring(5, 6);
        weightHex += hexString.substring(4, 5);
        weightHex += hexString.substring(3, 4);
        float weight = Long.parseLong(weightHex, 16) / 10f + Long.parseLong(hexString.substring(2, 3), 16) * 1.6f;
        UC352BLE_Reading reading = new UC352BLE_Reading(weight);
        mDeviceCallback.gotReading(reading);
    }
}
