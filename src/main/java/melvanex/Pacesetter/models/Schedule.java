/*
 * A Parcelable pair of dates. Each date is written as a long of epoch milliseconds with -1
 * standing for null, and the package-level readDate and writeDate are shared with ScheduleGroup;
 * the reading constructor must take fields in the order writeToParcel puts them.
 */
package melvanex.Pacesetter.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A dose time of a user medication, from its start date on.
 */
public class Schedule implements Parcelable {
    public Date StartDate;
    public Date ScheduleTime;

    public Schedule() {
    }

    protected Schedule(Parcel in) {
        StartDate = readDate(in);
        ScheduleTime = readDate(in);
    }

    /**
     * Used by Android to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public Date getScheduleTime() {
        return ScheduleTime;
    }

    public void setScheduleTime(Date scheduleTime) {
        ScheduleTime = scheduleTime;
    }

    static Date readDate(Parcel in) {
        long time = in.readLong();
        // Because -1 marks null, a Date whose time is exactly -1 ms comes back as null.
        return time == -1 ? null : new Date(time);
    }

    static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date == null ? -1 : date.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeDate(dest, StartDate);
        writeDate(dest, ScheduleTime);
    }
}
