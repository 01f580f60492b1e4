/*
 * Describes one medication assigned to a user, with quantities, adherence time limits, dates,
 * schedules and adherence records, and carries it between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must keep the same field order. That order is presence
 * bytes for boxed numbers, -1 for missing dates, flag bytes before lists, and Frequency and Dosage
 * at the end. BluetoothDevice is the one field left out of the parcel. getDisplayName and getBrand
 * build display text from the linked Medication.
 */
package melvanex.Pacesetter.models;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class UserMedication implements Parcelable
{
    Integer UserMedicationId;
    Integer MedicationId;
    Integer TCMedicationId;
    Integer TimerCapInstanceId;
    /**
     * The quantity fields are boxed Doubles, so each can be null and is parcelled behind a
     * presence byte.
     */
    Double Quantity;
    Double QuantityPerDosage;
    Double QuantityRemaining;
    /**
     * These are boxed Floats. A null survives the parcel round trip through the same presence-byte
     * scheme.
     */
    Float FullAdherenceDosageTimeDifference;
    Float PartialAdherenceDosageTimeDifference;
    Date StartDate;
    Date EndDate;
    Date CreatedDateUTC;
    Date CreatedDateDTO;
    String CreatedDateCTZ;
    Date UpdatedDateUTC;
    Date UpdatedDateDTO;
    String UpdatedDateCTZ;
    /**
     * Written with Parcel.writeValue, which accepts only types a Parcel knows, such as Parcelable
     * or Serializable. Medication must be one of those for writeToParcel to succeed.
     */
    Medication Medication;
    /**
     * Each list is parcelled behind a flag byte, 0x01 followed by the list or 0x00 for null. A
     * null list and an empty list therefore stay distinct after a round trip.
     */
    List<Schedule> Schedules;
    List<ScheduleGroup> GroupedSchedules;
    List<Adherence> Adherences;
    /**
     * Not written to the parcel, so createFromParcel always gives a null BluetoothDevice.
     */
    BluetoothDevice BluetoothDevice;

    /**
     * Mirrors writeToParcel. Every read must match its write in type and order, or every later
     * field is read from the wrong bytes.
     */
    protected UserMedication(Parcel in) {
        UserMedicationId = in.readByte() == 0 ? null : in.readInt();
        MedicationId = in.readByte() == 0 ? null : in.readInt();
        TCMedicationId = in.readByte() == 0 ? null : in.readInt();
        TimerCapInstanceId = in.readByte() == 0 ? null : in.readInt();
        Quantity = in.readByte() == 0 ? null : in.readDouble();
        QuantityPerDosage = in.readByte() == 0 ? null : in.readDouble();
        QuantityRemaining = in.readByte() == 0 ? null : in.readDouble();
        FullAdherenceDosageTimeDifference = in.readByte() == 0 ? null : in.readFloat();
        PartialAdherenceDosageTimeDifference = in.readByte() == 0 ? null : in.readFloat();
        long tmpStartDate = in.readLong();
        StartDate = tmpStartDate != -1 ? new Date(tmpStartDate) : null;
        long tmpEndDate = in.readLong();
        EndDate = tmpEndDate != -1 ? new Date(tmpEndDate) : null;
        long tmpCreatedDateUTC = in.readLong();
        CreatedDateUTC = tmpCreatedDateUTC != -1 ? new Date(tmpCreatedDateUTC) : null;
        long tmpCreatedDateDTO = in.readLong();
        CreatedDateDTO = tmpCreatedDateDTO != -1 ? new Date(tmpCreatedDateDTO) : null;
        CreatedDateCTZ = in.readString();
        long tmpUpdatedDateUTC = in.readLong();
        UpdatedDateUTC = tmpUpdatedDateUTC != -1 ? new Date(tmpUpdatedDateUTC) : null;
        long tmpUpdatedDateDTO = in.readLong();
        UpdatedDateDTO = tmpUpdatedDateDTO != -1 ? new Date(tmpUpdatedDateDTO) : null;
        UpdatedDateCTZ = in.readString();
        // readValue uses Medication's class loader to rebuild the stored object, or returns null
        // if null was written.
        Medication = (Medication) in.readValue(Medication.class.getClassLoader());
        // On flag 0x01, a fresh ArrayList is filled by readList using the element type's class
        // loader. Any other flag leaves the list null.
        if (in.readByte() == 0x01) {
            Schedules = new ArrayList<Schedule>();
            in.readList(Schedules, Schedule.class.getClassLoader());
        } else {
            Schedules = null;
        }
        if (in.readByte() == 0x01) {
            GroupedSchedules = new ArrayList<ScheduleGroup>();
            in.readList(GroupedSchedules, ScheduleGroup.class.getClassLoader());
        } else {
            GroupedSchedules = null;
        }
        if (in.readByte() == 0x01) {
            Adherences = new ArrayList<Adherence>();
            in.readList(Adherences, Adherence.class.getClassLoader());
        } else {
            Adherences = null;
        }
        // Frequency and Dosage are read last because writeToParcel writes them last. They are
        // primitives, so they have no presence byte.
        Frequency = in.readInt();
        Dosage = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (UserMedicationId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(UserMedicationId);
        }
        if (MedicationId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(MedicationId);
        }
        if (TCMedicationId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(TCMedicationId);
        }
        if (TimerCapInstanceId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(TimerCapInstanceId);
        }
        if (Quantity == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(Quantity);
        }
        if (QuantityPerDosage == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(QuantityPerDosage);
        }
        if (QuantityRemaining == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(QuantityRemaining);
        }
        if (FullAdherenceDosageTimeDifference == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeFloat(FullAdherenceDosageTimeDifference);
        }
        if (PartialAdherenceDosageTimeDifference == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeFloat(PartialAdherenceDosageTimeDifference);
        }
        // Dates are written as epoch milliseconds, with -1 meaning null. The constructor turns -1
        // back into null.
        dest.writeLong(StartDate != null ? StartDate.getTime() : -1L);
        dest.writeLong(EndDate != null ? EndDate.getTime() : -1L);
        dest.writeLong(CreatedDateUTC != null ? CreatedDateUTC.getTime() : -1L);
        dest.writeLong(CreatedDateDTO != null ? CreatedDateDTO.getTime() : -1L);
        dest.writeString(CreatedDateCTZ);
        dest.writeLong(UpdatedDateUTC != null ? UpdatedDateUTC.getTime() : -1L);
        dest.writeLong(UpdatedDateDTO != null ? UpdatedDateDTO.getTime() : -1L);
        dest.writeString(UpdatedDateCTZ);
        dest.writeValue(Medication);
        // writeList writes the size and then each element through writeValue. Schedule,
        // ScheduleGroup and Adherence must therefore be types a Parcel can write.
        if (Schedules == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Schedules);
        }
        if (GroupedSchedules == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(GroupedSchedules);
        }
        if (Adherences == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Adherences);
        }
        // These two primitives are written last. They must stay last here and in the constructor
        // while both are changed together.
        dest.writeInt(Frequency);
        dest.writeDouble(Dosage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable hook that rebuilds instances through the protected constructor and sizes typed
     * arrays.
     */
    public static final Creator<UserMedication> CREATOR = new Creator<UserMedication>() {
        @Override
        public UserMedication createFromParcel(Parcel in) {
            return new UserMedication(in);
        }

        @Override
        public UserMedication[] newArray(int size) {
            return new UserMedication[size];
        }
    };

    public UserMedication() {}

    public Integer getUserMedicationId() {
        return UserMedicationId;
    }

    public void setUserMedicationId(Integer userMedicationId) {
        UserMedicationId = userMedicationId;
    }

    public Integer getMedicationId() {
        return MedicationId;
    }

    public void setMedicationId(Integer medicationId) {
        MedicationId = medicationId;
    }

    public Integer getTCMedicationId() {
        return TCMedicationId;
    }

    public void setTCMedicationId(Integer TCMedicationId) {
        this.TCMedicationId = TCMedicationId;
    }

    public Integer getTimerCapInstanceId() {
        return TimerCapInstanceId;
    }

    public void setTimerCapInstanceId(Integer timerCapInstanceId) {
        TimerCapInstanceId = timerCapInstanceId;
    }

    public Double getQuantity() {
        return Quantity;
    }

    public void setQuantity(Double quantity) {
        Quantity = quantity;
    }

    public Double getQuantityPerDosage() {
        return QuantityPerDosage;
    }

    public void setQuantityPerDosage(Double quantityPerDosage) {
        QuantityPerDosage = quantityPerDosage;
    }

    public Double getQuantityRemaining() {
        return QuantityRemaining;
    }

    public void setQuantityRemaining(Double quantityRemaining) {
        QuantityRemaining = quantityRemaining;
    }

    public Float getFullAdherenceDosageTimeDifference() {
        return FullAdherenceDosageTimeDifference;
    }

    public void setFullAdherenceDosageTimeDifference(Float fullAdherenceDosageTimeDifference) {
        FullAdherenceDosageTimeDifference = fullAdherenceDosageTimeDifference;
    }

    public Float getPartialAdherenceDosageTimeDifference() {
        return PartialAdherenceDosageTimeDifference;
    }

    public void setPartialAdherenceDosageTimeDifference(Float partialAdherenceDosageTimeDifference) {
        PartialAdherenceDosageTimeDifference = partialAdherenceDosageTimeDifference;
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

    public Date getCreatedDateUTC() {
        return CreatedDateUTC;
    }

    public void setCreatedDateUTC(Date createdDateUTC) {
        CreatedDateUTC = createdDateUTC;
    }

    public Date getCreatedDateDTO() {
        return CreatedDateDTO;
    }

    public void setCreatedDateDTO(Date createdDateDTO) {
        CreatedDateDTO = createdDateDTO;
    }

    public String getCreatedDateCTZ() {
        return CreatedDateCTZ;
    }

    public void setCreatedDateCTZ(String createdDateCTZ) {
        CreatedDateCTZ = createdDateCTZ;
    }

    public Date getUpdatedDateUTC() {
        return UpdatedDateUTC;
    }

    public void setUpdatedDateUTC(Date updatedDateUTC) {
        UpdatedDateUTC = updatedDateUTC;
    }

    public Date getUpdatedDateDTO() {
        return UpdatedDateDTO;
    }

    public void setUpdatedDateDTO(Date updatedDateDTO) {
        UpdatedDateDTO = updatedDateDTO;
    }

    public String getUpdatedDateCTZ() {
        return UpdatedDateCTZ;
    }

    public void setUpdatedDateCTZ(String updatedDateCTZ) {
        UpdatedDateCTZ = updatedDateCTZ;
    }

    public Medication getMedication() {
        return Medication;
    }

    public void setMedication(Medication medication) {
        Medication = medication;
    }

    /**
     * Returns the stored list itself, not a copy, so changes by the caller alter this object.
     */
    public List<Schedule> getSchedules() {
        return Schedules;
    }

    public void setSchedules(List<Schedule> schedules) {
        Schedules = schedules;
    }

    public List<ScheduleGroup> getGroupedSchedules() {
        return GroupedSchedules;
    }

    public void setGroupedSchedules(List<ScheduleGroup> groupedSchedules) {
        GroupedSchedules = groupedSchedules;
    }

    public List<Adherence> getAdherences() {
        return Adherences;
    }

    public void setAdherences(List<Adherence> adherences) {
        Adherences = adherences;
    }

    public BluetoothDevice getBluetoothDevice() {
        return BluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        BluetoothDevice = bluetoothDevice;
    }

    /**
     * Declared after the accessors but part of the parcel. It is written and read as the
     * second-to-last item and defaults to 0.
     */
    int Frequency;

    public int getFrequency() {
        return Frequency;
    }

    public void setFrequency(int frequency) {
        Frequency = frequency;
    }

    public double getDosage() {
        return Dosage;
    }

    public void setDosage(double dosage) {
        Dosage = dosage;
    }

    /**
     * A primitive double written and read as the very last parcel item. It defaults to 0.0 when
     * never set.
     */
    double Dosage;

    /**
     * Requires a non-null Medication, since getMedication() is dereferenced directly. The name
     * goes on its own line, followed by the dosage with two decimals and the daily frequency.
     * Example: display name Name, Dosage 1.5 and Frequency 2 give "Name\n1.50 pill(s), 2 x/day".
     */
    public String getDisplayName() {
        return String.format("%s\n%.02f pill(s), %d x/day", getMedication().getDisplayName(), getDosage(), getFrequency());

    }
    /**
     * Returns only the linked Medication's display name. String.format renders a null name as the
     * text null, and a null Medication throws.
     */
    public String getBrand() {
        return String.format("%s", getMedication().getDisplayName());
    }
}
