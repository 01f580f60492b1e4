/*
 * Holds one scheduled medication dose and lets Android pass it between components as a Parcelable.
 * The dose carries its ids, dosage, schedule time, taken flag and linked UserMedication.
 * writeToParcel flattens the fields in a fixed order. It writes a presence byte before each
 * nullable Integer, -1 for a missing date and a three-value byte for the taken flag. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. getScheduledTime turns
 * the schedule time into a clock string for display.
 */
package melvanex.Pacesetter.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Adherence implements Parcelable {
    Integer ScheduleId;
    Integer UserMedicationId;
    Date ScheduleTime;
    Integer Dosage;
    Integer MedicationId;
    Boolean Taken;
    UserMedication userMedication;
    /**
     * Factory that Android uses to rebuild Adherence objects and arrays from a Parcel;
     * createFromParcel hands the work to the protected Parcel constructor.
     */
    public static final Creator<Adherence> CREATOR = new Creator<Adherence>() {
        @Override
        public Adherence createFromParcel(Parcel in) {
            return new Adherence(in);
        }

        @Override
        public Adherence[] newArray(int size) {
            return new Adherence[size];
        }
    };

    /**
     * Leaves every field null, for callers that fill it through the setters.
     */
    public Adherence() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A change to either side must
     * be matched on the other, or every later field is read from the wrong bytes.
     */
    protected Adherence(Parcel in) {
        // A 0 flag byte means the Integer was null and no int follows it; any other flag means an
        // int follows.
        ScheduleId = in.readByte() == 0 ? null : in.readInt();
        UserMedicationId = in.readByte() == 0 ? null : in.readInt();
        long tmpScheduleTime = in.readLong();
        // -1 marks a null ScheduleTime; any other value is epoch milliseconds.
        ScheduleTime = tmpScheduleTime != -1 ? new Date(tmpScheduleTime) : null;
        Dosage = in.readByte() == 0 ? null : in.readInt();
        MedicationId = in.readByte() == 0 ? null : in.readInt();
        byte tmpTaken = in.readByte();
        // Byte 2 restores a null Taken, 1 restores true and 0 restores false.
        Taken = tmpTaken == 2 ? null : tmpTaken != 0;
        userMedication = (UserMedication) in.readValue(UserMedication.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ScheduleId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ScheduleId);
        }
        if (UserMedicationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(UserMedicationId);
        }
        // A null ScheduleTime is written as -1 in place of epoch milliseconds.
        dest.writeLong(ScheduleTime != null ? ScheduleTime.getTime() : -1L);
        if (Dosage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(Dosage);
        }
        if (MedicationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(MedicationId);
        }
        if (Taken == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (Taken ? 1 : 0));
        }
        // writeValue tags the value with its type so readValue can rebuild it. It needs
        // userMedication to be null or of a type Parcel can write, such as a Parcelable.
        dest.writeValue(userMedication);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getScheduleId() {
        return ScheduleId;
    }

    public void setScheduleId(Integer scheduleId) {
        ScheduleId = scheduleId;
    }

    public Integer getUserMedicationId() {
        return UserMedicationId;
    }

    public void setUserMedicationId(Integer userMedicationId) {
        UserMedicationId = userMedicationId;
    }

    public Date getScheduleTime() {
        return ScheduleTime;
    }

    public void setScheduleTime(Date scheduleTime) {
        ScheduleTime = scheduleTime;
    }

    public Integer getDosage() {
        return Dosage;
    }

    public void setDosage(Integer dosage) {
        Dosage = dosage;
    }

    public Integer getMedicationId() {
        return MedicationId;
    }

    public void setMedicationId(Integer medicationId) {
        MedicationId = medicationId;
    }

    public Boolean getTaken() {
        return Taken;
    }

    public void setTaken(Boolean taken) {
        Taken = taken;
    }

    public UserMedication getUserMedication() {
        return userMedication;
    }

    public void setUserMedication(UserMedication userMedication) {
        this.userMedication = userMedication;
    }
    /**
     * Formats ScheduleTime as a 12-hour clock with AM/PM in the device's default time zone, e.g.
     * 14:05 local time becomes "02:05 PM". ScheduleTime must be set before this is called.
     */
    public String getScheduledTime()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        TimeZone tz = TimeZone.getDefault();
        sdf.setTimeZone(tz);

        return sdf.format(this.getScheduleTime());
    }
}
