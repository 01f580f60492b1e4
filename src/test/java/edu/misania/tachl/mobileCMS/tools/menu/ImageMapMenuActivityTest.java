/*
 * Opens the image map menu task, whose map fragment sits in the activity's item layout, and taps
 * its image at places given as fractions of its size. Each tap checks which fragment opens in the
 * map's own child container. The map's colours tell which area is where. Tapping an area opens
 * that area's target item, and back returns to the map. One area opens a tab bar menu with one tab
 * per menu item. The tab bar tests cover tab colours, continuing to the next item inside a tab,
 * reselecting a tab to return to its first item, and back from an item opened over a menu inside a
 * tab.
 */
package edu.misania.tachl.mobileCMS.tools.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import edu.misania.tachl.mobileCMS.ItemTest;
import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.tools.common.ItemFragment;
import edu.misania.tachl.mobileCMS.tools.common.ItemWrapperFragment;
import edu.misania.tachl.mobileCMS.tools.memory_game.MemoryGameFragment;
import edu.misania.tachl.mobileCMS.tools.video.VideoFragment;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageMapMenuActivityTest extends ItemTest {
    private ImageMapMenuActivity activity;
    private ImageMapMenuFragment map;

    private void openMap() {
        activity = openTask("Your heart and your day", ImageMapMenuActivity.class).get();
        map = (ImageMapMenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.itemLayout);
        // Taps only lead somewhere once the menu's items have their targets, so this polls until
        // they are all set.
        waitFor(() -> ((edu.misania.tachl.mobileCMS.models.Menu) map.getItem()).allTargetItemsSet());
    }

    /** Taps the map at this place, in fractions of its size. */
    private void tap(float x, float y) {
        View image = activity.findViewById(R.id.menuImage);
        // A down then an up event at the same point, each stamped with the current uptime, form
        // one tap; x and y are scaled by the view's width and height.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            image.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * image.getWidth(), y * image.getHeight(), 0));
        }
        idle();
    }

    private Fragment opened(Fragment fragment, int layout) {
        // Gives the fragment shown in the given container of this fragment's child manager, or
        // null when none is there.
        return fragment.getChildFragmentManager().findFragmentById(layout);
    }

    /** The colour of the map's image at this place, in fractions of its size. */
    private static int colour(ImageView image, float x, float y) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Fractions are scaled to the bitmap's own size, not the view's, so (0.25, 0.5) lands on
        // the same image point whatever size the view has.
        return bitmap.getPixel((int) (x * bitmap.getWidth()), (int) (y * bitmap.getHeight()));
    }

    @Test
    public void aTapOnAnAreaOpensItsTargetAndBackReturnsToTheMap() {
        openMap();
        // The server's image, with a colour for each area: the rectangle and the circle. Picasso
        // hands its images on in batches, a fifth of a second apart.
        ImageView image = activity.findViewById(R.id.menuImage);
        // Moves the clock on 100 ms at a time until the left area shows its colour, which means
        // the server's image has replaced what was there before.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return colour(image, 0.25f, 0.5f) == Color.rgb(0x15, 0x65, 0xC0);
        });
        assertEquals(Color.rgb(0xC6, 0x28, 0x28), colour(image, 0.75f, 0.5f));
        // Near the top edge, above the right area, the tap falls outside every area and nothing
        // opens.
        tap(0.75f, 0.05f);
        assertNull(opened(map, R.id.imageMapLayout));

        // The left area opens its target, a video with item id 1.
        tap(0.25f, 0.5f);
        ItemFragment video = (ItemFragment) opened(map, R.id.imageMapLayout);
        assertTrue(video instanceof VideoFragment);
        assertEquals(1, video.getItem().getItemId());
        // The map under the video takes no taps.
        tap(0.75f, 0.5f);
        assertEquals(video, opened(map, R.id.imageMapLayout));

        // Back removes the video; after that the right area takes taps again and opens a tab bar
        // menu.
        activity.onBackPressed();
        assertNull(opened(map, R.id.imageMapLayout));
        tap(0.75f, 0.5f);
        assertTrue(opened(map, R.id.imageMapLayout) instanceof TabBarTopMenuFragment);
    }

    @Test
    public void tabBarShowsATabPerMenuItemAndReselectingGoesBackToItsRoot() {
        openMap();
        tap(0.75f, 0.5f);
        TabBarTopMenuFragment tabBar = (TabBarTopMenuFragment) opened(map, R.id.imageMapLayout);
        TabLayout tabs = tabBar.getView().findViewById(R.id.tabLayout);
        // The tabs are built asynchronously, so this waits for both.
        waitFor(() -> tabs.getTabCount() == 2);
        TextView videoTab = tabs.getTabAt(0).getCustomView().findViewById(R.id.text1);
        TextView gameTab = tabs.getTabAt(1).getCustomView().findViewById(R.id.text1);
        assertEquals("Video", videoTab.getText().toString());
        assertEquals("Game", gameTab.getText().toString());
        // The selected tab's text is white and the other tab's text is light blue.
        assertEquals(Color.WHITE, videoTab.getCurrentTextColor());
        assertEquals(Color.parseColor("#BBDEFB"), gameTab.getCurrentTextColor());

        TabBarTopMenuPagerAdapter pages = (TabBarTopMenuPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                tabBar.getView().findViewById(R.id.menuViewPager)).getAdapter();
        // getFragment(0) is the page of the first tab; its own container shows that tab's current
        // item.
        ItemWrapperFragment first = pages.getFragment(0);
        assertTrue(opened(first, R.id.itemWrapperLayout) instanceof VideoFragment);
        tabs.getTabAt(1).select();
        idle();
        ItemFragment game = (ItemFragment) opened(pages.getFragment(1), R.id.itemWrapperLayout);
        assertTrue(game instanceof MemoryGameFragment);
        assertEquals(2, game.getItem().getItemId());
        // After a switch, the newly selected tab takes the white text colour.
        assertEquals(Color.WHITE, gameTab.getCurrentTextColor());

        // In the first tab the video continues to its next item, within the tab.
        tabs.getTabAt(0).select();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        waitFor(() -> menu.findItem(R.id.action_continue) != null);
        // The continue action opens the next item inside the first tab's page instead of leaving
        // the tab bar.
        menu.performIdentifierAction(R.id.action_continue, 0);
        idle();
        assertTrue(opened(first, R.id.itemWrapperLayout) instanceof MemoryGameFragment);

        // Selecting the tab already shown takes its page back to its first item, the video.
        tabs.getTabAt(0).select();
        idle();
        assertTrue(opened(first, R.id.itemWrapperLayout) instanceof VideoFragment);
    }

    @Test
    public void aTabBarBackFromUnderAnotherItemShowsItsTabsAgain() {
        openMap();
        tap(0.75f, 0.5f);
        TabBarTopMenuFragment tabBar = (TabBarTopMenuFragment) opened(map, R.id.imageMapLayout);
        waitFor(() -> ((TabLayout) tabBar.getView().findViewById(R.id.tabLayout)).getTabCount() == 2);
        // The tab bar's own item is the Menu whose items became the tabs.
        edu.misania.tachl.mobileCMS.models.Menu learnMore = (edu.misania.tachl.mobileCMS.models.Menu) tabBar.getItem();
        ItemWrapperFragment page = ((TabBarTopMenuPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                tabBar.getView().findViewById(R.id.menuViewPager)).getAdapter()).getFragment(0);

        // The page opens the same menu within itself, then an item over that menu; back comes to the menu.
        page.navigateToItem(learnMore);
        idle();
        TabBarTopMenuFragment inner = (TabBarTopMenuFragment) opened(page, R.id.itemWrapperLayout);
        page.navigateToItem(learnMore.getItems().get(1).getTargetItem());
        idle();
        assertTrue(opened(page, R.id.itemWrapperLayout) instanceof MemoryGameFragment);
        // true means the tab bar handled back itself, taking the page back one step.
        assertTrue(tabBar.onBackPressed());
        idle();

        // The same inner tab bar instance comes back, with both tabs built again and its first
        // page showing the video.
        assertEquals(inner, opened(page, R.id.itemWrapperLayout));
        assertEquals(2, ((TabLayout) inner.getView().findViewById(R.id.tabLayout)).getTabCount());
        TabBarTopMenuPagerAdapter pages = (TabBarTopMenuPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                inner.getView().findViewById(R.id.menuViewPager)).getAdapter();
        assertTrue(opened(pages.getFragment(0), R.id.itemWrapperLayout) instanceof VideoFragment);
    }
}
