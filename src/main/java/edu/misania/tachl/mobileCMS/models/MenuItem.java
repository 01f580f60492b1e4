package edu.misania.tachl.mobileCMS.models;

import java.io.Serializable;

/**
 * An entry of a menu, leading to its target item. On an image map, ShapeType and Coordinates give
 * the area of the menu image that opens it.
 */
public class MenuItem implements Serializable {
    /** A rectangle: "left,top,right,bottom". */
    public static final int SHAPE_RECTANGLE = 1;
    /** A circle: "centreX,centreY,radius". */
    public static final int SHAPE_CIRCLE = 2;

    private int ItemId;
    private String ItemText;
    private Integer TargetItemId;
    private Integer SelectedMenuItemId;
    private Integer NavigationTypeId;
    private Integer TransitionTypeId;
    private Integer ShapeType;
    private String Coordinates;
    private Item TargetItem;

    public int getItemId() {
        return ItemId;
    }

    public String getItemText() {
        return ItemText;
    }

    public Integer getTargetItemId() {
        return TargetItemId;
    }

    public Integer getSelectedMenuItemId() {
        return SelectedMenuItemId;
    }

    public Integer getNavigationTypeId() {
        return NavigationTypeId;
    }

    public Integer getTransitionTypeId() {
        return TransitionTypeId;
    }

    public Integer getShapeType() {
        return ShapeType;
    }

    public String getCoordinates() {
        return Coordinates;
    }

    public Item getTargetItem() {
        return TargetItem;
    }

    public void setTargetItem(Item targetItem) {
        TargetItem = targetItem;
    }
}
