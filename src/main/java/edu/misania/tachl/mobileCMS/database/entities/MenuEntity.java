/*
 * Room mapping for item_menus, with one instance per row holding a menu's display settings. These
 * cover image, title, detail, icon and background styling, with several values paired with a
 * Selected variant, plus separator settings, a body string and two flags. Accessors pass values
 * through unchecked. The key is stored in column recordId, the same column name used for the keys
 * of memory_games, item_messages and item_pagers.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "item_menus")
public class MenuEntity {

    /**
     * autoGenerate is not set, so the key is used as given. An instance whose setMenuId was never
     * called is inserted with key 0.
     */
    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int MenuId;
    private String MenuImage;
    /**
     * Selected fields sit beside their normal counterparts. This class does not fall back from a
     * null Selected value to the normal one, so a null Selected value reaches callers as null.
     */
    private String TitleColor;
    private String SelectedTitleColor;
    private Integer TitleFontId;
    private Integer TitleFontSize;
    private String DetailColor;
    private Integer DetailFontId;
    private Integer DetailFontSize;
    private String IconColor;
    private String SelectedIconColor;
    private String BackgroundColor;
    private String SelectedBackgroundColor;
    private String BackgroundImage;
    private String SelectedBackgroundImage;
    /**
     * SeparatorType is an integer code kept as-is, and this class does not define what each value
     * means.
     */
    private Integer SeparatorType;
    private String SeparatorColor;
    /**
     * SelectedDetailColor is declared apart from DetailColor but pairs with it the same way the
     * other Selected fields pair with theirs.
     */
    private String SelectedDetailColor;
    private String Body;
    /**
     * The field name starts with Is, so its accessors are getIsBodyAttributable and
     * setIsBodyAttributable. Its column takes the field name IsBodyAttributable.
     */
    private boolean IsBodyAttributable;
    /**
     * This is a primitive boolean, so it is false on a new instance and never NULL in the column.
     */
    private boolean TintIcon;
    /**
     * These alphas are boxed Floats, so a missing value comes back as null; unboxing it into a
     * float without a check throws NullPointerException.
     */
    private Float BackgroundAlpha;
    private Float SelectedBackgroundAlpha;


    public int getMenuId() {
        return MenuId;
    }

    public void setMenuId(int menuId) {
        MenuId = menuId;
    }

    public String getMenuImage() {
        return MenuImage;
    }

    public void setMenuImage(String menuImage) {
        MenuImage = menuImage;
    }

    public String getTitleColor() {
        return TitleColor;
    }

    public void setTitleColor(String titleColor) {
        TitleColor = titleColor;
    }

    public String getSelectedTitleColor() {
        return SelectedTitleColor;
    }

    public void setSelectedTitleColor(String selectedTitleColor) {
        SelectedTitleColor = selectedTitleColor;
    }

    public Integer getTitleFontId() {
        return TitleFontId;
    }

    public void setTitleFontId(Integer titleFontId) {
        TitleFontId = titleFontId;
    }

    public Integer getTitleFontSize() {
        return TitleFontSize;
    }

    public void setTitleFontSize(Integer titleFontSize) {
        TitleFontSize = titleFontSize;
    }

    public String getDetailColor() {
        return DetailColor;
    }

    public void setDetailColor(String detailColor) {
        DetailColor = detailColor;
    }

    public Integer getDetailFontId() {
        return DetailFontId;
    }

    public void setDetailFontId(Integer detailFontId) {
        DetailFontId = detailFontId;
    }

    public Integer getDetailFontSize() {
        return DetailFontSize;
    }

    public void setDetailFontSize(Integer detailFontSize) {
        DetailFontSize = detailFontSize;
    }

    public String getIconColor() {
        return IconColor;
    }

    public void setIconColor(String iconColor) {
        IconColor = iconColor;
    }

    public String getSelectedIconColor() {
        return SelectedIconColor;
    }

    public void setSelectedIconColor(String selectedIconColor) {
        SelectedIconColor = selectedIconColor;
    }

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        BackgroundColor = backgroundColor;
    }

    public String getSelectedBackgroundColor() {
        return SelectedBackgroundColor;
    }

    public void setSelectedBackgroundColor(String selectedBackgroundColor) {
        SelectedBackgroundColor = selectedBackgroundColor;
    }

    public String getBackgroundImage() {
        return BackgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        BackgroundImage = backgroundImage;
    }

    public String getSelectedBackgroundImage() {
        return SelectedBackgroundImage;
    }

    public void setSelectedBackgroundImage(String selectedBackgroundImage) {
        SelectedBackgroundImage = selectedBackgroundImage;
    }

    public Integer getSeparatorType() {
        return SeparatorType;
    }

    public void setSeparatorType(Integer separatorType) {
        SeparatorType = separatorType;
    }

    public String getSeparatorColor() {
        return SeparatorColor;
    }

    public void setSeparatorColor(String separatorColor) {
        SeparatorColor = separatorColor;
    }

    public String getSelectedDetailColor() {
        return SelectedDetailColor;
    }

    public void setSelectedDetailColor(String selectedDetailColor) {
        SelectedDetailColor = selectedDetailColor;
    }

    /**
     * Body is a single string column, and no format is imposed on it here.
     */
    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public Float getBackgroundAlpha() {
        return BackgroundAlpha;
    }

    public void setBackgroundAlpha(Float backgroundAlpha) {
        BackgroundAlpha = backgroundAlpha;
    }

    public Float getSelectedBackgroundAlpha() {
        return SelectedBackgroundAlpha;
    }

    public void setSelectedBackgroundAlpha(Float selectedBackgroundAlpha) {
        SelectedBackgroundAlpha = selectedBackgroundAlpha;
    }

    public boolean getIsBodyAttributable() {
        return IsBodyAttributable;
    }

    public void setIsBodyAttributable(boolean isBodyAttributable) {
        IsBodyAttributable = isBodyAttributable;
    }

    public boolean isTintIcon() {
        return TintIcon;
    }

    public void setTintIcon(boolean tintIcon) {
        TintIcon = tintIcon;
    }
}
