package edu.misania.tachl.mobileCMS.models;

import java.io.Serializable;

/**
 * A day of the week on which a weekly {@link Schedule} recurs. Codes run 1 = Sunday through
 * 7 = Saturday.
 */
public class ScheduleDay implements Serializable {
    private int dayOfTheWeek;

    public int getDayOfTheWeek() {
        return dayOfTheWeek;
    }

    public void setDayOfTheWeek(int dayOfTheWeek) {
        this.dayOfTheWeek = dayOfTheWeek;
    }
}
