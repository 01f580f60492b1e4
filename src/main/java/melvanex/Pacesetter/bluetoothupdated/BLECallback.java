package melvanex.Pacesetter.bluetoothupdated;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Device-level events. BLEDevice installs itself as the default receiver; connected and
 * disconnected here run before the matching BLEPresentationCallback methods, and
 * discoveredServices fires only after the first successful discovery. Read and write events are
 * forwarded without the GATT status, so a failure looks the same as a success here.
 */
public interface BLECallback {

    /**
     * <p>
     *     Called when your Android system has connected
     *     to your bluetooth LE device.
     * </p>
     * <br>
     * <p>
     *     Implement this method to start communication
     *     with your device - such as enabling notifications
     *     or reading characteristics.
     * </p>
     *
     * @param gatt GATT Response for your Bluetooth LE device.
     */
    void connected(BluetoothGatt gatt);

    /**
     * <p>
     *     Called when your Android system has disconnected
     *     from your bluetooth LE device.
     * </p>
     */
    void disconnected();

    /**
     * <p>
     *     Called after connected and the system has discovered
     *     services for your Bluetooth LE device. This is connected(BluetoothGatt gatt)
     *     but delayed to make sure the device is ready to interact with.
     * </p>
     */
    void discoveredServices();

    /**
     * <p>
     *     Called when your device has indicated that it has
     *     a reading for you.
     * </p>
     */
    void gotReading(Object value);

    /**
     *
     * @param characteristic Bluetooth Characteristic causing the callback
     */
    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);

    /**
     *
     * @param characteristic Bluetooth Characteristic causing the callback
     */
    void onCharacteristicRead(BluetoothGattCharacteristic characteristic);

    /**
     *
     * @param characteristic Bluetooth Characteristic causing the callback
     */
    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);

    /**
     *
     * @param gatt GATT Response
     * @param descriptor Bluetooth Descriptor causing the call back
     * @param status Value of the current status
     */
    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    /**
     *
     * @param gatt GATT Response
     * @param descriptor Bluetooth Descriptor causing the call back
     * @param status Value of the current status
     */
    void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

}
