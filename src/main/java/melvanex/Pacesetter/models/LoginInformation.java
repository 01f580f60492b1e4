/*
 * Gathers a snapshot of the device and session at login. It records the local time and zone, last
 * known network location, model, OS and SDK level, carrier name, Wi-Fi and Bluetooth state, and
 * the app version. The Context constructor queries system services and fills each field through
 * the setters, putting fixed text in place of a location or carrier name it cannot read. The
 * no-argument constructor sets only the date and zone. All fields are public, so the object can
 * also be filled directly.
 */
package melvanex.Pacesetter.models;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.TimeZone;

import melvanex.Pacesetter.LoginActivity;

public class LoginInformation {

    public Date DateDTO;
    public String DateCTZ;
    public String Longitude;
    public String Latitude;
    public String Model;
    public String OS;
    public String Network;
    public String PhoneType;
    public String AppVersion;
    public Boolean BluetoothEnabled;
    public Boolean WifiConnected;
    public Integer LifeCycleTypeId;

    /**
     * Sets only the date and zone ID; every other field stays null.
     */
    public LoginInformation()
    {
        this.DateDTO = new Date();
        this.DateCTZ = TimeZone.getDefault().getID();
    }

    public LoginInformation(Context context)
    {
        // RELEASE is the user-visible version string and SDK_INT is the API level. They are
        // combined below into text such as "OS: 13 SDK: 33".
        String OSVersion = Build.VERSION.RELEASE;
        int OSApiVersion = Build.VERSION.SDK_INT;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Location location = null;
        // Location is read only when both the fine and coarse location permissions are granted.
        // Otherwise location stays null and both coordinates fall back to "Not Enabled".
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // getLastKnownLocation returns a cached fix and may return null when the network
            // provider has none, which also leads to "Not Enabled".
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        String longitude = "Not Enabled";
        String latitude = "Not Enabled";

        if (location != null) {
            // Coordinates are stored as decimal strings, e.g. a latitude of 41.5 becomes "41.5".
            longitude = Double.toString(location.getLongitude());
            latitude = Double.toString(location.getLatitude());
        }

        // This is the carrier name, not a connection type; a null value is replaced by
        // "Not_Available" below.
        String networkType =  telephonyManager.getNetworkOperatorName();
        String os = "OS: " + OSVersion + " SDK: " + Integer.toString(OSApiVersion);
        String model = LoginActivity.getDeviceName();
        String network = networkType == null ? "Not_Available" : networkType;



        this.setDateDTO( new Date());
        this.setDateCTZ(TimeZone.getDefault().getID());
        this.setLongitude( longitude);
        this.setLatitude(latitude);
        this.setModel( model);
        this.setOS( os);
        this.setNetwork( network);
        this.setPhoneType("Android");
        // Uses the same literal that AppVersion.isCurrentVersion compares against.
        this.setAppVersion("1.16");
        // Reports whether the Wi-Fi network is connected, not whether Wi-Fi is switched on.
        this.setWifiConnected(mWifi.isConnected());

        // getDefaultAdapter returns null on hardware without Bluetooth, and that case is reported
        // as disabled.
        if (mBluetoothAdapter != null)
        {
            this.setBluetoothEnabled(mBluetoothAdapter.isEnabled());
        }
        else
        {
            this.setBluetoothEnabled(false);
        }
        // Set to 1 by this constructor; the no-argument constructor leaves it null.
        this.setLifeCycleTypeId(1);
    }


    public Date getDateDTO() {
        return DateDTO;
    }

    public void setDateDTO(Date dateDTO) {
        DateDTO = dateDTO;
    }

    public String getDateCTZ() {
        return DateCTZ;
    }

    public void setDateCTZ(String dateCTZ) {
        DateCTZ = dateCTZ;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getOS() {
        return OS;
    }

    public void setOS(String OS) {
        this.OS = OS;
    }

    public String getNetwork() {
        return Network;
    }

    public void setNetwork(String network) {
        Network = network;
    }

    public String getPhoneType() {
        return PhoneType;
    }

    public void setPhoneType(String phoneType) {
        PhoneType = phoneType;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public Boolean getBluetoothEnabled() {
        return BluetoothEnabled;
    }

    public void setBluetoothEnabled(Boolean bluetoothEnabled) {
        BluetoothEnabled = bluetoothEnabled;
    }

    public Boolean getWifiConnected() {
        return WifiConnected;
    }

    public void setWifiConnected(Boolean wifiConnected) {
        WifiConnected = wifiConnected;
    }
    public Integer getLifeCycleTypeId() {
        return LifeCycleTypeId;
    }

    public void setLifeCycleTypeId(Integer lifeCycleTypeId) {
        LifeCycleTypeId = lifeCycleTypeId;
    }
}
