/*
 * Robolectric tests of ItemDao against an in-memory Room ItemDatabase, rebuilt before and closed
 * after each test so no rows carry over. Each upsert takes the shared ItemEntity header plus the
 * kind's own record, and for container kinds lists of children; the tests read both back. They
 * check that header fields survive, including a DateTime and nullable values, and that absent ids
 * read as 0 or null. They also check that upserting again replaces, and that children come back
 * sorted by their order or priority column and are merged on rewrite rather than replaced
 * wholesale.
 */
package edu.misania.tachl.mobileCMS.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

@RunWith(RobolectricTestRunner.class)
public class ItemDaoTest {

    private ItemDatabase database;
    private ItemDao dao;

    @Before
    public void openDatabase() {
        // Room refuses queries on the main thread unless allowed; these tests call the DAO
        // directly on the test thread.
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ItemDatabase.class)
                .allowMainThreadQueries().build();
        // Taken from the fresh database, so each test starts with no rows.
        dao = database.itemDao();
    }

    @After
    public void closeDatabase() {
        // Closing after each test drops the in-memory rows with the database.
        database.close();
    }

    /**
     * Every kind gets the same type id 3 here; a 0.5 alpha and a UTC time with milliseconds let
     * the read-back check float and time storage.
     */
    private static ItemEntity item(int id, String name) {
        ItemEntity item = new ItemEntity();
        item.setItemId(id);
        item.setItemTypeId(3);
        item.setName(name);
        item.setHeaderBackgroundAlpha(0.5f);
        item.setCreatedDateUTC(new DateTime(2024, 5, 6, 7, 8, 9, 10, DateTimeZone.UTC));
        return item;
    }

    @Test
    public void eachSingleRecordKindIsStoredAndReadBack() {
        // Record and header share an id, so each getter below can be called with that one number.
        QuizEntity quiz = new QuizEntity(); quiz.setQuizId(1);
        dao.upsertQuiz(item(1, "quiz"), quiz);
        VideoEntity video = new VideoEntity(); video.setVideoId(2);
        dao.upsertVideo(item(2, "video"), video);
        SurveyEntity survey = new SurveyEntity(); survey.setSurveyId(3);
        dao.upsertSurvey(item(3, "survey"), survey);
        MessageEntity message = new MessageEntity(); message.setMessageId(4); message.setMessageText("Hello");
        dao.upsertMessage(item(4, "message"), message);
        ContentEntity content = new ContentEntity(); content.setContentId(5);
        dao.upsertContent(item(5, "content"), content);
        AgreementEntity agreement = new AgreementEntity(); agreement.setAgreementId(6);
        dao.upsertAgreement(item(6, "agreement"), agreement);
        ResourceEntity resource = new ResourceEntity(); resource.setResourceId(7);
        dao.upsertResource(item(7, "resource"), resource);
        CustomItemEntity custom = new CustomItemEntity(); custom.setCustomItemId(8);
        dao.upsertCustomItem(item(8, "custom"), custom);
        MemoryGameEntity game = new MemoryGameEntity(); game.setGameId(9);
        dao.upsertMemoryGame(item(9, "game"), game);
        AchievementItemEntity achievement = new AchievementItemEntity(); achievement.setAchievementItemId(10);
        dao.upsertAchievementItem(item(10, "achievement"), achievement);

        ItemEntity header = dao.getItem(4);
        assertEquals("message", header.getName());
        assertEquals(3, header.getItemTypeId());
        assertEquals(0.5f, header.getHeaderBackgroundAlpha(), 0f);
        // Joda's DateTime.equals also compares the zone, so the stored value must come back in
        // UTC, not only at the same instant.
        assertEquals(item(4, "").getCreatedDateUTC(), header.getCreatedDateUTC());
        // Fields never set come back null, not zero.
        assertNull(header.getLastUpdatedDateUTC());
        assertNull(header.getTemplateId());
        assertEquals("Hello", dao.getMessage(4).getMessageText());
        assertEquals(1, dao.getQuiz(1).getQuizId());
        assertEquals(2, dao.getVideo(2).getVideoId());
        assertEquals(3, dao.getSurvey(3).getSurveyId());
        assertEquals(5, dao.getContent(5).getContentId());
        assertEquals(6, dao.getAgreement(6).getAgreementId());
        assertEquals(7, dao.getResource(7).getResourceId());
        assertEquals(8, dao.getCustomItem(8).getCustomItemId());
        assertEquals(9, dao.getMemoryGame(9).getGameId());
        assertEquals(10, dao.getAchievementItem(10).getAchievementItemId());
        assertEquals("achievement", dao.getItem(10).getName());
    }

    @Test
    public void missingRecordsReadAsZeroOrNull() {
        // The exists queries give 0 for a missing id and the id itself once the row exists, as the
        // last check shows.
        assertEquals(0, dao.itemExists(42));
        assertEquals(0, dao.menuItemExists(42));
        assertEquals(0, dao.formFieldOptionExists(42));
        assertNull(dao.getItem(42));
        assertNull(dao.getQuiz(42));
        // Missing children give an empty list, not null.
        assertTrue(dao.getMenuItems(42).isEmpty());

        // The quiz record's own id is left unset, yet itemExists then gives 42.
        dao.upsertQuiz(item(42, "quiz"), new QuizEntity());
        assertEquals(42, dao.itemExists(42));
    }

    @Test
    public void upsertOfTheSameRecordReplacesIt() {
        MessageEntity message = new MessageEntity();
        message.setMessageId(4);
        message.setMessageText("first");
        dao.upsertMessage(item(4, "old"), message);

        ItemEntity changed = item(4, "new");
        changed.setTemplateId(12);
        // Setting alpha to null checks that a replace writes nulls over the stored 0.5.
        changed.setHeaderBackgroundAlpha(null);
        // The same message object is reused; only its text changes between the two upserts.
        message.setMessageText("second");
        dao.upsertMessage(changed, message);

        ItemEntity header = dao.getItem(4);
        assertEquals("new", header.getName());
        assertEquals(Integer.valueOf(12), header.getTemplateId());
        assertNull(header.getHeaderBackgroundAlpha());
        assertEquals("second", dao.getMessage(4).getMessageText());
    }

    /**
     * Every entry belongs to menu 20; position goes into itemOrder, which the reads sort by.
     */
    private static MenuItemEntity entry(int id, int position, String text) {
        MenuItemEntity entry = new MenuItemEntity();
        entry.setItemId(id);
        entry.setMenuId(20);
        entry.setItemOrder(position);
        entry.setItemText(text);
        return entry;
    }

    @Test
    public void menuEntriesComeInPositionOrderAndARewriteUpdatesOrAddsEach() {
        MenuEntity menu = new MenuEntity();
        menu.setMenuId(20);
        menu.setIsBodyAttributable(true);
        // Given in order 2 then 1, read back as first, second.
        dao.upsertMenu(item(20, "menu"), menu, Arrays.asList(entry(201, 2, "second"), entry(202, 1, "first")));
        assertTrue(dao.getMenu(20).getIsBodyAttributable());
        List<MenuItemEntity> entries = dao.getMenuItems(20);
        assertEquals("first", entries.get(0).getItemText());
        assertEquals("second", entries.get(1).getItemText());

        menu.setTitleColor("#FF0000");
        // Entry 202 is left out of the rewrite yet stays; 201 is renamed and 203 added at 0, so
        // the order 0, 1, 2 reads new, first, renamed.
        dao.upsertMenu(item(20, "menu"), menu, Arrays.asList(entry(201, 2, "renamed"), entry(203, 0, "new")));
        assertEquals("#FF0000", dao.getMenu(20).getTitleColor());
        entries = dao.getMenuItems(20);
        assertEquals(3, entries.size());
        assertEquals("new", entries.get(0).getItemText());
        assertEquals("first", entries.get(1).getItemText());
        assertEquals("renamed", entries.get(2).getItemText());
    }

    @Test
    public void childrenComeInTheirQueriesOrder() {
        AccordionEntity accordion = new AccordionEntity();
        accordion.setAccordionId(30);
        AccordionSectionEntity late = new AccordionSectionEntity();
        late.setSectionId(301); late.setAccordionId(30); late.setSectionOrder(5);
        AccordionSectionEntity early = new AccordionSectionEntity();
        early.setSectionId(302); early.setAccordionId(30); early.setSectionOrder(1);
        // Sections given at orders 5 then 1 come back as 302 (order 1) then 301 (order 5).
        dao.upsertAccordion(item(30, "accordion"), accordion, Arrays.asList(late, early));
        List<AccordionSectionEntity> sections = dao.getAccordionSections(30);
        assertEquals(302, sections.get(0).getSectionId());
        assertEquals(301, sections.get(1).getSectionId());
        // The container record itself is stored alongside its children.
        assertEquals(30, dao.getAccordion(30).getAccordionId());

        DialogCardDeckEntity deck = new DialogCardDeckEntity();
        deck.setDeckId(40);
        DialogCardEntity low = new DialogCardEntity();
        low.setCardId(401); low.setDeckId(40); low.setPriority(1);
        DialogCardEntity high = new DialogCardEntity();
        high.setCardId(402); high.setDeckId(40); high.setPriority(9);
        dao.upsertDialogCardDeck(item(40, "deck"), deck, Arrays.asList(low, high));
        low.setPriority(10);
        // Only card 401 is rewritten, at priority 10; 402 stays at 9, and 401 coming first shows
        // cards sort by highest priority first.
        dao.upsertDialogCardDeck(item(40, "deck"), deck, Collections.singletonList(low));
        List<DialogCardEntity> cards = dao.getDialogCards(40);
        assertEquals(401, cards.get(0).getCardId());
        assertEquals(402, cards.get(1).getCardId());
        assertEquals(40, dao.getDialogCardDeck(40).getDeckId());

        PagerEntity pager = new PagerEntity();
        pager.setPagerId(50);
        PagerItemEntity two = new PagerItemEntity();
        two.setItemId(501); two.setPagerId(50); two.setItemOrder(2); two.setBody("two");
        PagerItemEntity one = new PagerItemEntity();
        one.setItemId(502); one.setPagerId(50); one.setItemOrder(1); one.setBody("one");
        // Pages given at orders 2 then 1 come back as one, two.
        dao.upsertPager(item(50, "pager"), pager, Arrays.asList(two, one));
        List<PagerItemEntity> pages = dao.getPagerItems(50);
        assertEquals("one", pages.get(0).getBody());
        assertEquals("two", pages.get(1).getBody());
        assertEquals(50, dao.getPager(50).getPagerId());
    }

    /**
     * An option's position goes into optionOrder, and fieldId ties it to its field.
     */
    private static FormFieldOptionEntity option(int id, int fieldId, int position, String text) {
        FormFieldOptionEntity option = new FormFieldOptionEntity();
        option.setOptionId(id);
        option.setFieldId(fieldId);
        option.setOptionOrder(position);
        option.setOptionText(text);
        return option;
    }

    @Test
    public void formFieldsComeWithTheirOptionsInPositionOrder() {
        FormEntity form = new FormEntity();
        form.setFormId(60);
        FormFieldEntity choice = new FormFieldEntity();
        choice.setFieldId(601); choice.setFormId(60); choice.setFieldOrder(2); choice.setLabel("Choice");
        FormFieldEntity name = new FormFieldEntity();
        name.setFieldId(602); name.setFormId(60); name.setFieldOrder(1); name.setLabel("Name"); name.setRequired(true);
        // Fields at orders 2 and 1 come back Name first; options for field 601 are given at orders
        // 2 and 1.
        dao.upsertForm(item(60, "form"), form, Arrays.asList(choice, name),
                Arrays.asList(option(6012, 601, 2, "No"), option(6011, 601, 1, "Yes")));

        List<FormFieldEntity> fields = dao.getFormFields(60);
        assertEquals("Name", fields.get(0).getLabel());
        // The required flag round-trips as a boolean.
        assertTrue(fields.get(0).isRequired());
        assertEquals("Choice", fields.get(1).getLabel());
        // Field 602 got no options, so its list is empty.
        assertTrue(dao.getFormFieldOptions(602).isEmpty());

        // The rewrite passes no fields and touches only options: 6012 becomes Never at order 0,
        // 6013 Maybe is added at 3, and 6011 Yes stays at 1.
        dao.upsertForm(item(60, "form"), form, Collections.emptyList(),
                Arrays.asList(option(6012, 601, 0, "Never"), option(6013, 601, 3, "Maybe")));
        List<FormFieldOptionEntity> options = dao.getFormFieldOptions(601);
        // Three options: the rewrite dropped none.
        assertEquals(3, options.size());
        assertEquals("Never", options.get(0).getOptionText());
        assertEquals("Yes", options.get(1).getOptionText());
        assertEquals("Maybe", options.get(2).getOptionText());
    }
}
