/*
 * Defines a navigation-drawer row for the MaterialDrawer and FastAdapter libraries, showing an
 * optional icon, a title and an optional detail line. Callers configure it through chained with
 * methods that store text, color, typeface, size and icon holders. bindView later reads these
 * through the getters and pushes them onto the views that ViewHolder looks up, falling back to the
 * drawer theme's colors where a color was left unset. Text and icon color lists are built on
 * demand and cached in one shared field, and ItemFactory supplies the holders the adapter binds.
 */
package edu.misania.tachl.mobileCMS.tools.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.materialdrawer.holder.ColorHolder;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.mikepenz.materialize.util.UIUtils;

import edu.misania.tachl.mobileCMS.R;

import java.util.List;

public class CustomDrawerItem  extends AbstractDrawerItem<CustomDrawerItem, CustomDrawerItem.ViewHolder> {
    /**
     * Cache of the last built color list, keyed by the int sum of the two colors it was built
     * from; text and icon lookups share it.
     */
    protected Pair<Integer, ColorStateList> colorStateList;
    protected StringHolder titleText;
    protected StringHolder detailText;
    protected Integer titleTextSize;
    protected Integer detailTextSize;
    /**
     * When false the detail line is hidden and, if there is no title, the detail text is shown in
     * the title view instead.
     */
    protected boolean detailShown = false;
    protected Typeface titleTypeface = null;
    protected Typeface detailTypeface = null;
    protected ColorHolder color;
    /**
     * Background highlight for the selected state; left unset, it falls back to the theme's
     * selected color.
     */
    protected ColorHolder selectedColor;
    protected ColorHolder iconColor;
    protected ColorHolder selectedIconColor;
    protected ColorHolder textColor;
    protected ColorHolder selectedTextColor;
    /**
     * Text color for a disabled row, used by getColor(Context) in place of textColor.
     */
    protected ColorHolder disabledTextColor;
    /**
     * Set by every withIcon overload and by setIcon; each call replaces the previous icon whatever
     * its source.
     */
    protected ImageHolder icon;

    /**
     * Each with method stores its value and returns this, so calls chain on one item.
     */
    public CustomDrawerItem withIcon(Drawable icon) {
        this.icon = new ImageHolder(icon);
        return this;
    }

    public CustomDrawerItem withIcon(int iconRes) {
        this.icon = new ImageHolder(iconRes);
        return this;
    }

    public CustomDrawerItem withIcon(Bitmap icon) {
        this.icon = new ImageHolder(icon);
        return this;
    }

    public CustomDrawerItem withIcon(IIcon icon) {
        this.icon = new ImageHolder(icon);
        return this;
    }

    public CustomDrawerItem withIcon(String url) {
        this.icon = new ImageHolder(url);
        return this;
    }

    /**
     * Same as withIcon(String) but returns nothing, so it cannot be chained.
     */
    public void setIcon(String url) {
        this.icon = new ImageHolder(url);
    }

    public CustomDrawerItem withIcon(Uri uri) {
        this.icon = new ImageHolder(uri);
        return this;
    }

    public CustomDrawerItem withTitleText(String primaryText) {
        this.titleText = new StringHolder(primaryText);
        return this;
    }

    public CustomDrawerItem withDetailText(String detailText) {
        this.detailText = new StringHolder(detailText);
        return this;
    }

    public CustomDrawerItem withDetailTextShown(boolean detailShown) {
        this.detailShown = detailShown;
        return this;
    }

    /**
     * Color setters come in pairs: a ready color int, or a resource id that ColorHolder resolves
     * against the row's context during binding.
     */
    public CustomDrawerItem withColor(@ColorInt int colorInt) {
        this.color = ColorHolder.fromColor(colorInt);
        return this;
    }

    public CustomDrawerItem withColorRes(@ColorRes int colorRes) {
        this.color = ColorHolder.fromColorRes(colorRes);
        return this;
    }

    public CustomDrawerItem withIconColor(@ColorInt int colorInt) {
        this.iconColor = ColorHolder.fromColor(colorInt);
        return this;
    }

    public CustomDrawerItem withIconColorRes(@ColorRes int colorRes) {
        this.iconColor = ColorHolder.fromColorRes(colorRes);
        return this;
    }

    public CustomDrawerItem withSelectedIconColor(@ColorInt int colorInt) {
        this.selectedIconColor = ColorHolder.fromColor(colorInt);
        return this;
    }

    public CustomDrawerItem withSelectedIconColorRes(@ColorRes int colorRes) {
        this.selectedIconColor = ColorHolder.fromColorRes(colorRes);
        return this;
    }

    public CustomDrawerItem withSelectedColor(@ColorInt int colorInt) {
        this.selectedColor = ColorHolder.fromColor(colorInt);
        return this;
    }

    public CustomDrawerItem withSelectedColorRes(@ColorRes int colorRes) {
        this.selectedColor = ColorHolder.fromColorRes(colorRes);
        return this;
    }

    public CustomDrawerItem withTextColor(@ColorInt int colorInt) {
        this.textColor = ColorHolder.fromColor(colorInt);
        return this;
    }

    public CustomDrawerItem withTextColorRes(@ColorRes int colorRes) {
        this.textColor = ColorHolder.fromColorRes(colorRes);
        return this;
    }

    public CustomDrawerItem withSelectedTextColor(@ColorInt int colorInt) {
        this.selectedTextColor = ColorHolder.fromColor(colorInt);
        return this;
    }

    public CustomDrawerItem withSelectedTextColorRes(@ColorRes int colorRes) {
        this.selectedTextColor = ColorHolder.fromColorRes(colorRes);
        return this;
    }

    public CustomDrawerItem withDisabledTextColor(@ColorInt int colorInt) {
        this.disabledTextColor = ColorHolder.fromColor(colorInt);
        return this;
    }

    public CustomDrawerItem withDisabledTextColorRes(@ColorRes int colorRes) {
        this.disabledTextColor = ColorHolder.fromColorRes(colorRes);
        return this;
    }

    public CustomDrawerItem withTitleTypeface(Typeface titleTypeface) {
        this.titleTypeface = titleTypeface;
        return this;
    }

    public CustomDrawerItem withDetailTypeface(Typeface detailTypeface) {
        this.detailTypeface = detailTypeface;
        return this;
    }

    /**
     * Sizes are kept as Integer so null can mean unset; bindView passes them to setTextSize, which
     * reads them as sp.
     */
    public CustomDrawerItem withTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public CustomDrawerItem withDetailTextSize(int detailTextSize) {
        this.detailTextSize = detailTextSize;
        return this;
    }

    public boolean isDetailShown() {
        return detailShown;
    }

    public ColorHolder getSelectedColor() {
        return selectedColor;
    }

    public ColorHolder getIconColor() {
        return iconColor;
    }

    public ColorHolder getSelectedIconColor() {
        return selectedIconColor;
    }

    public ColorHolder getTextColor() {
        return textColor;
    }

    public ColorHolder getSelectedTextColor() {
        return selectedTextColor;
    }

    public ColorHolder getDisabledTextColor() {
        return disabledTextColor;
    }

    public Typeface getTitleTypeface(){ return titleTypeface;   }

    public Typeface getDetailTypeface(){ return detailTypeface; }

    public ImageHolder getIcon() {
        return icon;
    }

    public StringHolder getTitleText() {
        return titleText;
    }

    public StringHolder getDetailText() {
        return detailText;
    }

    public Integer getTitleTextSize() {
        return titleTextSize;
    }

    public Integer getDetailTextSize() {
        return detailTextSize;
    }

    /**
     * This id doubles as the adapter's view type, so rows of this class share recycled holders.
     */
    @Override
    public int getType() {
        return R.id.custom_drawer_item;
    }

    /**
     * Layout inflated for each new row; ViewHolder looks up its child ids.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.custom_drawer_item;
    }

    /**
     * Binds this item onto a holder that may have shown another item before, so visibility, text,
     * colors and icon are set again on each call.
     */
    @Override
    public void bindView(ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);
        // The view's context resolves the resource and theme colors below.
        Context ctx = viewHolder.itemView.getContext();

        //set the id from the drawerItem to identify it later
        viewHolder.itemView.setId(hashCode());

        //set the enabled state and check if it is selected to highlight it
        viewHolder.itemView.setEnabled(isEnabled());
        // The selected state drives the background and the color state lists set below.
        viewHolder.itemView.setSelected(isSelected());

        //get the correct color for the background
        int selectedColor = ColorHolder.color(getSelectedColor(), ctx, R.attr.material_drawer_selected, R.color.material_drawer_selected);
        //get the correct color for the text
        int color = getColor(ctx);
        // The normal text color follows the enabled state: getColor picks the text or disabled
        // color, each with its own theme fallback.
        int selectedTextColor = getSelectedTextColor(ctx);
        //set the background for the item
        UIUtils.setBackground(viewHolder.view, UIUtils.getSelectableBackground(ctx, selectedColor, isSelectedBackgroundAnimated()));


        //set the text for the items
        if (detailShown) {
            // The detail line shows only after withDetailTextShown(true); otherwise it stays
            // hidden even when detail text is set.
            viewHolder.detailText.setVisibility(View.VISIBLE);
            StringHolder.applyTo(getDetailText(), viewHolder.detailText);
        } else {
            viewHolder.detailText.setVisibility(View.GONE);
        }

        // For example, withDetailText("Help") with no title and detailShown false puts "Help" in
        // the title view and hides the detail view.
        if(!detailShown && (this.getTitleText() == null) && (this.getDetailText() != null)){
            //if no detail is shown and there is no title but a detail text, show the detail text as the title
            StringHolder.applyTo(getDetailText(), viewHolder.itemText);
        }else{
            StringHolder.applyTo(getTitleText(), viewHolder.itemText);
        }

        // Typeface and size overrides apply only when set; unset values leave whatever the view
        // already has.
        if(getTitleTypeface()!=null)
            viewHolder.itemText.setTypeface(getTitleTypeface());

        if(getDetailTypeface()!=null)
            viewHolder.detailText.setTypeface(getDetailTypeface());

        if(getTitleTextSize()!=null)
            viewHolder.itemText.setTextSize(getTitleTextSize());

        if(getDetailTextSize()!=null)
            viewHolder.detailText.setTextSize(getDetailTextSize());

        //set the colors for textViews
        if (detailShown) {
            // Both lines use one list built from the row color and the selected text color.
            viewHolder.detailText.setTextColor(getTextColorStateList(color, selectedTextColor));
        }
        viewHolder.itemText.setTextColor(getTextColorStateList(color, selectedTextColor));

        //get the drawerImageLoader instance
        DrawerImageLoader imageLoader = DrawerImageLoader.getInstance();

        //cancel previous started image loaders
        imageLoader.cancelImage(viewHolder.menuIcon);

        //set the icon or hide
        if (!ImageHolder.applyTo(getIcon(), viewHolder.menuIcon)) {
            // A recycled row would keep the icon of the row it showed before.
            viewHolder.menuIcon.setImageDrawable(null);
            // Hiding the wrapper removes the icon's space as well as its image.
            viewHolder.menuIconWrapper.setVisibility(View.GONE);
        } else {
            viewHolder.menuIconWrapper.setVisibility(View.VISIBLE);
        }

        //set icon color
        Drawable iconDrawable = viewHolder.menuIcon.getDrawable();
        // DrawableCompat.wrap lets the tint list work on older API levels. Icon colors left unset
        // fall back to the drawer theme's icon and selected text colors, as in MaterialDrawer's rows.
        if (iconDrawable != null) {
            iconDrawable = DrawableCompat.wrap(iconDrawable);
            // Goes through the same cache field, so the text list built above is replaced whenever
            // the two icon colors sum to a different value.
            DrawableCompat.setTintList(iconDrawable, getIconColorStateList(
                    ColorHolder.color(getIconColor(), ctx, R.attr.material_drawer_primary_icon, R.color.material_drawer_primary_icon),
                    ColorHolder.color(getSelectedIconColor(), ctx, R.attr.material_drawer_selected_text, R.color.material_drawer_selected_text)));
            viewHolder.menuIcon.setImageDrawable(iconDrawable);
        }

        // The library helper applies the drawer's standard vertical padding to the row.
        DrawerUIUtils.setDrawerVerticalPadding(viewHolder.view);

        // Runs the base class's post-bind hook last, so it sees the fully bound row.
        onPostBindView(this, viewHolder.itemView);
    }

    @Override
    public ViewHolderFactory<ViewHolder> getFactory() {
        // A new factory per call; it holds no state, so any instance serves.
        return new ItemFactory();
    }

    /**
     * Enabled rows use textColor or the theme's primary text color; disabled rows use
     * disabledTextColor or the theme's hint color.
     */
    protected int getColor(Context ctx) {
        int color;
        if (isEnabled()) {
            color = ColorHolder.color(getTextColor(), ctx, R.attr.material_drawer_primary_text, R.color.material_drawer_primary_text);
        } else {
            color = ColorHolder.color(getDisabledTextColor(), ctx, R.attr.material_drawer_hint_text, R.color.material_drawer_hint_text);
        }
        return color;
    }

    protected int getSelectedTextColor(Context ctx) {
        return ColorHolder.color(getSelectedTextColor(), ctx, R.attr.material_drawer_selected_text, R.color.material_drawer_selected_text);
    }

    /**
     * Calling again with the same two colors reuses the cached list, while any change in their sum
     * builds and caches a new one.
     */
    protected ColorStateList getTextColorStateList(int color, int selectedTextColor) {
        if (colorStateList == null || colorStateList.first != (color + selectedTextColor)) {
            colorStateList = new Pair<>(color + selectedTextColor, DrawerUIUtils.getTextColorStateList(color, selectedTextColor));
        }
        return colorStateList.second;
    }

    /**
     * Same construction and cache as the text list, with the selected icon color in the
     * selected-text role.
     */
    protected ColorStateList getIconColorStateList(int color, int selectedTextColor) {
        if (colorStateList == null || colorStateList.first != (color + selectedTextColor)) {
            colorStateList = new Pair<>(color + selectedTextColor, DrawerUIUtils.getTextColorStateList(color, selectedTextColor));
        }
        return colorStateList.second;
    }


    /**
     * Creates holders for inflated rows; it can call ViewHolder's private constructor because both
     * are nested in this class.
     */
    public static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    /**
     * our ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row, used for its background and padding.
         */
        private View view;
        private ImageView menuIcon;
        private TextView itemText;
        private TextView detailText;
        /**
         * Wraps the icon so hiding it also removes the icon's space.
         */
        private LinearLayout menuIconWrapper;

        /**
         * Finds each child view once per inflated row, so bindView does no view lookups.
         */
        private ViewHolder(View view) {
            super(view);
            this.view = view;
            this.menuIcon = (ImageView) view.findViewById(R.id.menuIcon);
            this.menuIconWrapper = (LinearLayout) view.findViewById(R.id.menuIconWrapper);
            this.itemText = (TextView) view.findViewById(R.id.menuItemText);
            this.detailText = (TextView) view.findViewById(R.id.menuDetailText);
        }
    }
}
