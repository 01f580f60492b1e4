/*
 * Holds one blood-pressure reading: systolic, diastolic and pulse values, an id, and three date
 * fields. The date fields are a Joda DateTime and two strings. Only the three-argument constructor
 * stamps the dates, using two values from DateUtils and the device's default time-zone ID. The
 * other constructors leave the dates null for the setters or public fields to fill.
 */
package melvanex.Pacesetter.models;

import edu.misania.tachl.mobileCMS.utils.DateUtils;

import java.util.TimeZone;

import org.joda.time.DateTime;

public class BloodPressureMeasurement {
    public Integer BloodPressureId;
    public Integer Systolic;
    public Integer Diastolic;
    public Integer Pulse;
    public DateTime ReadingDateUTC;
    public String ReadingDateDTO;
    public String ReadingDateCTZ;

    /**
     * Leaves every field null.
     */
    public BloodPressureMeasurement()
    {

    };
    /**
     * Sets only the two pressure values; pulse, id and all date fields stay null.
     */
    public BloodPressureMeasurement(Integer systolic, Integer diastolic)
    {
        Systolic = systolic;
        Diastolic = diastolic;
    };
    public BloodPressureMeasurement(Integer systolic, Integer diastolic,Integer pulse)
    {
        Systolic = systolic;
        Diastolic = diastolic;
        Pulse = pulse;
        // The two DateUtils values come from separate calls, so they are read at slightly
        // different moments.
        this.setReadingDateUTC(DateUtils.getCurrentDateTimeUTC());
        this.setReadingDateDTO(DateUtils.getCurrentDateTimeDTO());
        // Stores the zone ID string, such as "America/Chicago", rather than an offset.
        this.setReadingDateCTZ(TimeZone.getDefault().getID());
    };

    public Integer getBloodPressureId() {
        return BloodPressureId;
    }

    public void setBloodPressureId(Integer bloodPressureId) {
        BloodPressureId = bloodPressureId;
    }

    public Integer getSystolic() {
        return Systolic;
    }

    public void setSystolic(Integer systolic) {
        Systolic = systolic;
    }

    public Integer getDiastolic() {
        return Diastolic;
    }

    public void setDiastolic(Integer diastolic) {
        Diastolic = diastolic;
    }

    public Integer getPulse() {
        return Pulse;
    }

    public void setPulse(Integer pulse) {
        Pulse = pulse;
    }

    public DateTime getReadingDateUTC() {
        return ReadingDateUTC;
    }

    public void setReadingDateUTC(DateTime readingDateUTC) {
        ReadingDateUTC = readingDateUTC;
    }

    public String getReadingDateDTO() {
        return ReadingDateDTO;
    }

    public void setReadingDateDTO(String readingDateDTO) {
        ReadingDateDTO = readingDateDTO;
    }

    public String getReadingDateCTZ() {
        return ReadingDateCTZ;
    }

    public void setReadingDateCTZ(String readingDateCTZ) {
        ReadingDateCTZ = readingDateCTZ;
    }
}
