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
import melvanex.Pacesetter.models.Medication;
import melvanex.Pacesetter.models.UserMedication;

/**
 * Asks how many times per day the medication is taken, then starts MedicationDoseActivity with a
 * new UserMedication and that count.
 */
public class MedicationFrequencyActivity extends AppCompatActivity {
    private Medication medication;
    final Context ctx = this;

    //region Instance Members

    //UI
    @BindView(R.id.et_frequency)
    EditText frequencyET;
    @BindView(R.id.btn_next)
    Button nextBtn;


    //endregion Instance Members


    //Constructor
    public MedicationFrequencyActivity() {
    }

    //region Static Factory Methods

    public static Intent getStartIntent(Context context, Medication medication) {
        Intent intent = new Intent(context, MedicationFrequencyActivity.class);
        intent.putExtra("medication", medication);
        return intent;
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_frequency);
        ButterKnife.bind(this);
        //Arguments
        Intent intent = getIntent();
        if(intent != null){
            // Stays null if the extra is absent, and is passed on as it is.
            medication = intent.getParcelableExtra("medication");
        }

        //Action Bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if(ab != null)
            ab.setDisplayHomeAsUpEnabled(true);

        // Stays disabled until the key listener sees acceptable input.
        nextBtn.setEnabled(false);

        frequencyET.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Runs on every key event, down and up alike. Empty text disables the button, and
                // other text enables it only if it reads as an int above zero, so "0", "00" and a
                // count too large for an int disable it.
                if (frequencyET.getText().length() == 0) {
                    nextBtn.setEnabled(false);
                }else{
                    try {
                        nextBtn.setEnabled(Integer.parseInt(frequencyET.getText().toString()) > 0);
                    } catch (NumberFormatException e) {
                        nextBtn.setEnabled(false);
                    }
                }
                // Returning false lets the EditText handle the key as usual.
                return false;
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Asks the user to confirm the number of times per day
                AlertDialog.Builder alert = new AlertDialog.Builder(ctx);

                alert.setTitle(String.format("Times Per Day: %s",frequencyET.getText()));
                alert.setMessage("Is this the correct times per day?");

                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        UserMedication userMedication = new UserMedication();
                        userMedication.setMedication(medication);
                        // The button is enabled only for a count that parses as an int above
                        // zero, e.g. "2".
                        Intent intent = MedicationDoseActivity.getStartIntent(MedicationFrequencyActivity.this, userMedication, Integer.parseInt(frequencyET.getText().toString()));
                        startActivity(intent);
                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.create().show();

            }
        });

    }
}
