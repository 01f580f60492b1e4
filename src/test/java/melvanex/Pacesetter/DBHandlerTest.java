/*
 * Round-trips blood pressure readings through DBHandler on Robolectric's SQLite. Two readings are
 * added and counted, the first is read back field by field including its three reading-date
 * values, and deleting it leaves only the second.
 */
package melvanex.Pacesetter;

import static org.junit.Assert.assertEquals;


import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melvanex.Pacesetter.models.BloodPressureMeasurement;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    @Test
    public void storesListsAndDeletesReadings() {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        BloodPressureMeasurement first = new BloodPressureMeasurement(128, 84, 71);
        db.addBP(first);
        db.addBP(new BloodPressureMeasurement(141, 92, 66));
        assertEquals(2, db.getBPCount());

        List<BloodPressureMeasurement> stored = db.getAllBPs();
        // Index 0 is expected to be the first reading added.
        BloodPressureMeasurement read = stored.get(0);
        assertEquals(Integer.valueOf(128), read.getSystolic());
        assertEquals(Integer.valueOf(84), read.getDiastolic());
        assertEquals(Integer.valueOf(71), read.getPulse());
        // Dates are compared by their millisecond values.
        assertEquals(first.getReadingDateUTC().getMillis(), read.getReadingDateUTC().getMillis());
        assertEquals(first.getReadingDateDTO(), read.getReadingDateDTO());
        assertEquals(first.getReadingDateCTZ(), read.getReadingDateCTZ());

        // Deletes the reading as read back from the database, not the original object.
        db.deleteBP(read);
        List<BloodPressureMeasurement> left = db.getAllBPs();
        assertEquals(1, left.size());
        assertEquals(Integer.valueOf(141), left.get(0).getSystolic());
    }
}
