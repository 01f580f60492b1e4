/*
 * Holds one blood pressure reading's systolic, diastolic, mean arterial and pulse values, fixed at
 * construction.
 */
package melvanex.Pacesetter;

public class UA651BLE_Reading {
    private int mSystolic;
    private int mDiastolic;
    private int mMap;
    private int mPulse;

    public UA651BLE_Reading(int systolic, int diastolic, int map, int pulse) {
        mSystolic = systolic;
        mDiastolic = diastolic;
        mMap = map;
        mPulse = pulse;

    }

    public int getSystolic() {
        return mSystolic;
    }

    public int getDiastolic() {
        return mDiastolic;
    }

    public int getMap() {
        return mMap;
    }

    public int getPulse() {
        return mPulse;
    }

    @Override
    public String toString() {
        // Prints, for example, "120/80 (93). Pulse: 72."
        return String.format("%d/%d (%d). Pulse: %d.", mSystolic, mDiastolic, mMap, mPulse);
    }
}
