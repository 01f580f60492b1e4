/*
 * A Parcelable holding one time of day; it writes that single date as one long through Schedule's
 * helpers, so null survives the round trip as -1 just as in Schedule.
 */
package melvanex.Pacesetter.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * The dose times of a user medication grouped by time of day.
 */
public class ScheduleGroup implements Parcelable {
    public Date ScheduleTime;

    public ScheduleGroup() {
    }

    /**
     * Reads the one long written by writeToParcel; the two must stay in step.
     */
    protected ScheduleGroup(Parcel in) {
        ScheduleTime = Schedule.readDate(in);
    }

    public static final Creator<ScheduleGroup> CREATOR = new Creator<ScheduleGroup>() {
        @Override
        public ScheduleGroup createFromParcel(Parcel in) {
            return new ScheduleGroup(in);
        }

        @Override
        public ScheduleGroup[] newArray(int size) {
            return new ScheduleGroup[size];
        }
    };

    public Date getScheduleTime() {
        return ScheduleTime;
    }

    public void setScheduleTime(Date scheduleTime) {
        ScheduleTime = scheduleTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Schedule.writeDate(dest, ScheduleTime);
    }
}
