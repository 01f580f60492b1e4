/*
 * Holds two per-user switches, DisableBP and DisableSurvey, as public fields with matching
 * accessors; both start false.
 */
package melvanex.Pacesetter.models;

public class User
{
    public boolean DisableBP;
    public boolean DisableSurvey;

    public boolean isDisableBP() {
        return DisableBP;
    }

    public void setDisableBP(boolean disableBP) {
        DisableBP = disableBP;
    }

    public boolean isDisableSurvey() {
        return DisableSurvey;
    }

    public void setDisableSurvey(boolean disableSurvey) {
        DisableSurvey = disableSurvey;
    }
}
