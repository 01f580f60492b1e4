/*
 * Carries a list of chart sessions; the constructor stores the given list itself, not a copy, and
 * the getter returns it.
 */
package melvanex.Pacesetter.events;

import java.util.List;

import melvanex.Pacesetter.models.BloodPressureSession;

public class GetBloodPressureChartEvent {
    private final List<BloodPressureSession> measurements;

    public GetBloodPressureChartEvent(List<BloodPressureSession> measurements) {
        this.measurements = measurements;
    }

    public List<BloodPressureSession> getMeasurements() {
        return measurements;
    }
}
