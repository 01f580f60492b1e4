/*
 * Plain holder for a navigation record. It holds an item id, a template id, a target item id and a
 * priority, a logic expression with components, and navigation and transition type ids. It also
 * holds button text, image, font and colors. It has no Room annotations, so Room creates no table
 * from it by itself, and its accessors are pass-throughs with no validation.
 */
package edu.misania.tachl.mobileCMS.database.entities;

public class ItemNavigationEntity {

    private int NavigationId;
    /**
     * ItemId is boxed and may be null, while TemplateId is a primitive that reads 0 when unset.
     * Callers must null-check ItemId before unboxing it into an int, or a NullPointerException is
     * thrown.
     */
    private Integer ItemId;
    private int TemplateId;
    /**
     * Unlike the field of this name in ItemLogicEntity, TargetItemId here is a primitive, so it
     * always holds a number, which is 0 if never set.
     */
    private int TargetItemId;
    /**
     * This class only stores the priority number. It neither sorts records nor checks the range,
     * so 0 and negative values are kept as given.
     */
    private int Priority;
    private String LogicExpression;
    private String LogicComponents;
    private Integer NavigationTypeId;
    private Integer TransitionTypeId;
    /**
     * The button text, image, font, size and color fields are all nullable, and a new instance
     * holds null for each until it is set.
     */
    private String ButtonText;
    private String ButtonImage;
    private Integer ButtonFontId;
    private Integer ButtonFontSize;
    private String ButtonColor;
    private String ButtonBackgroundColor;
    /**
     * This field is boxed and null by default, the same as the field of this name in
     * ItemLogicEntity and MenuItemEntity.
     */
    private Integer SelectedMenuItemId;

    public int getNavigationId() {
        return NavigationId;
    }

    public void setNavigationId(int navigationId) {
        NavigationId = navigationId;
    }

    public Integer getItemId() {
        return ItemId;
    }

    public void setItemId(Integer itemId) {
        ItemId = itemId;
    }

    public int getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(int templateId) {
        TemplateId = templateId;
    }

    public int getTargetItemId() {
        return TargetItemId;
    }

    public void setTargetItemId(int targetItemId) {
        TargetItemId = targetItemId;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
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

    public String getButtonText() {
        return ButtonText;
    }

    public void setButtonText(String buttonText) {
        ButtonText = buttonText;
    }

    public String getButtonImage() {
        return ButtonImage;
    }

    public void setButtonImage(String buttonImage) {
        ButtonImage = buttonImage;
    }

    public Integer getButtonFontId() {
        return ButtonFontId;
    }

    public void setButtonFontId(Integer buttonFontId) {
        ButtonFontId = buttonFontId;
    }

    public Integer getButtonFontSize() {
        return ButtonFontSize;
    }

    public void setButtonFontSize(Integer buttonFontSize) {
        ButtonFontSize = buttonFontSize;
    }

    public String getButtonColor() {
        return ButtonColor;
    }

    public void setButtonColor(String buttonColor) {
        ButtonColor = buttonColor;
    }

    public String getButtonBackgroundColor() {
        return ButtonBackgroundColor;
    }

    public void setButtonBackgroundColor(String buttonBackgroundColor) {
        ButtonBackgroundColor = buttonBackgroundColor;
    }

    public Integer getSelectedMenuItemId() {
        return SelectedMenuItemId;
    }

    public void setSelectedMenuItemId(Integer selectedMenuItemId) {
        SelectedMenuItemId = selectedMenuItemId;
    }
}
