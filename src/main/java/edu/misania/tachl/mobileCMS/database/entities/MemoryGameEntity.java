/*
 * Room mapping for memory_games, whose only column is the key, stored as recordId. A row keeps
 * nothing beyond its id.
 */
package edu.misania.tachl.mobileCMS.database.entities;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "memory_games")
public class MemoryGameEntity {

    @PrimaryKey
    @ColumnInfo(name = "recordId")
    private int GameId;

    public int getGameId() {
        return GameId;
    }

    public void setGameId(int gameId) {
        GameId = gameId;
    }
}
