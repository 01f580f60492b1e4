/*
 * Drives the care-contacts screen from the main list and checks what it shows and dials, once with
 * a logged-in session and once without. openFromMainList finds the row by its label text, clicks
 * it, and builds InformationActivity from the intent the main list started, using ServerTest's
 * helpers. assertDials presses a button and inspects the dial intent that the click started.
 */
package melvanex.Pacesetter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import melvanex.Pacesetter.menu.MainListActivity;

public class InformationActivityTest extends ServerTest {

    private InformationActivity openFromMainList() {
        MainListActivity main = Robolectric.buildActivity(MainListActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_list);
        int row = 0;
        // Matching by label rather than by a fixed position keeps the lookup working if rows are
        // reordered; the loop has no bound of its own.
        while (!list.getItemAtPosition(row).equals(main.getString(R.string.care_contacts))) {
            row++;
        }
        // The view argument is null; both the row position and the id are the found index.
        list.performItemClick(null, row, row);
        return open(InformationActivity.class, waitForStart(main, InformationActivity.class));
    }

    private static void assertDials(InformationActivity info, int button, String number) {
        info.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so successive assertDials calls
        // inspect the dials in click order.
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.fromParts("tel", number, null), dial.getData());
    }

    @Test
    public void showsServerContactsAndDialsThem() {
        logIn();
        InformationActivity info = openFromMainList();
        TextView doctor = info.findViewById(R.id.doctorTV);
        // The contacts come back from the server asynchronously, so the test waits on the doctor
        // field before reading the other fields that the same answer fills.
        waitFor(() -> "Dr. Ana Ruiz".contentEquals(doctor.getText()));

        assertEquals("Main Street Pharmacy", ((TextView) info.findViewById(R.id.pharmacyTV)).getText().toString());
        assertEquals("PACESETTER Call", ((TextView) info.findViewById(R.id.studyBtn)).getText().toString());
        assertDials(info, R.id.doctorBtn, "5550100123");
        assertDials(info, R.id.pharmacyBtn, "5550100456");
        assertDials(info, R.id.studyBtn, "5550100199");
        assertUpLeadsTo(info, MainListActivity.class);
    }

    @Test
    public void unauthorizedShowsNotAvailable() {
        // With no logIn here, the screen gets no contacts and falls back to N/A text with the
        // study call button hidden.
        InformationActivity info = openFromMainList();
        TextView doctor = info.findViewById(R.id.doctorTV);
        waitFor(() -> "N/A".contentEquals(doctor.getText()));

        assertEquals("N/A", ((TextView) info.findViewById(R.id.pharmacyTV)).getText().toString());
        assertEquals(View.INVISIBLE, info.findViewById(R.id.studyBtn).getVisibility());
    }
}
