/*
 * Holds one weight value, fixed at construction, and prints it to one decimal place.
 */
package melvanex.Pacesetter;

public class UC352BLE_Reading {
    private float mWeight;

    public UC352BLE_Reading(float weight) {
        mWeight = weight;
    }

    public float getWeight() {
        return mWeight;
    }

    @Override
    public String toString() {
        return String.format("Weight: %.1f", mWeight);
    }
}
