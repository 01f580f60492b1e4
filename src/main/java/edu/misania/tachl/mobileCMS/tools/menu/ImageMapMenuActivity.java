/*
 * Hosts an image-map menu in the shared item layout. init reads the Menu passed as the "item"
 * intent extra, marks it as root and first item, and hands it to the base activity. onCreate adds
 * the menu fragment only on a fresh start. Back presses reach the fragment first.
 */
package edu.misania.tachl.mobileCMS.tools.menu;

import android.os.Bundle;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Menu;
import edu.misania.tachl.mobileCMS.tools.common.ItemActivity;

public class ImageMapMenuActivity extends ItemActivity {
    Menu menu;
    ImageMapMenuFragment imageMapMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_item);

        init();

        if (savedInstanceState == null) {
            imageMapMenuFragment = ImageMapMenuFragment.newInstance(menu);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.itemLayout, imageMapMenuFragment).commit();
        } else {
            // After recreation the restored fragment is found by container id, so no second copy
            // is added.
            imageMapMenuFragment = (ImageMapMenuFragment) getSupportFragmentManager().findFragmentById(R.id.itemLayout);
        }
    }

    protected void init(){
        super.init();
        menu = (Menu) getIntent().getSerializableExtra("item");
        menu.setRootItem(true);
        menu.setFirstItem(true);
        setItem(menu);
        setTheme();
    }

    @Override
    public void onBackPressed() {
        // The default back action runs only when the fragment does not handle the press.
        if (!imageMapMenuFragment.onBackPressed()){
            super.onBackPressed();
        }
    }
}
