/*
 * Asks how many pills make up one dose of a medication during setup. It reads a UserMedication and
 * a daily frequency from its starting intent, and enables the next button only while the entered
 * text is a positive number. After the user confirms in a dialog, it stores the dose on the
 * UserMedication and opens SchedulesActivity with both. The frequency passes through unchanged;
 * MedicationFrequencyActivity is the screen that builds this activity's intent.
 */
package melvanex.Pacesetter.medications;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import melvanex.Pacesetter.R;
import melvanex.Pacesetter.models.UserMedication;

public class MedicationDoseActivity extends AppCompatActivity {
    private UserMedication userMedication;
    /**
     * Outer activity kept as a Context so the dialog builder inside the click listener, where this
     * means the listener, can use it.
     */
    final Context ctx = this;
    /**
     * Times per day from the intent, 0 if the extra is missing, forwarded as is to
     * SchedulesActivity.
     */
    private int frequency;
    //region Instance Members

    //UI
    @BindView(R.id.et_dose)
    EditText doseET;
    @BindView(R.id.btn_next)
    Button nextBtn;

    //endregion Instance Members


    //Constructor
    public MedicationDoseActivity() {
    }

    //region Static Factory Methods

    public static Intent getStartIntent(Context context, UserMedication userMedication, int frequency) {
        Intent intent = new Intent(context, MedicationDoseActivity.class);
        // These keys must match the ones onCreate reads back.
        intent.putExtra("userMedication", userMedication);
        intent.putExtra("frequency", frequency);
        return intent;
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_dose);
        ButterKnife.bind(this);
        //Arguments
        Intent intent = getIntent();
        if(intent != null){
            userMedication = intent.getParcelableExtra("userMedication");
            // The field's own value, 0 on a fresh instance, serves as the default.
            frequency = intent.getIntExtra("frequency", frequency);
        }

        //Action Bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null)
            ab.setDisplayHomeAsUpEnabled(true);

        // Off until the key listener sees a valid dose.
        nextBtn.setEnabled(false);

        doseET.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Runs on every key event, down and up alike. Empty text disables the button, and
                // other text enables it only if it reads as a number of pills above zero, so "0",
                // "00", "0." and a lone "." disable it.
                if (doseET.getText().length() == 0) {
                    nextBtn.setEnabled(false);
                }else{
                    try {
                        nextBtn.setEnabled(Double.parseDouble(doseET.getText().toString()) > 0);
                    } catch (NumberFormatException e) {
                        nextBtn.setEnabled(false);
                    }
                }
                // Returning false leaves the key unconsumed, so the EditText still handles it and
                // the character is typed.
                return false;
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Asks the user to confirm the number of pills per dose
                AlertDialog.Builder alert = new AlertDialog.Builder(ctx);

                // The title shows the raw text, e.g. "1.5", not the parsed number.
                alert.setTitle(String.format("Pills Per Dose: %s",doseET.getText()));
                alert.setMessage("Is this the correct # of pills you take each time?");

                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The button is enabled only for text that parses as a double above
                        // zero, e.g. "1.5".
                        userMedication.setQuantityPerDosage(Double.parseDouble(doseET.getText().toString()));
                        Intent intent = SchedulesActivity.getStartIntent(MedicationDoseActivity.this, userMedication, frequency);
                        // This activity is not finished, so going back returns to the dose entry.
                        startActivity(intent);

                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only the dialog closes; the entered dose stays and can be edited.
                        dialog.dismiss();
                    }
                });

                alert.create().show();
            }
        });
    }
}
