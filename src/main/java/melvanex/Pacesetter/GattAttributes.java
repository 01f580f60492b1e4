/*
 * Holds the UUID strings of a blood pressure service, a weight scale service and their reading
 * characteristics, and maps each one to a readable name. The static block fills the map once at
 * class load. lookup returns the name for a UUID string, or the caller's default when the string
 * is not one of the four keys.
 */
package melvanex.Pacesetter;

import java.util.HashMap;

//This class setups the Bluetooth UUIDs values and names
public class GattAttributes {

    public static String BLOOD_PRESSURE_SERVICE = "00001810-0000-1000-8000-00805f9b34fb";
    public static String WEIGHT_SCALE_SERVICE = "23434100-1fe4-1eff-80cb-00ff78297d8b";
    public static String BLOOD_PRESSURE_READING_CHARACTERISTIC = "00002a35-0000-1000-8000-00805f9b34fb";
    public static String WEIGHT_SCALE_READING_CHARACTERISTIC = "23434101-1fe4-1eff-80cb-00ff78297d8b";

    /**
     * Keys are the lowercase strings exactly as written above, so lookup matches only UUID text in
     * that same form.
     */
    private static HashMap<String, String> attributes = new HashMap<>();

    static {
        // Services.
        attributes.put(BLOOD_PRESSURE_SERVICE, "Blood Pressure Service");
        attributes.put(WEIGHT_SCALE_SERVICE, "Weight Scale Service");

        // Characteristics.
        attributes.put(BLOOD_PRESSURE_READING_CHARACTERISTIC, "Blood Pressure Reading Characteristic");
        attributes.put(WEIGHT_SCALE_READING_CHARACTERISTIC, "Weight Scale Reading Characteristic");
    }

    //Look up the readable values
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
