/*
 * Holds one recorded closing of a timer cap for a user medication, and passes it between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel share one field order: a
 * presence byte comes before each boxed number, and -1 stands for an absent date. CREATOR ties the
 * two to the framework. The convenience constructor takes its ids from a UserMedication and stamps
 * times and zone from the device. setIsOutsideScheduleWindow compares the closing time with each
 * scheduled dose time and sets a flag that isOutsideWindow reports.
 */
package melvanex.Pacesetter.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TimerCapHistory implements Parcelable
{
    /**
     * TimerCapHistoryId is not set by the convenience constructor, so it stays null until
     * setTimerCapHistoryId is called.
     */
    Integer TimerCapHistoryId;
    Integer UserMedicationId;
    Integer TimerCapInstanceId;
    /**
     * Each of the closing and creation times is kept as a UTC Date, a DTO Date and a zone ID
     * string. The convenience constructor gives the UTC and DTO fields the same instant.
     */
    Date ClosedDateUTC;
    Date ClosedDateDTO;
    String ClosedDateCTZ;
    Double OpenDuration;
    Integer TCIndex;
    Short BatteryLevel;
    Short Temperature;
    Date CreatedDateUTC;
    Date CreatedDateDTO;
    String CreatedDateCTZ;

    /**
     * Holds the result of setIsOutsideScheduleWindow. It is not written to the parcel, so an
     * instance rebuilt from a Parcel starts with false.
     */
    boolean isOutsideWindow = false;

    /**
     * Not parcelled either, so it is null after createFromParcel even when UserMedicationId is
     * set.
     */
    UserMedication userMedication;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A presence byte of 0 yields
     * null for a boxed number, and a stored -1 yields a null Date. Adding a field means changing
     * both methods at the same position.
     */
    protected TimerCapHistory(Parcel in) {
        TimerCapHistoryId = in.readByte() == 0 ? null : in.readInt();
        UserMedicationId = in.readByte() == 0 ? null : in.readInt();
        TimerCapInstanceId = in.readByte() == 0 ? null : in.readInt();
        long tmpClosedDateUTC = in.readLong();
        ClosedDateUTC = tmpClosedDateUTC != -1 ? new Date(tmpClosedDateUTC) : null;
        long tmpClosedDateDTO = in.readLong();
        ClosedDateDTO = tmpClosedDateDTO != -1 ? new Date(tmpClosedDateDTO) : null;
        ClosedDateCTZ = in.readString();
        OpenDuration = in.readByte() == 0 ? null : in.readDouble();
        TCIndex = in.readByte() == 0 ? null : in.readInt();
        // readValue carries its own type tag, so a null Short needs no separate presence byte
        // here.
        BatteryLevel = (Short) in.readValue(Short.class.getClassLoader());
        Temperature = (Short) in.readValue(Short.class.getClassLoader());
        long tmpCreatedDateUTC = in.readLong();
        CreatedDateUTC = tmpCreatedDateUTC != -1 ? new Date(tmpCreatedDateUTC) : null;
        long tmpCreatedDateDTO = in.readLong();
        CreatedDateDTO = tmpCreatedDateDTO != -1 ? new Date(tmpCreatedDateDTO) : null;
        CreatedDateCTZ = in.readString();
    }

    public TimerCapHistory() {}

    /**
     * userMedication must be non-null because its ids are read at once. The two created dates come
     * from two separate new Date() calls, so they may differ by a millisecond.
     */
    public TimerCapHistory(UserMedication userMedication, Date closedDate, Double openDuration, Integer TCIndex, Short batteryLevel, Short temperature) {
        this.userMedication = userMedication;
        this.UserMedicationId = userMedication.getUserMedicationId();
        this.TimerCapInstanceId = userMedication.getTimerCapInstanceId();
        this.ClosedDateUTC = closedDate;
        this.ClosedDateDTO = closedDate;
        // The zone ID is the device default at construction time, whatever zone applied when
        // closedDate was taken.
        this.ClosedDateCTZ = java.util.TimeZone.getDefault().getID();
        this.OpenDuration = openDuration;
        this.TCIndex = TCIndex;
        this.BatteryLevel = batteryLevel;
        this.Temperature = temperature;
        this.CreatedDateUTC = new Date();
        this.CreatedDateDTO = new Date();
        this.CreatedDateCTZ = java.util.TimeZone.getDefault().getID();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (TimerCapHistoryId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(TimerCapHistoryId);
        }
        if (UserMedicationId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(UserMedicationId);
        }
        if (TimerCapInstanceId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(TimerCapInstanceId);
        }
        // Dates go out as epoch milliseconds, with -1 written for null.
        dest.writeLong(ClosedDateUTC != null ? ClosedDateUTC.getTime() : -1L);
        dest.writeLong(ClosedDateDTO != null ? ClosedDateDTO.getTime() : -1L);
        dest.writeString(ClosedDateCTZ);
        if (OpenDuration == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(OpenDuration);
        }
        if (TCIndex == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(TCIndex);
        }
        dest.writeValue(BatteryLevel);
        dest.writeValue(Temperature);
        dest.writeLong(CreatedDateUTC != null ? CreatedDateUTC.getTime() : -1L);
        dest.writeLong(CreatedDateDTO != null ? CreatedDateDTO.getTime() : -1L);
        dest.writeString(CreatedDateCTZ);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract. createFromParcel hands the stream to the protected
     * constructor.
     */
    public static final Creator<TimerCapHistory> CREATOR = new Creator<TimerCapHistory>() {
        @Override
        public TimerCapHistory createFromParcel(Parcel in) {
            return new TimerCapHistory(in);
        }

        @Override
        public TimerCapHistory[] newArray(int size) {
            return new TimerCapHistory[size];
        }
    };

    /**
     * Acts only when ClosedDateDTO and UserMedicationId are set, the list is non-empty, and the
     * closing falls on the device's current day. Otherwise the flag keeps its prior value.
     * groupedSchedules must be non-null because isEmpty is called on it.
     */
    public void setIsOutsideScheduleWindow(List<ScheduleGroup> groupedSchedules) {
        if (this.ClosedDateDTO != null && !groupedSchedules.isEmpty() && this.UserMedicationId != null && DateUtils.isToday(this.ClosedDateDTO.getTime())) {
            int numWithinWindow = 0;
            // For each group, a window runs from three hours before to three hours after the
            // scheduled clock time on the closing's day. Example: a slot at 08:00 gives a window
            // of 05:00 to 11:00. A closing at 10:30 is inside and counted, while a closing at
            // 12:00 is after 11:00 and sets the flag.
            for (ScheduleGroup groupedSchedule : groupedSchedules) {
                Calendar incoming = Calendar.getInstance();
                Calendar local = Calendar.getInstance();

                // Check the closed TC time to determine if it is within the required schedule windows.
                incoming.setTime(groupedSchedule.getScheduleTime());
                // Only hour and minute come from the schedule. The closing's date, seconds and
                // milliseconds stay, so the slot lands on the closing's own day.
                local.setTime(this.ClosedDateDTO);
                local.set(Calendar.HOUR_OF_DAY, incoming.get(Calendar.HOUR_OF_DAY));
                local.set(Calendar.MINUTE, incoming.get(Calendar.MINUTE));

                Calendar minLocal = Calendar.getInstance();
                minLocal.setTime(local.getTime());

                if (minLocal.getTime() != null) {
                    Calendar upperLimitCal = Calendar.getInstance();
                    upperLimitCal.setTime(minLocal.getTime());
                    upperLimitCal.add(Calendar.HOUR, 3);
                    Calendar lowerLimitCal = Calendar.getInstance();
                    lowerLimitCal.setTime(minLocal.getTime());
                    lowerLimitCal.add(Calendar.HOUR, -3);
                    // Both checks use strict bounds. A closing exactly three hours from a slot
                    // therefore matches neither branch and leaves the flag as it was for that
                    // slot.
                    if (this.ClosedDateDTO.after(upperLimitCal.getTime()) || this.ClosedDateDTO.before(lowerLimitCal.getTime())) {
                        this.isOutsideWindow = true;
                    }
                    if (this.ClosedDateDTO.before(upperLimitCal.getTime()) && this.ClosedDateDTO.after(lowerLimitCal.getTime()))
                    {
                        this.isOutsideWindow = false;
                        numWithinWindow += 1;
                    }
                    // The comparison point is the current time minus one day, measured when this
                    // line runs.
                    Calendar yesterday = Calendar.getInstance();
                    yesterday.setTime(new Date());
                    yesterday.add(Calendar.DAY_OF_YEAR, -1);
                    if (this.ClosedDateDTO.before(yesterday.getTime())) { // Closings older than a day are never flagged
                        this.isOutsideWindow = false;
                    }
                }
            }
            // Example: with slots at 08:00 and 13:00 and a closing at 12:00, the first slot marks
            // it outside (window 05:00 to 11:00). The second counts it inside (window 10:00 to
            // 16:00), so the final flag is false.
            if (numWithinWindow > 0) { // Any schedule within the window clears the flag.
                this.isOutsideWindow = false;
            }
        }
    }

    public Integer getTimerCapHistoryId() {
        return TimerCapHistoryId;
    }

    public void setTimerCapHistoryId(Integer timerCapHistoryId) {
        TimerCapHistoryId = timerCapHistoryId;
    }

    public UserMedication getUserMedication() {
        return userMedication;
    }

    public void setUserMedication(UserMedication userMedication) {
        this.userMedication = userMedication;
    }

    public Integer getUserMedicationId() {
        return UserMedicationId;
    }

    public void setUserMedicationId(Integer userMedicationId) {
        UserMedicationId = userMedicationId;
    }

    public Integer getTimerCapInstanceId() {
        return TimerCapInstanceId;
    }

    public void setTimerCapInstanceId(Integer timerCapInstanceId) {
        TimerCapInstanceId = timerCapInstanceId;
    }

    public Date getClosedDateUTC() {
        return ClosedDateUTC;
    }

    public void setClosedDateUTC(Date closedDateUTC) {
        ClosedDateUTC = closedDateUTC;
    }

    public Date getClosedDateDTO() {
        return ClosedDateDTO;
    }

    public void setClosedDateDTO(Date closedDateDTO) {
        ClosedDateDTO = closedDateDTO;
    }

    public String getClosedDateCTZ() {
        return ClosedDateCTZ;
    }

    public void setClosedDateCTZ(String closedDateCTZ) {
        ClosedDateCTZ = closedDateCTZ;
    }

    public Double getOpenDuration() {
        return OpenDuration;
    }

    public void setOpenDuration(Double openDuration) {
        OpenDuration = openDuration;
    }

    public Integer getTCIndex() {
        return TCIndex;
    }

    public void setTCIndex(Integer TCIndex) {
        this.TCIndex = TCIndex;
    }

    public Short getBatteryLevel() {
        return BatteryLevel;
    }

    public void setBatteryLevel(Short batteryLevel) {
        BatteryLevel = batteryLevel;
    }

    public Short getTemperature() {
        return Temperature;
    }

    public void setTemperature(Short temperature) {
        Temperature = temperature;
    }

    public Date getCreatedDateUTC() {
        return CreatedDateUTC;
    }

    public void setCreatedDateUTC(Date createdDateUTC) {
        CreatedDateUTC = createdDateUTC;
    }

    public Date getCreatedDateDTO() {
        return CreatedDateDTO;
    }

    public void setCreatedDateDTO(Date createdDateDTO) {
        CreatedDateDTO = createdDateDTO;
    }

    public String getCreatedDateCTZ() {
        return CreatedDateCTZ;
    }

    public void setCreatedDateCTZ(String createdDateCTZ) {
        CreatedDateCTZ = createdDateCTZ;
    }

    /**
     * Returns false unless setIsOutsideScheduleWindow or setOutsideWindow has set the flag on this
     * instance.
     */
    public boolean isOutsideWindow() {
        return isOutsideWindow;
    }

    public void setOutsideWindow(boolean outsideWindow) {
        isOutsideWindow = outsideWindow;
    }
}
