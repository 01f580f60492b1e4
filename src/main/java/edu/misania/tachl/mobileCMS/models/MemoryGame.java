package edu.misania.tachl.mobileCMS.models;

import java.util.List;

/**
 * A memory game item: each of its cards is laid out twice, face down, to be matched in pairs.
 */
public class MemoryGame extends Item {
    private int GameId;
    private List<String> Cards;

    public int getGameId() {
        return GameId;
    }

    public List<String> getCards() {
        return Cards;
    }
}
