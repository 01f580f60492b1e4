/*
 * Holds a recurring schedule as dates, times and integer codes, with a list of ScheduleDay entries
 * for the weekly days. The constructor fills in today's date and the current minute as the start,
 * so a fresh schedule already passes the start checks of isValid. isScheduledForDayOfWeek scans
 * the day list, and isValid applies the per-type rules of the class comment. The setters store
 * values without checking them, so isValid is the only place these rules are enforced.
 */
package edu.misania.tachl.mobileCMS.models;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * When an item is prompted to the user, as the schedule editors write it.
 * frequencyType: 1 once, 2 daily (every frequencyInterval days), 3 weekly (every
 * frequencyRecurrenceFactor weeks on the days), 4 monthly on day frequencyInterval, 5 monthly on
 * the frequencyRelativeInterval-th (1-based) frequencyInterval-th day kind (1-based).
 * frequencySubDayType: 1 once per day at activeStartTime, 3 every frequencySubDayInterval minutes
 * and 4 every frequencySubDayInterval hours from activeStartTime to activeEndTime.
 */
public class Schedule implements Serializable {
    private LocalDate activeStartDate;
    private LocalDate activeEndDate;
    private LocalTime activeStartTime;
    private LocalTime activeEndTime;
    private int frequencyType;
    private int frequencyInterval;
    private int frequencyRecurrenceFactor;
    private int frequencyRelativeInterval;
    private int frequencySubDayType;
    private int frequencySubDayInterval;
    /**
     * Starts empty and has no setter; getDays returns this same list, so days are added and
     * removed through it. A weekly schedule fails isValid until a day is added.
     */
    private List<ScheduleDay> days = new ArrayList<>();

    /**
     * A new schedule starts now, to the minute.
     */
    public Schedule() {
        activeStartDate = LocalDate.now();
        // Seconds and milliseconds are zeroed so the start falls on a whole minute; e.g.
        // 09:41:27.350 becomes 09:41:00.000.
        activeStartTime = LocalTime.now().withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * @param dayOfWeek 1 = Sunday through 7 = Saturday
     */
    public boolean isScheduledForDayOfWeek(int dayOfWeek) {
        // A linear scan; a duplicate day entry changes nothing, and an empty list gives false for
        // every day.
        for (ScheduleDay day : days) {
            if (day.getDayOfTheWeek() == dayOfWeek) {
                return true;
            }
        }
        return false;
    }

    /**
     * A schedule is valid when it has a start and every field its frequency type uses is set.
     */
    public boolean isValid() {
        // Every frequency type needs both start values, and activeStartTime is also compared with
        // activeEndTime further down.
        if (activeStartDate == null || activeStartTime == null) {
            return false;
        }
        switch (frequencyType) {
            case 1:
                // A one-off schedule returns here, so the end-date and sub-day checks below never
                // apply to it.
                return true;
            case 2:
                if (frequencyInterval < 1) return false;
                break;
            case 3:
                if (frequencyRecurrenceFactor < 1 || days.isEmpty()) return false;
                break;
            case 4:
                // Only the range 1 to 31 is checked, not the length of any month, so 31 passes for
                // every schedule of this type.
                if (frequencyRecurrenceFactor < 1 || frequencyInterval < 1 || frequencyInterval > 31) return false;
                break;
            case 5:
                if (frequencyRecurrenceFactor < 1 || frequencyInterval < 1 || frequencyRelativeInterval < 1) return false;
                break;
            default:
                // Any other code fails, including 0, the value of a schedule whose type was never
                // set.
                return false;
        }
        // A null end date means no end; an end date equal to the start date passes, since only
        // isBefore rejects.
        if (activeEndDate != null && activeEndDate.isBefore(activeStartDate)) {
            return false;
        }
        // Sub-day type 1 needs neither an end time nor an interval.
        if (frequencySubDayType == 1) {
            return true;
        }
        // Types 3 and 4 need a positive interval and an end time strictly after the start, so a
        // window crossing midnight, e.g. 22:00 to 02:00, fails. Any other sub-day code fails too,
        // including an unset 0.
        return (frequencySubDayType == 3 || frequencySubDayType == 4) && frequencySubDayInterval > 0
                && activeEndTime != null && activeEndTime.isAfter(activeStartTime);
    }

    public LocalDate getActiveStartDate() {
        return activeStartDate;
    }

    public void setActiveStartDate(LocalDate activeStartDate) {
        this.activeStartDate = activeStartDate;
    }

    public LocalDate getActiveEndDate() {
        return activeEndDate;
    }

    public void setActiveEndDate(LocalDate activeEndDate) {
        this.activeEndDate = activeEndDate;
    }

    public LocalTime getActiveStartTime() {
        return activeStartTime;
    }

    public void setActiveStartTime(LocalTime activeStartTime) {
        this.activeStartTime = activeStartTime;
    }

    public LocalTime getActiveEndTime() {
        return activeEndTime;
    }

    public void setActiveEndTime(LocalTime activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public int getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(int frequencyType) {
        this.frequencyType = frequencyType;
    }

    public int getFrequencyInterval() {
        return frequencyInterval;
    }

    public void setFrequencyInterval(int frequencyInterval) {
        this.frequencyInterval = frequencyInterval;
    }

    public int getFrequencyRecurrenceFactor() {
        return frequencyRecurrenceFactor;
    }

    public void setFrequencyRecurrenceFactor(int frequencyRecurrenceFactor) {
        this.frequencyRecurrenceFactor = frequencyRecurrenceFactor;
    }

    public int getFrequencyRelativeInterval() {
        return frequencyRelativeInterval;
    }

    public void setFrequencyRelativeInterval(int frequencyRelativeInterval) {
        this.frequencyRelativeInterval = frequencyRelativeInterval;
    }

    public int getFrequencySubDayType() {
        return frequencySubDayType;
    }

    public void setFrequencySubDayType(int frequencySubDayType) {
        this.frequencySubDayType = frequencySubDayType;
    }

    public int getFrequencySubDayInterval() {
        return frequencySubDayInterval;
    }

    public void setFrequencySubDayInterval(int frequencySubDayInterval) {
        this.frequencySubDayInterval = frequencySubDayInterval;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ScheduleDay> getDays() {
        return days;
    }
}
