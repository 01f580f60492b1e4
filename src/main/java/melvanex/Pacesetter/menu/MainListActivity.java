/*
 * Builds two parallel lists in onCreate, a title and an intent per entry, and shows the titles in
 * a ListView; a tap at position n starts the nth intent. The order of the add calls is the
 * on-screen order.
 */
package melvanex.Pacesetter.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import edu.misania.tachl.mobileCMS.UserItemsActivity;

import melvanex.Pacesetter.InformationActivity;
import melvanex.Pacesetter.InstructionsActivity;
import melvanex.Pacesetter.R;
import melvanex.Pacesetter.bluetoothupdated.UpdatedMeasurementsActivity;
import melvanex.Pacesetter.graphs.GraphActivity;
import melvanex.Pacesetter.medications.MedicationFrequencyActivity;

/**
 * The hub of the app, opened by a right PIN and by the end of a blood-pressure session: a list of
 * the app's screens.
 */
public class MainListActivity extends Activity {
    /**
     * Kept index-aligned with intents by add; nothing else changes either list.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list);

        add(R.string.care_contacts, InformationActivity.getStartIntent(this));
        add(R.string.medication_setup, MedicationFrequencyActivity.getStartIntent(this, null));
        add(R.string.graphs, GraphActivity.getStartIntent(this));
        add(R.string.bp_session, InstructionsActivity.getStartIntent(this));
        add(R.string.bp_session_updated, UpdatedMeasurementsActivity.getStartIntent(this));
        add(R.string.my_tasks, new Intent(this, UserItemsActivity.class));

        ListView list = (ListView) findViewById(R.id.main_list);
        // simple_list_item_1 shows each title as a single line of text.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on titles and intents sharing indices; an entry added to only one list
                // would start the wrong screen.
                startActivity(intents.get(position));
            }
        });

        // After a breach the session's "Take Survey" leads on to the user's tasks.
        if (getIntent().getBooleanExtra("BP_BREACH", false)) {
            // Checked only in onCreate; the tasks screen opens above the list, so back returns to
            // the list, and a missing extra counts as false.
            startActivity(new Intent(this, UserItemsActivity.class));
        }
    }

    private void add(int title, Intent intent) {
        titles.add(getString(title));
        intents.add(intent);
    }
}
