/*
 * Checks the instructions screen opened from the main list's BP-session row. It covers the spoken
 * welcome and the mute toggle, the buttons into a measurement session and the demo video, the
 * speech engine's lifecycle, and the upload of readings stored offline. The SpeakingTextToSpeech
 * shadow, registered through @Config, makes isSpeaking follow the recorded speech so that the
 * activity's toggle sees a real speaking state. Tests call onInit by hand to mark the engine as
 * started, after which the activity speaks.
 */
package melvanex.Pacesetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.ImageButton;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowVideoView;

import melvanex.Pacesetter.menu.MainListActivity;
import melvanex.Pacesetter.models.BloodPressureMeasurement;

@Config(shadows = InstructionsActivityTest.SpeakingTextToSpeech.class)
public class InstructionsActivityTest extends CuffTest {

    /** A speech engine that is speaking from its last words until it is stopped. */
    @Implements(TextToSpeech.class)
    public static class SpeakingTextToSpeech extends ShadowTextToSpeech {
        @Implementation
        protected boolean isSpeaking() {
            // True once any text has been spoken while isStopped is false; after the mute click's
            // stop it reports not speaking.
            return getLastSpokenText() != null && !isStopped();
        }
    }

    private static int icon(ImageButton button) {
        // Gives the resource id the button's current drawable was created from, so icon swaps can
        // be compared to R.drawable ids.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void speaksWelcomeMutesAndOpensSessionAndVideo() {
        InstructionsActivity instructions = pick(mainList(), R.string.bp_session, InstructionsActivity.class);
        ShadowTextToSpeech speech = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine has started
        assertTrue(speech.getLastSpokenText().startsWith("Welcome to the SMASH App."));

        ImageButton speaker = instructions.findViewById(R.id.speak_btn);
        // The first press, while speaking, stops speech and shows the mute icon; the second press,
        // now not speaking, speaks again, which is why two spoken texts are recorded.
        click(instructions, R.id.speak_btn);
        assertTrue(speech.isStopped());
        assertEquals(R.drawable.mute, icon(speaker));
        click(instructions, R.id.speak_btn);
        assertEquals(R.drawable.speaker, icon(speaker));
        assertEquals(2, speech.getSpokenTextList().size());

        // waitForStart drains started intents up to the matching one, so the later wait for
        // VideoActivity does not meet the measurement intent first.
        click(instructions, R.id.bp_btn);
        waitForStart(instructions, MeasurementsActivity.class);
        click(instructions, R.id.video_btn);
        VideoActivity video = open(VideoActivity.class, waitForStart(instructions, VideoActivity.class));
        ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoView));
        // The video is a raw resource addressed by package and resource id, and playback must
        // already be started once the screen is set up.
        assertEquals(Uri.parse("android.resource://melvanex.Pacesetter/" + R.raw.pacesetter_demo).toString(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertUpLeadsTo(instructions, MainListActivity.class);
    }

    @Test
    public void speakerPlaysAgainAfterLeavingAndReturning() {
        // Built directly rather than from the main list, then taken through a full
        // leave-and-return cycle before the speaker is pressed.
        ActivityController<InstructionsActivity> screen = Robolectric.buildActivity(InstructionsActivity.class).setup();
        ShadowTextToSpeech speech = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        screen.pause().stop().restart().start().resume();

        // After returning, the speaker still starts speech, giving a second spoken text;
        // destroying the screen must shut the engine down.
        click(screen.get(), R.id.speak_btn);
        assertEquals(2, speech.getSpokenTextList().size());
        screen.pause().stop().destroy();
        assertTrue(speech.isShutdown());
    }

    @Test
    public void readingKeptOfflineIsSentOnceAndItsRowDeleted() {
        MainListActivity list = mainList();
        DBHandler db = new DBHandler(list);
        // A reading stored locally as if taken offline; opening the instructions screen must post
        // it and delete its row.
        db.addBP(new BloodPressureMeasurement(135, 88, 74));
        pick(list, R.string.bp_session, InstructionsActivity.class);

        // An empty table together with exactly one reading on the server shows the row was sent
        // once.
        waitFor(() -> db.getBPCount() == 0);
        assertEquals(1, user().readings.size());
        assertEquals(135, user().readings.get(0).get("Systolic").getAsInt());
    }

    @Test
    public void readingKeptOfflineIsSentOverWifiWithoutMobileRadio() {
        MainListActivity list = mainList();
        ConnectivityManager networks = list.getSystemService(ConnectivityManager.class);
        // The mobile network entry is removed and only Wi-Fi is connected, so the upload must go
        // through without a mobile network.
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(networks).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        DBHandler db = new DBHandler(list);
        db.addBP(new BloodPressureMeasurement(129, 83, 70));
        pick(list, R.string.bp_session, InstructionsActivity.class);

        waitFor(() -> db.getBPCount() == 0);
        assertEquals(129, user().readings.get(0).get("Systolic").getAsInt());
    }
}
