package edu.misania.tachl.mobileCMS.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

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

import java.util.List;

@Dao
public abstract class ItemDao {


    /**
     * The existence queries return the matching id, or 0 when no row matches, so any nonzero
     * result means the row is present. A row whose id is itself 0 reads as absent and takes the
     * insert path, where REPLACE overwrites it.
     */
    private boolean toBoolean(int value) {
        return value != 0;
    }

    /**
     * Writes a complete quiz item, which consists of a header record in the items table
     * and a quiz record. If the item header already exists both records are updated,
     * otherwise both are inserted.
     */
    @Transaction
    public void upsertQuiz(ItemEntity itemEntity, QuizEntity quizEntity) {
        // Only the header's existence is checked. When it exists, the quiz record is assumed to
        // exist as well, because updateQuiz matches on the primary key and changes nothing when no
        // row matches. A header stored without its quiz record therefore stays without one on this
        // path. The same rule holds for every other upsert in this class.
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateQuiz(quizEntity);
        }
        else {
            // On the insert path the header is written before the type record, and every upsert
            // keeps this order.
            insertItem(itemEntity);
            insertQuiz(quizEntity);
        }
    }

    /**
     * Writes a complete video item (item header and video record), updating both
     * if the item header already exists and inserting both otherwise.
     */
    @Transaction
    public void upsertVideo(ItemEntity itemEntity, VideoEntity videoEntity) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateVideo(videoEntity);
        }
        else {
            insertItem(itemEntity);
            insertVideo(videoEntity);
        }
    }

    /**
     * Writes a complete survey item (item header and survey record), updating both
     * if the item header already exists and inserting both otherwise.
     */
    @Transaction
    public void upsertSurvey(ItemEntity itemEntity, SurveyEntity surveyEntity) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateSurvey(surveyEntity);
        }
        else {
            insertItem(itemEntity);
            insertSurvey(surveyEntity);
        }
    }

    /**
     * Writes a complete message item (item header and message record), updating both
     * if the item header already exists and inserting both otherwise.
     */
    @Transaction
    public void upsertMessage(ItemEntity itemEntity, MessageEntity messageEntity) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateMessage(messageEntity);
        }
        else {
            insertItem(itemEntity);
            insertMessage(messageEntity);
        }
    }

    /**
     * Writes a complete content item (item header and content record), updating both
     * if the item header already exists and inserting both otherwise.
     */
    @Transaction
    public void upsertContent(ItemEntity itemEntity, ContentEntity contentEntity) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateContent(contentEntity);
        }
        else {
            insertItem(itemEntity);
            insertContent(contentEntity);
        }
    }

    /**
     * Writes a complete agreement item (item header and agreement record), updating both
     * if the item header already exists and inserting both otherwise.
     */
    @Transaction
    public void upsertAgreement(ItemEntity itemEntity, AgreementEntity agreementEntity) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateAgreement(agreementEntity);
        }
        else {
            insertItem(itemEntity);
            insertAgreement(agreementEntity);
        }
    }

    /**
     * Writes a complete menu item (item header, menu record and menu entries).
     * If the item header already exists the header and menu are updated and each entry
     * is updated or inserted individually; otherwise everything is inserted.
     */
    @Transaction
    public void upsertMenu(ItemEntity itemEntity, MenuEntity menuEntity, List<MenuItemEntity> menuItems) {
        // An empty entry list on a first write still inserts the header and the menu record,
        // leaving a menu with no entries.
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateMenu(menuEntity);
            // With an empty list, only the header and the menu record are rewritten, and every
            // stored entry is left as it was.
            for (MenuItemEntity menuItemEntity: menuItems) {
                // Each entry is looked up on its own, so one list may mix new and already stored
                // entries. Entries stored for this menu but absent from the list are neither
                // updated nor deleted, so removing an entry from the list does not remove it from
                // the table.
                if (toBoolean(menuItemExists(menuItemEntity.getItemId()))) {
                    updateMenuItem(menuItemEntity);
                }
                else {
                    insertMenuItem(menuItemEntity);
                }
            }
        }
        else {
            insertItem(itemEntity);
            insertMenu(menuEntity);
            // On a first write nothing is looked up and the list is inserted as given. Two entries
            // with the same key end with the later one stored, because REPLACE overwrites the
            // earlier row.
            for (MenuItemEntity menuItemEntity: menuItems) {
                insertMenuItem(menuItemEntity);
            }
        }
    }

    /**
     * Writes a complete accordion item (item header, accordion record and sections).
     * If the item header already exists the header and accordion are updated and each section
     * is updated or inserted individually; otherwise everything is inserted.
     */
    @Transaction
    public void upsertAccordion(ItemEntity itemEntity, AccordionEntity accordionEntity, List<AccordionSectionEntity> sectionEntities) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateAccordion(accordionEntity);
            for (AccordionSectionEntity accordionSectionEntity: sectionEntities) {
                // Sections follow the same per-row rule as menu entries. Each is updated or
                // inserted by its own id, and stored sections missing from the list remain in
                // accordion_sections.
                if (toBoolean(accordionSectionExists(accordionSectionEntity.getSectionId()))) {
                    updateAccordionSection(accordionSectionEntity);
                }
                else {
                    insertAccordionSection(accordionSectionEntity);
                }
            }
        }
        else {
            insertItem(itemEntity);
            insertAccordion(accordionEntity);
            for (AccordionSectionEntity accordionSectionEntity: sectionEntities) {
                insertAccordionSection(accordionSectionEntity);
            }
        }
    }

    /**
     * Writes a complete resource item (item header and resource record), updating both
     * if the item header already exists and inserting both otherwise.
     */
    @Transaction
    public void upsertResource(ItemEntity itemEntity, ResourceEntity resourceEntity) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateResource(resourceEntity);
        }
        else {
            insertItem(itemEntity);
            insertResource(resourceEntity);
        }
    }

    /**
     * Writes a complete custom item (item header and custom item record), updating both
     * if the item header already exists and inserting both otherwise.
     */
    @Transaction
    public void upsertCustomItem(ItemEntity itemEntity, CustomItemEntity customItemEntity) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateCustomItem(customItemEntity);
        }
        else {
            insertItem(itemEntity);
            insertCustomItem(customItemEntity);
        }
    }

    /**
     * Writes a complete memory game item (item header and memory game record), updating both
     * if the item header already exists and inserting both otherwise.
     */
    @Transaction
    public void upsertMemoryGame(ItemEntity itemEntity, MemoryGameEntity memoryGameEntity) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateMemoryGame(memoryGameEntity);
        }
        else {
            insertItem(itemEntity);
            insertMemoryGame(memoryGameEntity);
        }
    }

    /**
     * Writes a complete dialog card deck item (item header, deck record and cards).
     * If the item header already exists the header and deck are updated and each card
     * is updated or inserted individually; otherwise everything is inserted.
     */
    @Transaction
    public void upsertDialogCardDeck(ItemEntity itemEntity, DialogCardDeckEntity dialogCardDeckEntity, List<DialogCardEntity> dialogCardEntities) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateDialogCardDeck(dialogCardDeckEntity);
            for (DialogCardEntity dialogCardEntity: dialogCardEntities) {
                // Cards follow the same per-row rule as menu entries. Cards dropped from the list
                // stay in dialog_cards and are still returned for the deck.
                if (toBoolean(dialogCardExists(dialogCardEntity.getCardId()))) {
                    updateDialogCard(dialogCardEntity);
                }
                else {
                    insertDialogCard(dialogCardEntity);
                }
            }
        }
        else {
            insertItem(itemEntity);
            insertDialogCardDeck(dialogCardDeckEntity);
            for (DialogCardEntity dialogCardEntity: dialogCardEntities) {
                insertDialogCard(dialogCardEntity);
            }
        }
    }

    /**
     * Writes a complete form item (item header, form record, fields and field options).
     * If the item header already exists the header and form are updated and each field and
     * option is updated or inserted individually; otherwise everything is inserted.
     */
    @Transaction
    public void upsertForm(ItemEntity itemEntity, FormEntity formEntity, List<FormFieldEntity> formFieldEntities, List<FormFieldOptionEntity> formFieldOptionEntities) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateForm(formEntity);
            for (FormFieldEntity formFieldEntity: formFieldEntities) {
                // Fields are checked one by one like menu entries. A field left out of the list
                // keeps its stored row and its options.
                if (toBoolean(formFieldExists(formFieldEntity.getFieldId()))) {
                    updateFormField(formFieldEntity);
                }
                else {
                    insertFormField(formFieldEntity);
                }
            }
            // Options are written after all fields, as one flat list covering every field of the
            // form. Each option is matched by its own id only, so an option whose field is not in
            // formFieldEntities is still written.
            for (FormFieldOptionEntity formFieldOptionEntity: formFieldOptionEntities) {
                if (toBoolean(formFieldOptionExists(formFieldOptionEntity.getOptionId()))) {
                    updateFormFieldOption(formFieldOptionEntity);
                }
                else {
                    insertFormFieldOption(formFieldOptionEntity);
                }
            }
        }
        else {
            insertItem(itemEntity);
            insertForm(formEntity);
            // On a first write, fields are inserted before options, matching the order used on the
            // update path.
            for (FormFieldEntity formFieldEntity: formFieldEntities) {
                insertFormField(formFieldEntity);
            }
            for (FormFieldOptionEntity formFieldOptionEntity: formFieldOptionEntities) {
                insertFormFieldOption(formFieldOptionEntity);
            }
        }
    }

    /**
     * Writes a complete achievement item (item header and achievement record), updating both
     * if the item header already exists and inserting both otherwise.
     */
    @Transaction
    public void upsertAchievementItem (ItemEntity itemEntity, AchievementItemEntity achievementItemEntity) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updateAchievementItem(achievementItemEntity);
        }
        else {
            insertItem(itemEntity);
            insertAchievementItem(achievementItemEntity);
        }
    }

    /**
     * Writes a complete pager item (item header, pager record and pages).
     * If the item header already exists the header and pager are updated and each page
     * is updated or inserted individually; otherwise everything is inserted.
     */
    @Transaction
    public void upsertPager(ItemEntity itemEntity, PagerEntity pagerEntity, List<PagerItemEntity> pagerItemEntities) {
        if (toBoolean(itemExists(itemEntity.getItemId()))) {
            updateItem(itemEntity);
            updatePager(pagerEntity);
            for (PagerItemEntity pagerItemEntity: pagerItemEntities) {
                // Pages follow the same per-row rule as menu entries. Stored pages missing from
                // the list remain in pager_items and keep their page numbers.
                if (toBoolean(pagerItemExists(pagerItemEntity.getItemId()))) {
                    updatePagerItem(pagerItemEntity);
                }
                else {
                    insertPagerItem(pagerItemEntity);
                }
            }
        }
        else {
            insertItem(itemEntity);
            insertPager(pagerEntity);
            for (PagerItemEntity pagerItemEntity : pagerItemEntities) {
                insertPagerItem(pagerItemEntity);
            }
        }
    }

    //insertion functions
    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertItem(ItemEntity itemEntity);

    /**
     * With REPLACE, SQLite deletes a conflicting row and inserts a new one, so every column takes
     * its value from the passed entity and none is kept from the old row. A leftover record under
     * the same key is overwritten instead of failing the transaction.
     */
    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertQuiz(QuizEntity quizEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertVideo(VideoEntity videoEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertSurvey(SurveyEntity surveyEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertMessage(MessageEntity messageEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertContent(ContentEntity contentEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAgreement(AgreementEntity agreementEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertMenu(MenuEntity menuEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertMenuItem(MenuItemEntity menuItemEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAccordion(AccordionEntity accordionEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAccordionSection(AccordionSectionEntity accordionSectionEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertResource(ResourceEntity resourceEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCustomItem(CustomItemEntity customItemEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertMemoryGame(MemoryGameEntity memoryGameEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertDialogCardDeck(DialogCardDeckEntity dialogCardDeckEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertDialogCard(DialogCardEntity dialogCardEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertForm(FormEntity formEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFormField(FormFieldEntity formFieldEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertFormFieldOption(FormFieldOptionEntity formFieldOptionEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAchievementItem(AchievementItemEntity achievementItemEntity);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPager(PagerEntity pagerEntity);

    /**
     * REPLACE here keeps the first-write path of upsertPager from failing when a page with the
     * same key is already stored.
     */
    @Insert (onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertPagerItem(PagerItemEntity pagerItemEntity);

    //update functions
    @Update
    public abstract void updateItem(ItemEntity itemEntity);

    @Update
    public abstract void updateQuiz(QuizEntity quizEntity);

    @Update
    public abstract void updateVideo(VideoEntity videoEntity);

    @Update
    public abstract void updateSurvey(SurveyEntity surveyEntity);

    @Update
    public abstract void updateMessage(MessageEntity messageEntity);

    @Update
    public abstract void updateContent(ContentEntity contentEntity);

    @Update
    public abstract void updateAgreement(AgreementEntity agreementEntity);

    @Update
    public abstract void updateMenu(MenuEntity menuEntity);

    @Update
    public abstract void updateMenuItem(MenuItemEntity menuItemEntity);

    @Update
    public abstract void updateAccordion(AccordionEntity accordionEntity);

    @Update
    public abstract void updateAccordionSection(AccordionSectionEntity accordionSectionEntity);

    @Update
    public abstract void updateResource(ResourceEntity resourceEntity);

    @Update
    public abstract void updateCustomItem(CustomItemEntity customItemEntity);

    @Update
    public abstract void updateMemoryGame(MemoryGameEntity memoryGameEntity);

    @Update
    public abstract void updateDialogCardDeck(DialogCardDeckEntity dialogCardDeckEntity);

    @Update
    public abstract void updateDialogCard(DialogCardEntity dialogCardEntity);

    @Update
    public abstract void updateForm(FormEntity formEntity);

    @Update
    public abstract void updateFormField(FormFieldEntity formFieldEntity);

    @Update
    public abstract void updateFormFieldOption(FormFieldOptionEntity formFieldOptionEntity);

    @Update
    public abstract void updateAchievementItem(AchievementItemEntity achievementItemEntity);

    @Update
    public abstract void updatePager(PagerEntity pagerEntity);

    @Update
    public abstract void updatePagerItem(PagerItemEntity pagerItemEntity);

    /**
     * Looks up an item header record by its id.
     * Returns the id if the record exists, or 0 if it does not.
     */
    @Query (
            "SELECT itemId" +
            " FROM items" +
            " WHERE itemId = :itemId"
    )
    public abstract int itemExists(int itemId);

    /**
     * Looks up a menu entry by its id.
     * Returns the id if the record exists, or 0 if it does not.
     */
    @Query (
            "SELECT menuItemId" +
            " FROM menu_items" +
            " WHERE menuItemId = :menuItemId"
    )
    public abstract int menuItemExists(int menuItemId);

    /**
     * Looks up an accordion section by its id.
     * Returns the id if the record exists, or 0 if it does not.
     */
    @Query (
            "SELECT accordionSectionId" +
            " FROM accordion_sections" +
            " WHERE accordionSectionId = :accordionSectionId"
    )
    public abstract int accordionSectionExists(int accordionSectionId);

    /**
     * Looks up a dialog card by its id.
     * Returns the id if the record exists, or 0 if it does not.
     */
    @Query (
            "SELECT dialogCardId" +
            " FROM dialog_cards" +
            " WHERE dialogCardId = :dialogCardId"
    )
    public abstract int dialogCardExists(int dialogCardId);

    /**
     * Looks up a form field by its id.
     * Returns the id if the record exists, or 0 if it does not.
     */
    @Query (
            "SELECT formFieldId" +
            " FROM form_fields" +
            " WHERE formFieldId = :formFieldId"
    )
    public abstract int formFieldExists(int formFieldId);

    /**
     * Looks up a form field option by its id.
     * Returns the id if the record exists, or 0 if it does not.
     */
    @Query (
            "SELECT formFieldOptionId" +
            " FROM form_field_options" +
            " WHERE formFieldOptionId = :formFieldOptionId"
    )
    public abstract int formFieldOptionExists(int formFieldOptionId);

    /**
     * Looks up a pager page by its id.
     * Returns the id if the record exists, or 0 if it does not.
     */
    @Query (
            "SELECT pagerItemId" +
            " FROM pager_items" +
            " WHERE pagerItemId = :pagerItemId"
    )
    public abstract int pagerItemExists(int pagerItemId);

/**
 * Returns the item header record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM items" +
        " WHERE itemId = :itemId"
)
public abstract ItemEntity getItem(int itemId);

/**
 * Returns the quiz record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_quizzes" +
        " WHERE recordId = :recordId"
)
public abstract QuizEntity getQuiz(int recordId);

/**
 * Returns the video record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_videos" +
        " WHERE recordId = :recordId"
)
public abstract VideoEntity getVideo(int recordId);

/**
 * Returns the survey record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_surveys" +
        " WHERE recordId = :recordId"
)
public abstract SurveyEntity getSurvey(int recordId);

/**
 * Returns the message record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_messages" +
        " WHERE recordId = :recordId"
)
public abstract MessageEntity getMessage(int recordId);

/**
 * Returns the content record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_content" +
        " WHERE recordId = :recordId"
)
public abstract ContentEntity getContent(int recordId);

/**
 * Returns the agreement record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_agreements" +
        " WHERE recordId = :recordId"
)
public abstract AgreementEntity getAgreement(int recordId);

/**
 * Returns the menu record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_menus" +
        " WHERE recordId = :recordId"
)
public abstract MenuEntity getMenu(int recordId);

/**
 * Returns the entries of the given menu, ordered by position.
 */
@Query (
        "SELECT *" +
        " FROM menu_items" +
        " WHERE menuId = :menuId" +
        " ORDER BY position ASC"
)
public abstract List<MenuItemEntity> getMenuItems(int menuId);

/**
 * Returns the accordion record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_accordions" +
        " WHERE recordId = :recordId"
)
public abstract AccordionEntity getAccordion(int recordId);

/**
 * Returns the sections of the given accordion, ordered by position.
 */
@Query (
        "SELECT *" +
        " FROM accordion_sections" +
        " WHERE accordionId = :accordionId" +
        " ORDER BY position ASC"
)
public abstract List<AccordionSectionEntity> getAccordionSections(int accordionId);

/**
 * Returns the resource record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_resources" +
        " WHERE recordId = :recordId"
)
public abstract ResourceEntity getResource(int recordId);

/**
 * Returns the custom item record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM custom_items" +
        " WHERE recordId = :recordId"
)
public abstract CustomItemEntity getCustomItem(int recordId);

/**
 * Returns the memory game record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM memory_games" +
        " WHERE recordId = :recordId"
)
public abstract MemoryGameEntity getMemoryGame(int recordId);

/**
 * Returns the dialog card deck record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_dialog_decks" +
        " WHERE recordId = :recordId"
)
public abstract DialogCardDeckEntity getDialogCardDeck(int recordId);

/**
 * Returns the cards of the given deck, highest priority first.
 */
@Query (
        "SELECT *" +
        " FROM dialog_cards" +
        " WHERE deckId = :deckId" +
        " ORDER BY priority DESC"
)
public abstract List<DialogCardEntity> getDialogCards(int deckId);

/**
 * Returns the form record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_forms" +
        " WHERE recordId = :recordId"
)
public abstract FormEntity getForm(int recordId);

/**
 * Returns the fields of the given form, ordered by position.
 */
@Query (
        "SELECT *" +
        " FROM form_fields" +
        " WHERE formId = :formId" +
        " ORDER BY position ASC"
)
public abstract List<FormFieldEntity> getFormFields(int formId);

/**
 * Returns the options of the given form field, ordered by position.
 */
    @Query (
            "SELECT *" +
            " FROM form_field_options" +
            " WHERE formFieldId = :formFieldId" +
            " ORDER BY position ASC"
    )
public abstract List<FormFieldOptionEntity> getFormFieldOptions(int formFieldId);

    /**
     * Returns the pager record with the given id, or null if there is none.
     */
    @Query(
            "SELECT *" +
                    " FROM item_pagers" +
                    " WHERE recordId = :recordId"
    )
    public abstract PagerEntity getPager(int recordId);

    /**
     * Returns the pages of the given pager, ordered by page number.
     */
    @Query(
            "SELECT *" +
                    " FROM pager_items" +
                    " WHERE pagerId = :pagerId" +
                    " ORDER BY pageNumber ASC"
    )
    public abstract List<PagerItemEntity> getPagerItems(int pagerId);

/**
 * Returns the achievement record with the given id, or null if there is none.
 */
@Query (
        "SELECT *" +
        " FROM item_achievements" +
        " WHERE recordId = :recordId"
)
public abstract AchievementItemEntity getAchievementItem(int recordId);

}
