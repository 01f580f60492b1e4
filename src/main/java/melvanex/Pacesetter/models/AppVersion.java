/*
 * Holds an app id and a version string, and checks whether that version is no newer than 1.16.
 */
package melvanex.Pacesetter.models;

public class AppVersion {
    public int AppId;
    public String Version;

    public int getAppId() {
        return AppId;
    }

    public void setAppId(int appId) {
        AppId = appId;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }
    /**
     * Parses both values as decimals and returns true when the stored version is at most 1.16. For
     * example, "1.15" gives true, "1.2" parses to 1.2 and gives false, and a null version gives
     * false without parsing.
     */
    public boolean isCurrentVersion()
    {
        Double current = Double.valueOf("1.16");
        return this.getVersion() != null && current >= Double.valueOf(this.getVersion());
    }
}
