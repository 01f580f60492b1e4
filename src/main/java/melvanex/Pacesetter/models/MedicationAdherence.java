/*
 * Wraps one nullable Float value, which the no-argument constructor leaves null.
 */
package melvanex.Pacesetter.models;

public class MedicationAdherence {
    public MedicationAdherence()
    {

    }
    public MedicationAdherence(Float val)
    {
        this.Value = val;
    }
    public Float getValue() {
        return Value;
    }

    public void setValue(Float value) {
        Value = value;
    }

    public Float Value;
}
