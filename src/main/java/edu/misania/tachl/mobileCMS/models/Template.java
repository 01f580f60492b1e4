package edu.misania.tachl.mobileCMS.models;

import android.app.Activity;

import edu.misania.tachl.mobileCMS.tools.common.ItemFragment;
import edu.misania.tachl.mobileCMS.tools.memory_game.MemoryGameActivity;
import edu.misania.tachl.mobileCMS.tools.memory_game.MemoryGameFragment;
import edu.misania.tachl.mobileCMS.tools.menu.ImageMapMenuActivity;
import edu.misania.tachl.mobileCMS.tools.menu.ImageMapMenuFragment;
import edu.misania.tachl.mobileCMS.tools.menu.TabBarTopMenuFragment;
import edu.misania.tachl.mobileCMS.tools.video.VideoActivity;
import edu.misania.tachl.mobileCMS.tools.video.VideoFragment;

/**
 * The screens that show an item, by the server's TemplateId: the activity that opens the item on
 * its own and the fragment that shows it inside another item. The tab-bar menu is only shown
 * inside another item, so it has no activity.
 */
public enum Template {
    ImageMapMenu(1, ImageMapMenuActivity.class),
    TabBarTopMenu(2, null),
    Video(3, VideoActivity.class),
    MemoryGame(4, MemoryGameActivity.class);

    private final int templateId;
    private final Class<? extends Activity> itemTemplateActivityClass;

    Template(int templateId, Class<? extends Activity> itemTemplateActivityClass) {
        this.templateId = templateId;
        this.itemTemplateActivityClass = itemTemplateActivityClass;
    }

    public Class<? extends Activity> getItemTemplateActivityClass() {
        return itemTemplateActivityClass;
    }

    public ItemFragment getItemFragment(Item item) {
        switch (this) {
            case ImageMapMenu:
                return ImageMapMenuFragment.newInstance((Menu) item);
            case TabBarTopMenu:
                return TabBarTopMenuFragment.newInstance((Menu) item);
            case Video:
                return VideoFragment.newInstance((Video) item);
            default:
                return MemoryGameFragment.newInstance((MemoryGame) item);
        }
    }

    /**
     * Returns the template with this id, or null when there is none.
     */
    public static Template fromId(int templateId) {
        for (Template template : values()) {
            if (template.templateId == templateId) {
                return template;
            }
        }
        return null;
    }
}
