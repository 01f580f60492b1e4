/*
 * Plain holder for one logic record. It carries ids for an item, an event and an action, an
 * expression string with its components, and optional target and selected menu item ids. It has no
 * Room annotations, so Room builds no table from it on its own. Its accessors copy values in and
 * out without checks.
 */
package edu.misania.tachl.mobileCMS.database.entities;

public class ItemLogicEntity {

    private int LogicId;
    private int ItemId;
    private int EventId;
    private int ActionId;
    /**
     * Expression and Components are opaque strings here, and nothing in this class parses them or
     * checks that they agree.
     */
    private String Expression;
    private String Components;
    /**
     * These two ids are boxed and may be null; unboxing them into an int without a check throws
     * NullPointerException.
     */
    private Integer TargetItemId;
    private Integer SelectedMenuItemId;

    public int getLogicId() {
        return LogicId;
    }

    public void setLogicId(int logicId) {
        LogicId = logicId;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public int getEventId() {
        return EventId;
    }

    public void setEventId(int eventId) {
        EventId = eventId;
    }

    public int getActionId() {
        return ActionId;
    }

    public void setActionId(int actionId) {
        ActionId = actionId;
    }

    public String getExpression() {
        return Expression;
    }

    public void setExpression(String expression) {
        Expression = expression;
    }

    public String getComponents() {
        return Components;
    }

    public void setComponents(String components) {
        Components = components;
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
}
