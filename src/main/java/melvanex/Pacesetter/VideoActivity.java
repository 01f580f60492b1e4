package melvanex.Pacesetter;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Plays the app's demo video of a blood-pressure session; back returns to the screen that opened it.
 */
public class VideoActivity extends AppCompatActivity {

    @BindView(R.id.videoView)
    protected VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);

        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pacesetter_demo));
        videoView.start();
    }
}
