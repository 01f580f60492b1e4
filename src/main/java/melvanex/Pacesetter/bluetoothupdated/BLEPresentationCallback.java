package melvanex.Pacesetter.bluetoothupdated;

import android.bluetooth.BluetoothGatt;

/**
 * These callbacks changes the vocabulary (no pun intended) of connected, disconnected,
 * and gotReading to fit your own Activity's context. Feel free to change these callbacks
 * to fit in with your own app's naming conventions.
 */
public interface BLEPresentationCallback {

    /**
     * Implement this method to observe when your app
     * has connected to a BLE Device.
     */
    void connected(BluetoothGatt gatt);

    /**
     * Implement this method to observe when your app
     * has disconnected from a bluetooth LE Device.
     */
    void disconnected();

    /**
     * Implement this method to observe when your app
     * has received a reading from a bluetooth LE Device.
     */
    void gotReading(Object value);
}
