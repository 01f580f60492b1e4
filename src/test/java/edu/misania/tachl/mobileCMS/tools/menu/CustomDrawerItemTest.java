/*
 * Shows CustomDrawerItem rows in a MaterialDrawer built on a bare AppCompatActivity and reads each
 * bound row from the drawer's RecyclerView. The tests cover icon and text colours with the row
 * selected and not selected, and a disabled row with no title. They also cover a view holder bound
 * first to a row without an icon and then to one with an icon, icons with no colours of their own,
 * and rows recycled while scrolling. Icons are white bitmaps, so the colour an icon is tinted in
 * is the colour of its drawn pixels. Native graphics mode makes drawing produce real pixels, which
 * iconColour reads.
 */
package edu.misania.tachl.mobileCMS.tools.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialize.util.UIUtils;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import edu.misania.tachl.mobileCMS.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomDrawerItemTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Gives the activity an empty content view before the drawer is built on it.
        activity.setContentView(new FrameLayout(activity));
    }

    @Test
    public void rowShowsIconTitleAndDetailInItsColoursSelectedAndNot() {
        // The detail text is shown only because withDetailTextShown(true) is set; the disabled row
        // below leaves it unset.
        CustomDrawerItem tasks = iconRow().withIdentifier(1).withTitleText("Tasks")
                .withDetailText("3 to do").withDetailTextShown(true);
        CustomDrawerItem videos = new CustomDrawerItem().withEnabled(false).withDetailText("Videos")
                .withDisabledTextColor(Color.LTGRAY);
        // Passing -1 to withSelectedItem leaves every item unselected when the drawer is built, so
        // the first row starts in its plain colours.
        Drawer drawer = new DrawerBuilder().withActivity(activity).withSelectedItem(-1)
                .addDrawerItems(tasks, videos).build();
        drawer.openDrawer();
        shadowOf(Looper.getMainLooper()).idle();

        View row = row(drawer, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.menuIconWrapper).getVisibility());
        assertEquals(Color.BLUE, iconColour(row));
        assertText(row, R.id.menuItemText, "Tasks", Color.DKGRAY);
        assertText(row, R.id.menuDetailText, "3 to do", Color.DKGRAY);

        // The second argument, false, selects the row without firing its click listener. The row
        // is fetched again afterwards, since binding may give it a different view.
        drawer.setSelection(tasks, false);
        shadowOf(Looper.getMainLooper()).idle();
        row = row(drawer, 0);
        assertEquals(Color.YELLOW, iconColour(row));
        assertText(row, R.id.menuItemText, "Tasks", Color.RED);
        assertText(row, R.id.menuDetailText, "3 to do", Color.RED);

        // Disabled, with no title and the detail not shown: the detail stands as the title.
        View other = row(drawer, 1);
        // A row with no icon hides the icon's wrapper, and its detail text takes the place of the
        // title in the disabled text colour.
        assertEquals(View.GONE, other.findViewById(R.id.menuIconWrapper).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.menuDetailText).getVisibility());
        assertText(other, R.id.menuItemText, "Videos", Color.LTGRAY);
    }

    @Test
    public void recycledRowShowsItsIconAgain() {
        CustomDrawerItem plain = new CustomDrawerItem().withTitleText("Forms");
        CustomDrawerItem withIcon = iconRow().withTitleText("Quiz");
        // One holder made by the plain row is then bound by the row with an icon, as a
        // RecyclerView does when it reuses a view, so binding must show again an icon that was
        // hidden before.
        CustomDrawerItem.ViewHolder holder = plain.getViewHolder(new FrameLayout(activity));

        plain.bindView(holder, Collections.emptyList());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.menuIconWrapper).getVisibility());
        withIcon.bindView(holder, Collections.emptyList());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.menuIconWrapper).getVisibility());
    }

    @Test
    public void iconWithoutIconColoursTakesTheThemes() {
        Bitmap white = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        // With no icon colours given, the expected colour is the theme's primary icon colour: the
        // attribute if the theme sets it, else the library's colour resource.
        Drawer drawer = new DrawerBuilder().withActivity(activity).withSelectedItem(-1)
                .addDrawerItems(new CustomDrawerItem().withIcon(white).withTitleText("Forms")).build();
        drawer.openDrawer();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UIUtils.getThemeColorFromAttrOrRes(activity, R.attr.material_drawer_primary_icon, R.color.material_drawer_primary_icon),
                iconColour(row(drawer, 0)));
    }

    @Test
    public void drawerScrollsOverRowsWithAndWithoutIcons() {
        // Forty rows, the first twenty with icons and the last twenty without.
        IDrawerItem[] items = new IDrawerItem[40];
        for (int i = 0; i < items.length; i++) {
            // The rows in view at first have icons, so the rows without further down reuse their views.
            items[i] = i < items.length / 2 ? iconRow().withTitleText("Row " + i) : new CustomDrawerItem().withTitleText("Row " + i);
        }
        Drawer drawer = new DrawerBuilder().withActivity(activity).addDrawerItems(items).build();
        drawer.openDrawer();
        shadowOf(Looper.getMainLooper()).idle();

        // As a finger scrolls: a little at a time, each row that leaves the top comes back at the bottom.
        for (int i = 0; i < 60; i++) {
            drawer.getRecyclerView().scrollBy(0, 40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View last = row(drawer, items.length - 1);
        assertEquals("Row 39", ((TextView) last.findViewById(R.id.menuItemText)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.menuIconWrapper).getVisibility());
        // A row without an icon, bound to a view that had one, must leave the icon hidden and with
        // no drawable.
        assertNull(((ImageView) last.findViewById(R.id.menuIcon)).getDrawable());
    }

    /**
     * A white 24 by 24 icon: blue, or yellow once selected, with dark gray text, or red once
     * selected.
     */
    private static CustomDrawerItem iconRow() {
        Bitmap white = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        return new CustomDrawerItem().withIcon(white)
                .withIconColor(Color.BLUE).withSelectedIconColor(Color.YELLOW)
                .withTextColor(Color.DKGRAY).withSelectedTextColor(Color.RED);
    }

    private static View row(Drawer drawer, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // only ask for rows on screen.
        return drawer.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertText(View row, int id, String text, int colour) {
        TextView view = row.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertEquals(colour, view.getCurrentTextColor());
    }

    /** The colour that the row's icon is drawn in, in the row's present state. */
    private static int iconColour(View row) {
        Drawable icon = ((ImageView) row.findViewById(R.id.menuIcon)).getDrawable();
        // Draws the icon into a bitmap the size of its bounds. The canvas is shifted by the
        // bounds' left and top so the icon lands at the origin, and the centre pixel is taken as
        // its colour.
        Bitmap drawn = Bitmap.createBitmap(icon.getBounds().width(), icon.getBounds().height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        canvas.translate(-icon.getBounds().left, -icon.getBounds().top);
        icon.draw(canvas);
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }
}
