/*
 * Declares the Room database over twenty-two entity tables, and Room generates its implementation.
 * DateTimeConverter is registered at database level, so it applies to every entity and DAO query
 * here. A DateTime field is stored as a Long of epoch milliseconds and read back in UTC, and a
 * null stays null both ways. The schema is version 1 with exportSchema false, so no schema file is
 * written. Changing any listed entity's columns therefore needs a version bump and a migration
 * path when the database is built. An entity class that is not listed here gets no table.
 */
package edu.misania.tachl.mobileCMS.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import edu.misania.tachl.mobileCMS.database.entities.AccordionEntity;
import edu.misania.tachl.mobileCMS.database.entities.AccordionSectionEntity;
import edu.misania.tachl.mobileCMS.database.entities.AchievementItemEntity;
import edu.misania.tachl.mobileCMS.database.entities.AgreementEntity;
import edu.misania.tachl.mobileCMS.database.entities.ContentEntity;
import edu.misania.tachl.mobileCMS.database.entities.CustomItemEntity;
import edu.misania.tachl.mobileCMS.database.entities.DialogCardDeckEntity;
import edu.misania.tachl.mobileCMS.database.entities.DialogCardEntity;
import edu.misania.tachl.mobileCMS.database.entities.FormEntity;
import edu.misania.tachl.mobileCMS.database.entities.FormFieldEntity;
import edu.misania.tachl.mobileCMS.database.entities.FormFieldOptionEntity;
import edu.misania.tachl.mobileCMS.database.entities.ItemEntity;
import edu.misania.tachl.mobileCMS.database.entities.MemoryGameEntity;
import edu.misania.tachl.mobileCMS.database.entities.MenuEntity;
import edu.misania.tachl.mobileCMS.database.entities.MenuItemEntity;
import edu.misania.tachl.mobileCMS.database.entities.MessageEntity;
import edu.misania.tachl.mobileCMS.database.entities.PagerEntity;
import edu.misania.tachl.mobileCMS.database.entities.PagerItemEntity;
import edu.misania.tachl.mobileCMS.database.entities.QuizEntity;
import edu.misania.tachl.mobileCMS.database.entities.ResourceEntity;
import edu.misania.tachl.mobileCMS.database.entities.SurveyEntity;
import edu.misania.tachl.mobileCMS.database.entities.VideoEntity;

/**
 * The Room database of the item cache: one table per entity that ItemDao reads and writes.
 */
@Database(entities = {
        ItemEntity.class, QuizEntity.class, VideoEntity.class, SurveyEntity.class, MessageEntity.class,
        ContentEntity.class, AgreementEntity.class, MenuEntity.class, MenuItemEntity.class,
        AccordionEntity.class, AccordionSectionEntity.class, ResourceEntity.class, CustomItemEntity.class,
        MemoryGameEntity.class, DialogCardDeckEntity.class, DialogCardEntity.class, FormEntity.class,
        FormFieldEntity.class, FormFieldOptionEntity.class, AchievementItemEntity.class, PagerEntity.class,
        PagerItemEntity.class
}, version = 1, exportSchema = false)
@TypeConverters(DateTimeConverter.class)
public abstract class ItemDatabase extends RoomDatabase {

    // Room implements this in its generated subclass; the DAO it returns runs against this
    // database instance.
    public abstract ItemDao itemDao();
}
