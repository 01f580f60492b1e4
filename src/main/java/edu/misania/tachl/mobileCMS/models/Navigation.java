package edu.misania.tachl.mobileCMS.models;

import java.io.Serializable;

/**
 * How an item is reached from a menu item: the navigation and transition types, and the menu item
 * to select when the target is itself a menu.
 */
public class Navigation implements Serializable {
    private Integer NavigationTypeId;
    private Integer TransitionTypeId;
    private Integer SelectedMenuItemId;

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

    public Integer getSelectedMenuItemId() {
        return SelectedMenuItemId;
    }

    public void setSelectedMenuItemId(Integer selectedMenuItemId) {
        SelectedMenuItemId = selectedMenuItemId;
    }
}
