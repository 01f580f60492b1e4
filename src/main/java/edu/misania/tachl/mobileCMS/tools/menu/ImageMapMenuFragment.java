/*
 * Loads the menu image through the app's image loader and turns taps on it into menu items. A
 * touch-up becomes fractions of the view's width and height, which findMenuItem tests against each
 * item's shape and comma-separated coordinates. Targets not yet loaded are requested on resume
 * from the item service; the answers arrive as ItemEvents on the EventBus (the @Subscribe method
 * makes the base class register this fragment while resumed), and onGetItem stores them on the
 * matching menu item so later taps can open them.
 */
package edu.misania.tachl.mobileCMS.tools.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.events.ItemEvent;
import edu.misania.tachl.mobileCMS.models.ItemReceiptAction;
import edu.misania.tachl.mobileCMS.models.Menu;
import edu.misania.tachl.mobileCMS.models.MenuItem;
import edu.misania.tachl.mobileCMS.models.Navigation;
import edu.misania.tachl.mobileCMS.tools.common.ItemFragment;
import edu.misania.tachl.mobileCMS.utils.CustomPicasso;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the menu's image, stretched over the screen; each menu item is an area of it (its shape
 * and coordinates, as fractions of the image's width and height), and a tap on the area opens the
 * menu item's target item.
 */
public class ImageMapMenuFragment extends ItemFragment {
    private Menu menu;
    private ImageView menuImage;

    public static ImageMapMenuFragment newInstance(Menu menu) {
        Bundle args = new Bundle();
        args.putSerializable("item", menu);

        ImageMapMenuFragment fragment = new ImageMapMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_image_map_menu, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        menu = (Menu) getItem();
        menuImage = (ImageView) view.findViewById(R.id.menuImage);

        // The URL is the settings' image base followed by the menu image name; the placeholder
        // shows both while loading and on failure.
        CustomPicasso.getImageLoader(getContext(), getAppSettings().getToken(getContext()))
                .load(getAppSettings().getImageUrl(getContext()) + menu.getMenuImage())
                .placeholder(R.drawable.image_map_placeholder)
                .error(R.drawable.image_map_placeholder)
                .into(menuImage);

        menuImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An item opened over the map lets no tap through to it.
                if (event.getAction() == MotionEvent.ACTION_UP && isItemVisible()) {
                    // Fractions make the areas independent of screen size: a tap at x = 300 on a
                    // 600-px-wide view gives 0.5.
                    MenuItem menuItem = findMenuItem(event.getX() / v.getWidth(), event.getY() / v.getHeight());
                    if (menuItem != null && menuItem.getTargetItem() != null) {
                        navigateToItem(menuItem.getTargetItem());
                    }
                }
                // Consuming every event, the down included, is what lets the touch-up reach this
                // listener.
                return true;
            }
        });
    }

    private MenuItem findMenuItem(float x, float y) {
        // Items are tested in list order and the first hit wins, so where areas overlap the
        // earlier item takes the tap.
        for (MenuItem menuItem : menu.getItems()) {
            if (menuItem.getShapeType() == null || menuItem.getCoordinates() == null) {
                continue;
            }
            // Parsed again on each tap; a value that is not a number throws NumberFormatException.
            String[] parts = menuItem.getCoordinates().split(",");
            float[] c = new float[parts.length];
            for (int i = 0; i < parts.length; i++) {
                c[i] = Float.parseFloat(parts[i].trim());
            }
            // Rectangle coordinates are left, top, right, bottom, edges included:
            // "0.1,0.2,0.5,0.6" takes a tap at (0.3, 0.4).
            if (menuItem.getShapeType() == MenuItem.SHAPE_RECTANGLE
                    && x >= c[0] && y >= c[1] && x <= c[2] && y <= c[3]) {
                return menuItem;
            }
            // Circle coordinates are centre x, centre y, radius, compared squared: "0.5,0.5,0.1"
            // takes (0.55, 0.5), as 0.0025 <= 0.01; in pixels the area is an ellipse unless the
            // view is square.
            if (menuItem.getShapeType() == MenuItem.SHAPE_CIRCLE
                    && (x - c[0]) * (x - c[0]) + (y - c[1]) * (y - c[1]) <= c[2] * c[2]) {
                return menuItem;
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The targets still missing are asked for; a tap on an area opens its target once it is here.
        for (MenuItem menuItem : menu.getItems()) {
            // Only items with a target id but no target yet are requested; once onGetItem fills
            // the target, later resumes skip it.
            if (menuItem.getTargetItem() == null && menuItem.getTargetItemId() != null) {
                Navigation navigation = new Navigation();
                navigation.setNavigationTypeId(menuItem.getNavigationTypeId());
                navigation.setTransitionTypeId(menuItem.getTransitionTypeId());
                navigation.setSelectedMenuItemId(menuItem.getSelectedMenuItemId());
                // The menu is passed as the calling item, which onGetItem checks to pick out
                // answers meant for this menu.
                getItemService().getItem(menuItem.getTargetItemId(), menuItem.getItemId(), navigation, menu);
            }
        }
    }

    @Subscribe
    public void onGetItem(ItemEvent event) {
        // Accepts only events called by this menu, with the AddToMenu receipt action and an item
        // present.
        if (event.getCallingItem() != null && menu.getItemId() == event.getCallingItem().getItemId()
                && event.getItemReceiptAction() == ItemReceiptAction.AddToMenu && event.getItem() != null) {
            for (MenuItem menuItem : menu.getItems()) {
                // The event's menu item id picks the entry; only the first entry with that id gets
                // the target.
                if (menuItem.getItemId() == event.getMenuItemId()) {
                    menuItem.setTargetItem(event.getItem());
                    break;
                }
            }
        }
    }
}
