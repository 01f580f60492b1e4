/*
 * Shows one video item: the Video from the launching intent is marked as root and first item,
 * registered with the base activity, and displayed by a VideoFragment, which also gets first say
 * over back presses.
 */
package edu.misania.tachl.mobileCMS.tools.video;

import android.os.Bundle;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Video;
import edu.misania.tachl.mobileCMS.tools.common.ItemActivity;

public class VideoActivity extends ItemActivity {

    Video video;
    VideoFragment videoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tool_item);

        init();

        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // here rather than added a second time.
        if (savedInstanceState == null) {
            videoFragment = VideoFragment.newInstance(video);

            getSupportFragmentManager().beginTransaction().add(R.id.itemLayout, videoFragment).commit();
        } else {
            videoFragment = (VideoFragment) getSupportFragmentManager().findFragmentById(R.id.itemLayout);
        }
    }

    @Override
    protected void init() {
        super.init();

        video = (Video) getIntent().getSerializableExtra("item");
        video.setRootItem(true);
        video.setFirstItem(true);
        setItem(video);
        setTheme();
    }

    @Override
    public void onBackPressed() {
        if (!videoFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
