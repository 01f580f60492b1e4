package edu.misania.tachl.mobileCMS.models;

/**
 * The kinds of items of the CMS, by the server's ItemTypeId, with the model class of each.
 */
public enum ItemType {
    Menu(1, Menu.class),
    Video(2, Video.class),
    MemoryGame(3, MemoryGame.class);

    private final int itemTypeId;
    private final Class<? extends Item> itemTypeModelClass;

    ItemType(int itemTypeId, Class<? extends Item> itemTypeModelClass) {
        this.itemTypeId = itemTypeId;
        this.itemTypeModelClass = itemTypeModelClass;
    }

    public Class<? extends Item> getItemTypeModelClass() {
        return itemTypeModelClass;
    }

    /**
     * Returns the item type with this id, or null when there is none.
     */
    public static ItemType fromId(int itemTypeId) {
        for (ItemType itemType : values()) {
            if (itemType.itemTypeId == itemTypeId) {
                return itemType;
            }
        }
        return null;
    }
}
