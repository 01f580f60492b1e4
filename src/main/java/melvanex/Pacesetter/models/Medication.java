/*
 * Describes one medication: its ids, unit, brand and generic names, strength and dosage form. It
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the fields in one fixed order, with a presence byte before each nullable
 * Integer. getDisplayName builds a one-line label from the brand, strength and unit.
 */
package melvanex.Pacesetter.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Medication implements Parcelable {
    Integer MedicationId;
    Integer UnitId;
    String Unit;
    String BrandName;
    String GenericName;
    String Strength;
    Integer DosageFormId;
    String DosageForm;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * corrupts every field after the change.
     */
    protected Medication(Parcel in) {
        MedicationId = in.readByte() == 0 ? null : in.readInt();
        UnitId = in.readByte() == 0 ? null : in.readInt();
        // readString gives back null where writeString wrote null, so the String fields need no
        // presence byte.
        Unit = in.readString();
        BrandName = in.readString();
        GenericName = in.readString();
        Strength = in.readString();
        DosageFormId = in.readByte() == 0 ? null : in.readInt();
        DosageForm = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Byte 0 marks a null id and no int follows; byte 1 is followed by the value.
        if (MedicationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(MedicationId);
        }
        if (UnitId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(UnitId);
        }
        dest.writeString(Unit);
        dest.writeString(BrandName);
        dest.writeString(GenericName);
        dest.writeString(Strength);
        if (DosageFormId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(DosageFormId);
        }
        dest.writeString(DosageForm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Medication> CREATOR = new Creator<Medication>() {
        @Override
        public Medication createFromParcel(Parcel in) {
            return new Medication(in);
        }

        @Override
        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };

    /**
     * Leaves every field null.
     */
    public Medication()
    {

    }



    /**
     * Builds, for example, "Brand(10 mg)" from brand "Brand", strength "10" and unit "mg". A null
     * part is printed as the text "null".
     */
    public String getDisplayName(){
        return String.format("%s(%s %s)", getBrandName(), getStrength(), getUnit());
    }

    /**
     * Unboxes the Integer field, so the id must have been set, by a setter or from a Parcel,
     * before this is read. The same holds for getUnitId and getDosageFormId.
     */
    public int getMedicationId() {
        return MedicationId;
    }

    public void setMedicationId(int medicationId) {
        MedicationId = medicationId;
    }

    public int getUnitId() {
        return UnitId;
    }

    public void setUnitId(int unitId) {
        UnitId = unitId;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getGenericName() {
        return GenericName;
    }

    public void setGenericName(String genericName) {
        GenericName = genericName;
    }

    public String getStrength() {
        return Strength;
    }

    public void setStrength(String strength) {
        Strength = strength;
    }

    public int getDosageFormId() {
        return DosageFormId;
    }

    public void setDosageFormId(int dosageFormId) {
        DosageFormId = dosageFormId;
    }

    public String getDosageForm() {
        return DosageForm;
    }

    public void setDosageForm(String dosageForm) {
        DosageForm = dosageForm;
    }


}
