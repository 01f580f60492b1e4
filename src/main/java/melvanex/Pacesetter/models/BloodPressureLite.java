/*
 * Holds one blood-pressure result with its id, systolic, diastolic, map and pulse readings and a
 * result date. Every reading and the date are stored as strings rather than numbers or dates. The
 * class does no parsing or checking, so any conversion to or from numbers is left to its users.
 */
package melvanex.Pacesetter.models;

public class BloodPressureLite {

    private int id;
    private String systolic;
    private String diastolic;
    private String map;
    private String pulse;
    private String resultDate;

    /**
     * Leaves id at 0 and every string null.
     */
    public BloodPressureLite(){}

    /**
     * Takes every value, including an id.
     */
    public BloodPressureLite(int id, String systolic, String diastolic, String map, String pulse, String resultDate) {
        this.id = id;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.map = map;
        this.pulse = pulse;
        this.resultDate = resultDate;
    }

    /**
     * Omits the id, so it stays at the int default of 0 until setId is called.
     */
    public BloodPressureLite(String systolic, String diastolic, String map, String pulse, String resultDate) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.map = map;
        this.pulse = pulse;
        this.resultDate = resultDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSystolic(String systolic) {
        this.systolic = systolic;
    }

    public void setDiastolic(String diastolic) {
        this.diastolic = diastolic;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    public int getId() {
        return id;
    }

    public String getSystolic() {
        return systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public String getMap() {
        return map;
    }

    public String getPulse() {
        return pulse;
    }

    public String getResultDate() {
        return resultDate;
    }
}
