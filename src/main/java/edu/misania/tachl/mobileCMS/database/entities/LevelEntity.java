/*
 * Plain holder for a level's id, level number, name and points, with no Room annotations and no
 * checks in its accessors.
 */
package edu.misania.tachl.mobileCMS.database.entities;

public class LevelEntity {

    private int LevelId;
    /**
     * LevelNumber and Points are primitive ints, so both read 0 until set and can never be null.
     */
    private int LevelNumber;
    private String Name;
    private int Points;

    public int getLevelId() {
        return LevelId;
    }

    public void setLevelId(int levelId) {
        LevelId = levelId;
    }

    public int getLevelNumber() {
        return LevelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        LevelNumber = levelNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getPoints() {
        return Points;
    }

    public void setPoints(int points) {
        Points = points;
    }
}
