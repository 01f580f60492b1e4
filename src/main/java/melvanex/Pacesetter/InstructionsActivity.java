/*
 * Start screen that reads a fixed greeting aloud through TextToSpeech and leads to the
 * measurements and video screens. The speaker button stops the greeting or restarts it. On
 * creation, if mobile or Wi-Fi is connected, it reads the stored blood pressure and VaiacaLite
 * records from DBHandler and starts one background task per record. Each blood pressure task posts
 * its reading through its own CustomService. The back button does nothing, and touches that no
 * view handles are swallowed.
 */
package melvanex.Pacesetter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

import melvanex.Pacesetter.models.BloodPressureMeasurement;
import melvanex.Pacesetter.models.SettingsManager;
import melvanex.Pacesetter.services.CustomService;

public class InstructionsActivity extends AppCompatActivity {

    @BindView(R.id.bp_btn)
    protected Button bp_btn;
    @BindView(R.id.view1)
    protected View line;
    @BindView(R.id.video_btn)
    protected ImageView video_btn;

    @BindView(R.id.speak_btn)
    protected ImageButton btn_speaker;

    /**
     * Spoken once when the engine starts and again whenever the speaker button restarts it.
     */
    private final String audio = "Welcome to the SMASH App. If you need a demonstration of the system, press the video camera icon for a brief video.";

    private TextToSpeech textToSpeech;
    /**
     * Inside listeners and inner classes this is not the activity, so they use this reference
     * instead.
     */
    final Context ctx = this;
    private UserSession session;


    public static Intent getStartIntent(Context context) {
        return new Intent(context, InstructionsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The engine starts asynchronously, and onInit sets rate and language and speaks only if
        // start-up did not report ERROR.
        textToSpeech = new TextToSpeech(InstructionsActivity.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // 1.0 is the normal rate, so 0.75 is three quarters of it.
                    textToSpeech.setSpeechRate((float) 0.75);
                    textToSpeech.setLanguage(Locale.UK);
                    // QUEUE_FLUSH drops anything still queued, so the greeting always starts from
                    // the beginning.
                    textToSpeech.speak(audio, TextToSpeech.QUEUE_FLUSH, null);

                }
            }
        });

        btn_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(textToSpeech!=null){
                    // Toggle: while speaking, stop and show the mute icon; otherwise show the
                    // speaker icon and replay the whole greeting.
                    if(textToSpeech.isSpeaking()){
                        textToSpeech.stop();
                        btn_speaker.setImageDrawable(getResources().getDrawable(R.drawable.mute));
                    }else{
                        btn_speaker.setImageDrawable(getResources().getDrawable(R.drawable.speaker));
                        textToSpeech.speak(audio, TextToSpeech.QUEUE_FLUSH, null);

                    }
                }
            }
        });

        session = new UserSession(getApplicationContext());

        bp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MeasurementsActivity.getStartIntent(InstructionsActivity.this);
                startActivity(intent);
            }
        });

        video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ctx, VideoActivity.class);
                startActivity(i);
            }
        });

        // Runs on every onCreate, including when the activity is recreated, so a recreation can
        // queue the stored records again.
        transmitLocalStorage();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Speech stops whenever the screen is no longer visible; the null check covers a stop
        // before the engine was created.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    // The engine is kept while the screen is only stopped, so the speaker button still plays on
    // return; it is released when the screen goes.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    private void Unauthorized() {
        session = new UserSession(getApplicationContext());

        Intent i = new Intent(ctx, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("username", session.getUserLoggedIn());
        bundle.putString("password", session.getPassLoggedIn());
        i.putExtras(bundle);
        startActivity(i);

    }

    /**
     * Only mobile and Wi-Fi count as connected. Any other network type yields false, and so does a
     * radio the device does not have.
     */
    public boolean checkConnectivity() {
        ConnectivityManager mgr = (ConnectivityManager) getSystemService
                (CONNECTIVITY_SERVICE);
        NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    public void transmitLocalStorage() {

        // A database helper is opened per call and closed at the end whether or not anything was
        // sent.
        final DBHandler db = new DBHandler(this);

        // Offline: nothing is read or sent, and the stored records are left for a later call.
        if (checkConnectivity()) {
            List<BloodPressureMeasurement> bpList = db.getAllBPs();
            List<VaiacaLite> vaicaLiteList = db.getAllVaicas();
            // The toast appears only if at least one list has records. From onCreate this is
            // already the UI thread, so runOnUiThread runs it at once.
            if (!bpList.isEmpty() || !vaicaLiteList.isEmpty()) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast toast = Toast.makeText(getBaseContext(), getResources()
                                        .getString(R.string.connectedSending),
                                Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
            }


            // One task per reading. AsyncTask.execute runs tasks one after another on a shared
            // serial executor, not in parallel.
            for (BloodPressureMeasurement bp : bpList) {
                new BPSqlAsync().execute(bp);
            }
            for (VaiacaLite liteStudy : vaicaLiteList) {
                new VaiacaSqlAsync().execute(liteStudy);
            }
        }
        // The tasks were handed record objects already read, not the database, so closing it here
        // does not affect them.
        db.close();
    }


    private class VaiacaSqlAsync extends AsyncTask<VaiacaLite, Void, Integer> {

        @Override
        protected Integer doInBackground(VaiacaLite... params) {
            // Pool threads are reused, so the check is needed: Looper.prepare throws on a thread
            // that already has a Looper. A Looper is prepared for code in the service call that
            // may need one.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            VaiacaLite vaica = params[0];
            return 1;
        }
    }

    private class BPSqlAsync extends AsyncTask<BloodPressureMeasurement, Void, Integer> {

        @Override
        protected Integer doInBackground(BloodPressureMeasurement... params) {
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            BloodPressureMeasurement bp = params[0];
            // Every reading gets a new service and settings manager. The task returns 1 whatever
            // the post does, and nothing reads that result.
            new CustomService(ctx, new SettingsManager()).postSqlBloodPressure(bp);
            return 1;
        }
    }

    //consumes every touch event that no view has handled
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
    //this disables the hardware back button
    @Override
    public void onBackPressed() {
    }



}
