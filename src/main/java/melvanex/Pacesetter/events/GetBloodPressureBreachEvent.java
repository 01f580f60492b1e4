/*
 * Carries a boxed Boolean, so the breach result may be null as well as true or false.
 */
package melvanex.Pacesetter.events;

public class GetBloodPressureBreachEvent {
    private final Boolean breached;

    public GetBloodPressureBreachEvent(Boolean breached) {
        this.breached = breached;
    }

    public Boolean getBreached() {
        return breached;
    }
}
