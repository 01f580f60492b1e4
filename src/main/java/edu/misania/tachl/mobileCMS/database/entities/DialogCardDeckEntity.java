package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Carries only the dialog card deck id, which reads 0 until set.
 */
@Entity(tableName = "item_dialog_decks")
public class DialogCardDeckEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int DeckId;

    public int getDeckId() {
        return DeckId;
    }

    public void setDeckId(int deckId) {
        DeckId = deckId;
    }
}
