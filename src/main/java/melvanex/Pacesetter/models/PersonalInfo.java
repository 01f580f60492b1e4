/*
 * Plain holder of six contact strings in public fields; nothing here sets them, and each getter
 * returns its field as is, null when unset.
 */
package melvanex.Pacesetter.models;

/**
 * The user's care contacts.
 */
public class PersonalInfo {
    public String DoctorName;
    public String DoctorPhone;
    public String PharmacyName;
    public String PharmacyPhone;
    public String Study;
    public String PhoneNumber;

    public String getDoctorName() {
        return DoctorName;
    }

    public String getDoctorPhone() {
        return DoctorPhone;
    }

    public String getPharmacyName() {
        return PharmacyName;
    }

    public String getPharmacyPhone() {
        return PharmacyPhone;
    }

    public String getStudy() {
        return Study;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }
}
