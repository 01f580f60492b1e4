/*
 * Shows the patient's doctor, pharmacy and study contacts, and each call button opens the phone
 * dialer with that contact's number. onCreate binds the views, sets up the toolbar and asks a
 * CustomService for the personal info. The answer is handled in onGetPersonalInfoEvent, which
 * fills the labels and wires or hides the buttons. The activity is on the default EventBus only
 * between onResume and onPause, so events posted outside that window never reach its handlers. An
 * UnauthorizedEvent blanks the contact labels instead.
 */
package melvanex.Pacesetter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import edu.misania.tachl.mobileCMS.events.UnauthorizedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import melvanex.Pacesetter.events.GetPersonalInfoEvent;
import melvanex.Pacesetter.models.SettingsManager;
import melvanex.Pacesetter.services.CustomService;

public class InformationActivity extends AppCompatActivity {

    @BindView(R.id.doctorTV)
    TextView doctorTV;
    @BindView(R.id.doctorBtn)
    Button doctorBtn;

    @BindView(R.id.pharmacyTV)
    TextView pharmacyTV;
    @BindView(R.id.pharmacyBtn)
    Button pharmacyBtn;

    @BindView(R.id.studyBtn)
    Button studyBtn;

    final Context ctx = this;

    private SettingsManager settingsManager;
    private CustomService customService;

    /**
     * Builds an explicit intent for this screen; the caller decides when to start it.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, InformationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view, and all @BindView fields stay null until this call.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        // Null-guarded because getSupportActionBar may return null; with a toolbar just set it
        // holds that toolbar, and the up arrow is shown.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        settingsManager = new SettingsManager();
        // The service gets this activity and a fresh SettingsManager.
        customService = new CustomService(InformationActivity.this, settingsManager);

        // Nothing is shown here; the labels and buttons are filled later by
        // onGetPersonalInfoEvent.
        customService.getPersonalInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if the same subscriber registers twice, so registering here and
        // unregistering in onPause keeps the calls balanced across repeated resumes.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default thread mode this runs on the posting thread, and because it touches views
     * the event must be posted from the main thread.
     */
    @Subscribe
    public void onGetPersonalInfoEvent(final GetPersonalInfoEvent getPersonalInfoEvent) {
        // No info at all: both labels read N/A, and both call buttons are GONE, which takes them
        // out of the layout. The study button is only INVISIBLE, so it still keeps its space.
        if (getPersonalInfoEvent.getPersonalInfo() == null) {

            doctorTV.setText("N/A");
            doctorBtn.setClickable(false);
            doctorBtn.setVisibility(View.GONE);
            pharmacyTV.setText("N/A");
            pharmacyBtn.setClickable(false);
            pharmacyBtn.setVisibility(View.GONE);

            studyBtn.setVisibility(View.INVISIBLE);

        } else {

            if (getPersonalInfoEvent.getPersonalInfo().getDoctorName() != null) {
                // Formatting with a lone "%s" yields the name itself, so the label shows it
                // unchanged.
                doctorTV.setText(String.format("%s", getPersonalInfoEvent.getPersonalInfo().getDoctorName()));
            } else {
                doctorTV.setText("N/A");
            }

            if (getPersonalInfoEvent.getPersonalInfo().getDoctorPhone() != null) {
                // The listener reads the number from the event again at click time rather than
                // copying it now.
                doctorBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialContactPhone(getPersonalInfoEvent.getPersonalInfo().getDoctorPhone());
                    }
                });
            } else {
                // No doctor phone: the button is removed from the layout, while the name label may
                // still show a value.
                doctorBtn.setClickable(false);
                doctorBtn.setVisibility(View.GONE);
            }

            if (getPersonalInfoEvent.getPersonalInfo().getPharmacyName() != null) {
                pharmacyTV.setText(String.format("%s", getPersonalInfoEvent.getPersonalInfo().getPharmacyName()));
            } else {
                pharmacyTV.setText("N/A");
            }

            if (getPersonalInfoEvent.getPersonalInfo().getPharmacyPhone() != null) {
                pharmacyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialContactPhone(getPersonalInfoEvent.getPersonalInfo().getPharmacyPhone());
                    }
                });
            } else {
                pharmacyBtn.setClickable(false);
                pharmacyBtn.setVisibility(View.GONE);
            }

            // The study button needs both a study and a study phone number. The single & evaluates
            // both null checks, which gives the same result as && here.
            if ((getPersonalInfoEvent.getPersonalInfo().getStudy() != null) & (getPersonalInfoEvent.getPersonalInfo().getPhoneNumber() != null)) {
                // The upper-cased study is put in front of the button's current label. For study
                // "abc" and label "Call", the result is "ABC Call", and each further delivery
                // prefixes it again.
                studyBtn.setText(String.format("%s %s", getPersonalInfoEvent.getPersonalInfo().getStudy().toUpperCase(), studyBtn.getText().toString()));
                studyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialContactPhone(getPersonalInfoEvent.getPersonalInfo().getPhoneNumber());
                    }
                });
            } else studyBtn.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Labels become N/A and the call buttons stop taking clicks, but unlike the null-info branch
     * they stay visible; only the study button is hidden.
     */
    @Subscribe
    public void onGetUnauthorizedEvent(UnauthorizedEvent unauthorizedEvent)
    {

            doctorTV.setText("N/A");
            doctorBtn.setClickable(false);
            pharmacyTV.setText("N/A");
            pharmacyBtn.setClickable(false);
            studyBtn.setVisibility(View.INVISIBLE);



    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. The
     * number becomes the scheme-specific part of a tel: URI.
     */
    private void dialContactPhone(final String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null)));
    }

}
