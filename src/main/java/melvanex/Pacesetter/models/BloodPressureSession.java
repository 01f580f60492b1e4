/*
 * Holds one systolic and diastolic pair as nullable Doubles, together with the date of the result.
 */
package melvanex.Pacesetter.models;

import java.util.Date;

public class BloodPressureSession {
    public Double systolic;
    public Double dia;
    public Date resultdate;

    public Date getResultdate()
    {
        return resultdate;
    }

    public void setResultdate(Date resultdate)
    {
        this.resultdate = resultdate;
    }

    public Double getSystolic() {
        return systolic;
    }

    public void setSystolic(Double systolic) {
        this.systolic = systolic;
    }


    public Double getDia() {
        return dia;
    }

    public void setDia(Double dia) {
        this.dia = dia;
    }



}
