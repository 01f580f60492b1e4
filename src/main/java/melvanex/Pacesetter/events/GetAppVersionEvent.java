/*
 * Carries one AppVersion, fixed at construction and returned unchanged by its getter.
 */
package melvanex.Pacesetter.events;

import melvanex.Pacesetter.models.AppVersion;

public class GetAppVersionEvent {
    private final AppVersion appVersion;

    public GetAppVersionEvent(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }
}
