/*
 * Holds one medication activity: its id and type, the activity time as two Date stamps with a zone
 * ID, and the user medication, schedule id and schedule date it belongs to. Besides the plain
 * accessors, setDateTimeRecorded fills the type and the time fields in one call.
 */
package melvanex.Pacesetter.models;

import java.util.Date;
import java.util.TimeZone;

public class MedicationActivity {
    Integer ActivityId;
    Integer ActivityTypeId;
    Date ActivityDateUTC;
    Date ActivityDateDTO;
    String ActivityDateCTZ;
    Integer UserMedicationId;
    Integer ScheduleId;
    Date ScheduleDate;

    public Integer getActivityId() {
        return ActivityId;
    }

    public void setActivityId(Integer activityId) {
        ActivityId = activityId;
    }

    public Integer getActivityTypeId() {
        return ActivityTypeId;
    }

    public void setActivityTypeId(Integer activityTypeId) {
        ActivityTypeId = activityTypeId;
    }

    public Date getActivityDateUTC() {
        return ActivityDateUTC;
    }

    public void setActivityDateUTC(Date activityDateUTC) {
        ActivityDateUTC = activityDateUTC;
    }

    public Date getActivityDateDTO() {
        return ActivityDateDTO;
    }

    public void setActivityDateDTO(Date activityDateDTO) {
        ActivityDateDTO = activityDateDTO;
    }

    public String getActivityDateCTZ() {
        return ActivityDateCTZ;
    }

    public void setActivityDateCTZ(String activityDateCTZ) {
        ActivityDateCTZ = activityDateCTZ;
    }

    public Integer getUserMedicationId() {
        return UserMedicationId;
    }

    public void setUserMedicationId(Integer userMedicationId) {
        UserMedicationId = userMedicationId;
    }

    public Integer getScheduleId() {
        return ScheduleId;
    }

    public void setScheduleId(Integer scheduleId) {
        ScheduleId = scheduleId;
    }

    public Date getScheduleDate() {
        return ScheduleDate;
    }

    public void setScheduleDate(Date scheduledDate) {
        ScheduleDate = scheduledDate;
    }
    /**
     * Sets ActivityTypeId to 1 and stores the same Date reference in both the UTC and DTO fields.
     * It also records the device's default zone ID. The ids and ScheduleDate are left untouched.
     */
    public void setDateTimeRecorded(Date date)
    {
        ActivityTypeId =  1;
        ActivityDateUTC = date;
        ActivityDateDTO = date;
        ActivityDateCTZ = TimeZone.getDefault().getID();

    }
}
