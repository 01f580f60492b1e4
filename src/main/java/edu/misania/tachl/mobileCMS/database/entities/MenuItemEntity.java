/*
 * Room mapping for menu_items, with one instance per row. Each row holds a menuId value, a
 * position, display text, detail text and an image, and an action id with optional target and
 * selected menu item ids. It also holds a shape type with coordinates, a logic expression with
 * components, background styling, and navigation and transition type ids. Accessors pass values
 * through unchecked.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "menu_items")
public class MenuItemEntity {

    /**
     * The key column is menuItemId. autoGenerate is not set, so an instance never given an id is
     * inserted as 0, and each new row needs setItemId called first.
     */
    @PrimaryKey
    @ColumnInfo(name = "menuItemId")
    private int ItemId;
    /**
     * No foreign key is declared, so the database does not check menuId against item_menus, whose
     * key column is recordId.
     */
    @ColumnInfo(name = "menuId")
    private int MenuId;
    private String ItemText;
    private String ItemImage;
    private String DetailText;
    /**
     * ActionId is a primitive and always holds a number, while TargetItemId and SelectedMenuItemId
     * are boxed and may be null. Unboxing either of those without a check throws
     * NullPointerException.
     */
    private int ActionId;
    private Integer TargetItemId;
    private Integer SelectedMenuItemId;
    /**
     * The order is stored in column position. This class only keeps the value and does not
     * renumber siblings when one changes.
     */
    @ColumnInfo(name = "position")
    private int ItemOrder;
    private Integer ShapeType;
    /**
     * Coordinates is free text kept alongside ShapeType, and nothing here parses it or checks it
     * against the shape.
     */
    private String Coordinates;
    private String LogicExpression;
    private String LogicComponents;
    private String BackgroundColor;
    private Float BackgroundAlpha;
    /**
     * This is the same pair of nullable type ids as in ItemNavigationEntity.
     */
    private Integer NavigationTypeId;
    private Integer TransitionTypeId;

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public int getMenuId() {
        return MenuId;
    }

    public void setMenuId(int menuId) {
        MenuId = menuId;
    }

    public String getItemText() {
        return ItemText;
    }

    public void setItemText(String itemText) {
        ItemText = itemText;
    }

    public String getItemImage() {
        return ItemImage;
    }

    public void setItemImage(String itemImage) {
        ItemImage = itemImage;
    }

    public String getDetailText() {
        return DetailText;
    }

    public void setDetailText(String detailText) {
        DetailText = detailText;
    }

    public int getActionId() {
        return ActionId;
    }

    public void setActionId(int actionId) {
        ActionId = actionId;
    }

    public Integer getTargetItemId() {
        return TargetItemId;
    }

    public void setTargetItemId(Integer targetItemId) {
        TargetItemId = targetItemId;
    }

    public Integer getSelectedMenuItemId() {
        return SelectedMenuItemId;
    }

    public void setSelectedMenuItemId(Integer selectedMenuItemId) {
        SelectedMenuItemId = selectedMenuItemId;
    }

    public int getItemOrder() {
        return ItemOrder;
    }

    public void setItemOrder(int itemOrder) {
        ItemOrder = itemOrder;
    }

    public Integer getShapeType() {
        return ShapeType;
    }

    public void setShapeType(Integer shapeType) {
        ShapeType = shapeType;
    }

    public String getCoordinates() {
        return Coordinates;
    }

    public void setCoordinates(String coordinates) {
        Coordinates = coordinates;
    }

    public String getLogicExpression() {
        return LogicExpression;
    }

    public void setLogicExpression(String logicExpression) {
        LogicExpression = logicExpression;
    }

    public String getLogicComponents() {
        return LogicComponents;
    }

    public void setLogicComponents(String logicComponents) {
        LogicComponents = logicComponents;
    }

    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        BackgroundColor = backgroundColor;
    }

    public Float getBackgroundAlpha() {
        return BackgroundAlpha;
    }

    public void setBackgroundAlpha(Float backgroundAlpha) {
        BackgroundAlpha = backgroundAlpha;
    }

    public Integer getNavigationTypeId() {
        return NavigationTypeId;
    }

    public void setNavigationTypeId(Integer navigationTypeId) {
        NavigationTypeId = navigationTypeId;
    }

    public Integer getTransitionTypeId() {
        return TransitionTypeId;
    }

    public void setTransitionTypeId(Integer transitionTypeId) {
        TransitionTypeId = transitionTypeId;
    }
}
