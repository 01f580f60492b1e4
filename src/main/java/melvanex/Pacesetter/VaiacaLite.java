/*
 * Holds an id, a time period and a result date as a plain value object, filled through its
 * constructors or its setters.
 */
package melvanex.Pacesetter;

public class VaiacaLite {

    private int id;
    private String timePeriod;
    private String resultDate;
    private String userName;

    public void setId(int id) {
        this.id = id;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    public int getId() {
        return this.id;
    }

    public String getTimePeriod() {
        return this.timePeriod;
    }

    public String getResultDate() {
        return this.resultDate;
    }

    public VaiacaLite(int id, String timePeriod, String resultDate) {
        this.id = id;
        this.timePeriod = timePeriod;
        this.resultDate = resultDate;
    }

    /**
     * Leaves id at its default of 0, so such an object cannot be told apart by id from one built
     * with id 0.
     */
    public VaiacaLite(String timePeriod, String resultDate) {
        this.timePeriod = timePeriod;
        this.resultDate = resultDate;
    }

    public VaiacaLite() {
    }
}
