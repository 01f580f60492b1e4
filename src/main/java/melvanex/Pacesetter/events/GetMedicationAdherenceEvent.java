/*
 * Carries one MedicationAdherence, set once by the constructor and returned unchanged by its
 * getter.
 */
package melvanex.Pacesetter.events;

import melvanex.Pacesetter.models.MedicationAdherence;

public class GetMedicationAdherenceEvent {
    private final MedicationAdherence adherence;

    public GetMedicationAdherenceEvent(MedicationAdherence adherence) {
        this.adherence = adherence;
    }

    public MedicationAdherence getAdherence() {
        return adherence;
    }
}
