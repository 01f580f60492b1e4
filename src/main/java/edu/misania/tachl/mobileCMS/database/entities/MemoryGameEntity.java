package edu.misania.tachl.mobileCMS.database.entities;

/**
 * Carries only the game id, which reads 0 until set.
 */
public class MemoryGameEntity {

    private int GameId;

    public int getGameId() {
        return GameId;
    }

    public void setGameId(int gameId) {
        GameId = gameId;
    }
}
