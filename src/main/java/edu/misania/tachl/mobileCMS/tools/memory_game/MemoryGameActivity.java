/*
 * Hosts a memory game in the shared item layout. init reads the game passed as the "item" intent
 * extra, marks it as root and first item, and hands it to the base activity. onCreate adds the
 * game fragment only on a fresh start. Back presses go to the fragment first.
 */
package edu.misania.tachl.mobileCMS.tools.memory_game;

import android.os.Bundle;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.MemoryGame;
import edu.misania.tachl.mobileCMS.tools.common.ItemActivity;

public class MemoryGameActivity extends ItemActivity {
    MemoryGame memoryGame;
    MemoryGameFragment memoryGameFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_item);

        init();

        if (savedInstanceState == null) {
            memoryGameFragment = MemoryGameFragment.newInstance(memoryGame);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.itemLayout, memoryGameFragment).commit();
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up by container id; adding another would stack a second copy.
            memoryGameFragment = (MemoryGameFragment) getSupportFragmentManager().findFragmentById(R.id.itemLayout);
        }
    }

    protected void init(){
        super.init();
        memoryGame = (MemoryGame) getIntent().getSerializableExtra("item");
        memoryGame.setRootItem(true);
        memoryGame.setFirstItem(true);
        setItem(memoryGame);
        setTheme();
    }

    @Override
    public void onBackPressed() {
        // Falls through to the default back action only when the fragment does not handle it.
        if (!memoryGameFragment.onBackPressed()){
            super.onBackPressed();
        }
    }
}
