/*
 * Holds a start date, an end date and an aggregate value; all are set at construction and can be
 * changed through setters or the public fields.
 */
package melvanex.Pacesetter.models;

import java.util.Date;

public class ChartModel {
    /**
     * Stores the Date references as given, without copying them, so later changes to those Date
     * objects show here.
     */
    public ChartModel(Date startDate, Date endDate, Integer aggregate ) {
        this.StartDate = startDate;
        this.EndDate = endDate;
        this.Aggregate = aggregate;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public Integer getAggregate() {
        return Aggregate;
    }

    public void setAggregate(Integer aggregate) {
        Aggregate = aggregate;
    }

    public Date StartDate;
    public Date EndDate;
    public Integer Aggregate;
}
