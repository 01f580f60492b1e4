/*
 * Holds the time of a manually entered medication event and the device's default time-zone ID.
 * When no time is given, it stamps the current Joda time.
 */
package melvanex.Pacesetter.models;

import org.joda.time.DateTime;

public class ManualMedicationActivity {
    public ManualMedicationActivity()
    {
        this.MedActivityDateTime = DateTime.now();
        // java.util.TimeZone is fully qualified because the field named TimeZone hides the type's
        // simple name inside this class. An unqualified TimeZone.getDefault() would be resolved
        // against the String field instead of the class.
        this.TimeZone =  java.util.TimeZone.getDefault().getID();
    }
    public ManualMedicationActivity(DateTime medActivityDateTime )
    {
        this.MedActivityDateTime = medActivityDateTime;
        this.TimeZone =  java.util.TimeZone.getDefault().getID();
    }
    public DateTime getMedActivityDateTime() {
        return MedActivityDateTime;
    }

    public void setMedActivityDateTime(DateTime medActivityDateTime) {
        MedActivityDateTime = medActivityDateTime;
    }

    public String getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(String timeZone) {
        TimeZone = timeZone;
    }

    public DateTime MedActivityDateTime;
    public String TimeZone;
}
