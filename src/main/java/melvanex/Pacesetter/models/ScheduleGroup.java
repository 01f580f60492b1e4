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

    protected ScheduleGroup(Parcel in) {
        ScheduleTime = readDate(in);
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

    private static Date readDate(Parcel in) {
        long time = in.readLong();
        return time == -1 ? null : new Date(time);
    }

    private static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date == null ? -1 : date.getTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeDate(dest, ScheduleTime);
    }
}
