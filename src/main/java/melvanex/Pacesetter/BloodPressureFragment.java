/*
 * Shows the blood pressure instruction layout and reads the positioning instructions aloud through
 * TextToSpeech once the engine is ready, then stops and shuts the engine down when the fragment is
 * destroyed.
 */
package melvanex.Pacesetter;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Locale;

public class BloodPressureFragment extends Fragment {

    private static final String TAG = BloodPressureFragment.class.getSimpleName();

    private TextToSpeech textToSpeech;


    /**
     * Spoken once, when the speech engine finishes initialising.
     */
    private final String audio = "Sit with your arm at heart level with your palm facing up, keep your legs uncrossed, and relax. Place the BP cuff on your right arm with the white dot 2 finger widths above the inside crease of your elbow.";
    private final String nextBPAudio = "It is now time to take your next blood pressure. Press the Start button on the BP monitor, then press the Get My BP Data button on the SMASH app.";
    private final String completeAudio = "You have now completed your blood pressure session";

    public static BloodPressureFragment newInstance() {
        return new BloodPressureFragment();
    }

    /**
     * The system needs a public no-argument constructor to recreate the fragment, for example
     * after a configuration change.
     */
    public BloodPressureFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Text to Speak
        textToSpeech = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Initialisation is asynchronous, so the field is assigned before this runs. Any
                // status other than ERROR counts as ready, and QUEUE_FLUSH drops anything already
                // queued.
                if (status != TextToSpeech.ERROR) {
                    // Change current language to English (UK)
                    textToSpeech.setLanguage(Locale.UK);

                    // Read the instructions aloud
                    textToSpeech.speak(audio, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_blood_pressure, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop ends any speech in progress and shutdown releases the engine.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}
