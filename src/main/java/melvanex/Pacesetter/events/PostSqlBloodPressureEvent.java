/*
 * Same shape as the other post event: the measurement plus a success flag, both final and fixed by
 * the constructor, so a handler can match the outcome to its reading.
 */
package melvanex.Pacesetter.events;

import melvanex.Pacesetter.models.BloodPressureMeasurement;

/**
 * Tells whether the server took the reading.
 */
public class PostSqlBloodPressureEvent {
    private final BloodPressureMeasurement measurement;
    private final boolean successful;

    public PostSqlBloodPressureEvent(BloodPressureMeasurement measurement, boolean successful) {
        this.measurement = measurement;
        this.successful = successful;
    }

    public BloodPressureMeasurement getMeasurement() {
        return measurement;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
