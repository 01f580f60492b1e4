/*
 * Records one cap event for a user medication: a cap state id, two Date stamps and the device's
 * time-zone ID. The full constructor takes every value. The short constructor stamps the current
 * time and zone and leaves the cap state for setCapStateId.
 */
package melvanex.Pacesetter.models;

import java.util.Date;
import java.util.TimeZone;

public class CapLog {

    public Integer UserMedicationId;
    public Integer CapStateId;
    public Date DateUTC;
    public Date DateDTO;
    public String DateCTZ;

    public CapLog(int userMedicationId,int capStateId,Date dateUTC,Date dateDTO,String dateCTZ)
    {
        this.UserMedicationId = userMedicationId;
        this.CapStateId = capStateId;
        this.DateUTC = dateUTC;
        this.DateDTO = dateDTO;
        this.DateCTZ =  dateCTZ;
    }

    /**
     * DateUTC and DateDTO get separate Date objects created back to back, so both hold nearly the
     * same instant. CapStateId stays null until it is set.
     */
    public CapLog(int userMedicationId)
    {
        this.UserMedicationId = userMedicationId;
        this.DateUTC = new Date();
        this.DateDTO = new Date();
        this.DateCTZ =  TimeZone.getDefault().getID();
    }

    public Integer getUserMedicationId() {
        return UserMedicationId;
    }

    /**
     * Takes an int, so this setter can give the Integer field any value but can never set it back
     * to null.
     */
    public void setUserMedicationId(int userMedicationId) {
        UserMedicationId = userMedicationId;
    }

    /**
     * Returns null when the short constructor was used and no state has been set since.
     */
    public Integer getCapStateId() {
        return CapStateId;
    }

    public void setCapStateId(int capStateId) {
        CapStateId = capStateId;
    }

    public Date getDateUTC() {
        return DateUTC;
    }

    public void setDateUTC(Date dateUTC) {
        DateUTC = dateUTC;
    }

    public Date getDateDTO() {
        return DateDTO;
    }

    public void setDateDTO(Date dateDTO) {
        DateDTO = dateDTO;
    }

    public String getDateCTZ() {
        return DateCTZ;
    }

    public void setDateCTZ(String dateCTZ) {
        DateCTZ = dateCTZ;
    }


}
