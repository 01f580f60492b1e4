package edu.misania.tachl.mobileCMS.tools.common;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Item;
import edu.misania.tachl.mobileCMS.models.Template;
import edu.misania.tachl.mobileCMS.providers.SettingsProvider;
import edu.misania.tachl.mobileCMS.services.ItemService;
import edu.misania.tachl.mobileCMS.utils.CustomPicasso;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base class of the fragments that show an item. It holds the item of its arguments ("item"), the
 * app's settings and an item service; while resumed it is registered on the EventBus (when it has
 * subscribers), and it takes part in the options menu.
 */
public abstract class ItemFragment extends Fragment {
    private Item item;
    private AppSettings appSettings;
    private ItemService itemService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        item = (Item) getArguments().getSerializable("item");
        appSettings = ((SettingsProvider) requireContext().getApplicationContext()).provideAppSettings();
        itemService = new ItemService(requireContext(), appSettings);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasSubscribers()) {
            EventBus.getDefault().register(this);
        }
        if (isItemVisible()) {
            setToolbar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // EventBus refuses to register a class without subscriber methods.
    private boolean hasSubscribers() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public Item getItem() {
        return item;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    public ItemService getItemService() {
        return itemService;
    }

    /**
     * Whether the item is the one the user sees: no item has been opened over it, and neither it
     * nor a fragment holding it is hidden or a page that is not shown.
     */
    public boolean isItemVisible() {
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            return false;
        }
        for (Fragment fragment = this; fragment != null; fragment = fragment.getParentFragment()) {
            if (fragment.isHidden() || !fragment.getUserVisibleHint()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the layout the item's background colour, and the image the item's background image
     * for the current orientation (hidden when there is none).
     */
    protected void setBackground(View layout, ImageView backgroundImage) {
        if (item.getBodyBackgroundColor() != null) {
            layout.setBackgroundColor(Color.parseColor(item.getBodyBackgroundColor()));
        }
        String image = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? item.getBodyBackgroundLandscapeImage() : item.getBodyBackgroundPortraitImage();
        if (image == null) {
            backgroundImage.setVisibility(View.GONE);
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
            CustomPicasso.getImageLoader(getContext(), appSettings.getToken(getContext()))
                    .load(appSettings.getImageUrl(getContext()) + image).into(backgroundImage);
        }
    }

    protected void showLoadingOverlay(boolean show) {
        View overlay = getActivity().findViewById(R.id.loadingOverlay);
        if (overlay != null) {
            overlay.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows another item over this one: in the page's stack when this item is a page of a menu,
     * else inside this fragment, from where back returns.
     */
    public void navigateToItem(Item item) {
        if (getParentFragment() instanceof ItemWrapperFragment) {
            ((ItemWrapperFragment) getParentFragment()).navigateToItem(item);
        } else {
            getChildFragmentManager().beginTransaction()
                    .add(getView().getId(), Template.fromId(item.getTemplateId()).getItemFragment(item))
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Puts the item's title on the screen's toolbar.
     */
    public void setToolbar() {
        getActivity().setTitle(item.getTitle());
    }

    /**
     * Called when the item comes into view, to rebuild the options menu for it.
     */
    public void show() {
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Returns true when back was handled here, by closing an item opened over this one.
     */
    public boolean onBackPressed() {
        return getChildFragmentManager().popBackStackImmediate();
    }
}
