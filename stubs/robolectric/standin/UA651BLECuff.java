/*
 * Stand-in for the A&D UA-651BLE blood-pressure cuff, a device that cannot be had here. It plays the
 * cuff through Robolectric's Bluetooth shadows (so it is a test source): it advertises as
 * A&D_UA-651BLE with its serial and the Blood Pressure service's UUID, takes a bond, offers the
 * Blood Pressure service (0x1810) with the Blood Pressure Measurement characteristic (0x2A35) and
 * its configuration descriptor (0x2902), after a user description (0x2901) when it is given one,
 * and when the app enables indications it sends the reading it was given, encoded in that
 * characteristic's layout with the reading's time, then disconnects. As a phone's Bluetooth stack
 * does, the app hears the indication only if it enabled the characteristic with
 * setCharacteristicNotification, which the shadow Gatt keeps (tests name it in @Config(shadows)).
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

public class UA651BLECuff {
    public static final String NAME = "A&D_UA-651BLE";
    static final UUID BLOOD_PRESSURE = uuid(0x1810);
    static final UUID MEASUREMENT = uuid(0x2A35);
    static final UUID CONFIGURATION = uuid(0x2902);
    static final UUID DESCRIPTION = uuid(0x2901);
    /** Flags of a reading: pressures in mmHg, with a time stamp and a pulse rate. */
    static final int FLAGS = 0x02 | 0x04;

    private final Context context;
    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int[] reading;
    private String description;

    /** Robolectric's BluetoothGatt, keeping the characteristics that the app enabled. */
    @Implements(BluetoothGatt.class)
    public static class Gatt extends ShadowBluetoothGatt {
        private final Set<BluetoothGattCharacteristic> enabled = new HashSet<>();

        @Implementation
        @Override
        protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
            boolean allowed = super.setCharacteristicNotification(characteristic, enable);
            if (allowed && enable) {
                enabled.add(characteristic);
            } else {
                enabled.remove(characteristic);
            }
            return allowed;
        }
    }

    public UA651BLECuff(Context context, String serial, String address) {
        this.context = context;
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(NAME + "_" + serial);
        shadow.setCreatedBond(true);
        shadow.setGattConnectionInterceptor(this::connected);
    }

    private static UUID uuid(int assigned) {
        return new UUID(((long) assigned << 32) | 0x1000L, 0x800000805F9B34FBL);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Advertises: to scans started later and running ones, and to a running discovery. */
    public void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(new byte[]{3, 0x03, 0x10, 0x18}), -60, 0L);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, new byte[0]);
        }
        if (adapter.isDiscovering()) {
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_NAME, device.getName()));
        }
    }

    /** Gives the measurement characteristic a user description, ahead of its configuration. */
    public void describe(String text) {
        description = text;
    }

    /** Takes a reading (255 for a pressure is the cuff's error) and advertises until it is fetched. */
    public void measure(int systolic, int diastolic, int pulse) {
        reading = new int[]{systolic, diastolic, pulse};
        advertise();
    }

    /** The reading in the Blood Pressure Measurement layout: SFLOAT values, little-endian. */
    static byte[] encode(int[] reading, LocalDateTime time) {
        int systolic = reading[0], diastolic = reading[1];
        int mean = diastolic + (systolic - diastolic) / 3;
        return new byte[]{
                (byte) FLAGS,
                (byte) systolic, (byte) (systolic >> 8 & 0x0F),
                (byte) diastolic, (byte) (diastolic >> 8 & 0x0F),
                (byte) mean, (byte) (mean >> 8 & 0x0F),
                (byte) time.getYear(), (byte) (time.getYear() >> 8),
                (byte) time.getMonthValue(), (byte) time.getDayOfMonth(),
                (byte) time.getHour(), (byte) time.getMinute(), (byte) time.getSecond(),
                (byte) reading[2], (byte) (reading[2] >> 8 & 0x0F)};
    }

    /** A new connection of the app: the cuff offers its service and answers once it is connected. */
    private void connected(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(BLOOD_PRESSURE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        if (description != null) {
            BluetoothGattDescriptor user = new BluetoothGattDescriptor(DESCRIPTION, BluetoothGattDescriptor.PERMISSION_READ);
            user.setValue(description.getBytes());
            measurement.addDescriptor(user);
        }
        measurement.addDescriptor(new BluetoothGattDescriptor(CONFIGURATION,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(measurement);

        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
                if (descriptor.getUuid().equals(CONFIGURATION)
                        && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                    handler.post(() -> indicate(g, measurement, app));
                }
            }
        });
        handler.post(() -> shadow.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED));
    }

    /** Sends the reading it holds, if any, and ends the connection. */
    private void indicate(BluetoothGatt gatt, BluetoothGattCharacteristic measurement, BluetoothGattCallback app) {
        if (reading != null) {
            byte[] value = encode(reading, LocalDateTime.now());
            reading = null;
            measurement.setValue(value);
            if (((Gatt) shadowOf(gatt)).enabled.contains(measurement)) {
                app.onCharacteristicChanged(gatt, measurement, value);
            }
        }
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
    }
}
