package melvanex.Pacesetter.models;

/**
 * The user's blood-pressure limits; a reading at or above either is a breach.
 */
public class Threshold {
    public Integer Systolic;
    public Integer Diastolic;

    public Integer getSystolic() {
        return Systolic;
    }

    public Integer getDiastolic() {
        return Diastolic;
    }
}
