/*
 * Maps dialog_cards: each row links a card id to its deck through deckId and carries an int
 * priority. The field names differ from the column names.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Holds one card of a dialog card deck, linked by DeckId.
 */
@Entity(tableName = "dialog_cards")
public class DialogCardEntity {

    @PrimaryKey
    @ColumnInfo(name = "dialogCardId")
    private int CardId;
    /**
     * No foreign key is declared, so a card may name a deck that has no row.
     */
    @ColumnInfo(name = "deckId")
    private int DeckId;
    /**
     * A plain int that defaults to 0 when never set.
     */
    @ColumnInfo(name = "priority")
    private int Priority;

    public int getCardId() {
        return CardId;
    }

    public void setCardId(int cardId) {
        CardId = cardId;
    }

    public int getDeckId() {
        return DeckId;
    }

    public void setDeckId(int deckId) {
        DeckId = deckId;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }
}
