/*
 * Plays one raw audio resource at a time through a single MediaPlayer held by the shared instance.
 * Each playAudioFileNamed call stops and releases the current player before creating a new one, so
 * starting a sound cuts off the one before it. stopAudio and setAudioLevel act on whichever player
 * is current.
 */
package melvanex.Pacesetter.models;

import android.content.Context;
import android.media.MediaPlayer;

import melvanex.Pacesetter.MyApplication;

public class AudioPlayer {
    /**
     * Created when the class is first loaded, so the application context is read at that moment
     * and kept for every later play.
     */
    public static AudioPlayer sharedPlayer = new AudioPlayer();

    MediaPlayer mediaPlayer = new MediaPlayer();
    Context context;

    public AudioPlayer()
    {
        this.context = MyApplication.getAppContext();
    }
    public void playAudioFileNamed(int resourceId)
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        // The old player was released just above and cannot be reused, so a new one is created for
        // each resource.
        mediaPlayer = MediaPlayer.create(context, resourceId);
        mediaPlayer.start();
    }
    public void stopAudio()
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.stop();
        }
    }
    /**
     * Applies the same level to the left and right channels; MediaPlayer takes volumes from 0.0 to
     * 1.0.
     */
    public void setAudioLevel(float level)
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.setVolume(level,level);
        }
    }
}
