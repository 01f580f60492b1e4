/*
 * Plays an item's video in a VideoView with standard media controls and offers a continue action
 * once the following item is known. The video arrives through the fragment arguments, and the
 * playback position survives recreation through the saved state. On resume a next-item lookup is
 * requested; its answer comes back as an ItemEvent on the event bus, which either stores the next
 * item and rebuilds the menu or triggers navigation to the item it carries.
 */
package edu.misania.tachl.mobileCMS.tools.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.events.ItemEvent;
import edu.misania.tachl.mobileCMS.models.ItemReceiptAction;
import edu.misania.tachl.mobileCMS.models.Video;
import edu.misania.tachl.mobileCMS.tools.common.ItemFragment;

import org.greenrobot.eventbus.Subscribe;

public class VideoFragment extends ItemFragment {

    private Video video;

    private VideoView videoView;
    private MediaController mediaController;
    private FrameLayout videoLayout;
    private ImageView backgroundImage;
    private int position;

    public static VideoFragment newInstance(Video video) {
        Bundle args = new Bundle();
        args.putSerializable("item", video);

        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_video, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the playback offset in milliseconds written by onSaveInstanceState; a fresh
        // start begins at 0.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
        } else {
            position = 0;
        }

        // init looks up child views through getView(), which is only set once onCreateView has
        // returned.
        init();
        setTheme();
    }

    private void init() {
        video = (Video) getItem();

        videoView = getView().findViewById(R.id.videoView);
        videoLayout = getView().findViewById(R.id.videoLayout);
        backgroundImage = getView().findViewById(R.id.backgroundImage);

        mediaController = new MediaController(getContext());
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);
        // The stream address is the configured video base URL with the item's video path appended
        // by plain string concatenation.
        Uri videoUri = Uri.parse(getAppSettings().getVideoUrl(getContext()) + video.getVideoPath());

        videoView.setVideoURI(videoUri);

        // Zero stands for no saved position, so no seek is issued.
        if (position != 0) videoView.seekTo(position);

        // Playback starts on its own only while the item is currently visible.
        if (isItemVisible()) videoView.start();
    }

    private void setTheme() {
        setBackground(videoLayout, backgroundImage);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for the following item only while none is known; the reply arrives in onGetItem.
        if (video.getNextItem() == null) getItemService().getNextItem(video.getItemId(), video);
    }

    @Override
    public void onPause() {
        super.onPause();

        videoView.pause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // If the view was never set up, the previously stored position is written instead.
        if (videoView != null) position = videoView.getCurrentPosition();
        outState.putInt("position", position);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (video.getNextItem() != null) {
            video.getNavBarColor();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The continue action is added only while the item is visible and its next item is known;
        // onGetItem invalidates the menu so this runs again after the lookup.
        if (isItemVisible() && video.getNextItem() != null) {
            inflater.inflate(R.menu.menu_video, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!isItemVisible()) return super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.action_continue) {
            navigateToItem(video.getNextItem());

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onGetItem(ItemEvent itemEvent) {
        // Events raised for other items are ignored by matching the calling item's id.
        if (video.getItemId() == itemEvent.getCallingItem().getItemId()) {
            if (itemEvent.getItemReceiptAction() == ItemReceiptAction.SetNextItem) {
                if (itemEvent.getItem() != null) {
                    video.setNextItem(itemEvent.getItem());
                    getActivity().supportInvalidateOptionsMenu();
                }

                // Achievements are requested after every SetNextItem reply, even one that carries
                // no next item.
                getItemService().getUnlockedAchievements(video);
            } else if (itemEvent.getItemReceiptAction() == ItemReceiptAction.NavigateToItem) {
                showLoadingOverlay(false);
                navigateToItem(itemEvent.getItem());
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when a child fragment was popped, which makes VideoActivity swallow the
        // back press.
        return getChildFragmentManager().popBackStackImmediate();
    }
}
