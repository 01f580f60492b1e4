/*
 * Drives the quiz answer widgets inside a Robolectric activity: two list adapters for
 * single-choice questions and the drag-and-drop question fragment, each fed the same three-answer
 * question and colour set parsed from JSON. Each test builds its views and runs the main looper so
 * rows are laid out and bound. It then acts by clicking or by dispatching drag events, and checks
 * the chosen answer id, the checked and highlighted rows, and the recorded results. The row and
 * option helpers look views up by adapter position, so they only work after a layout pass.
 */
package edu.misania.tachl.mobileCMS.tools.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Quiz;
import edu.misania.tachl.mobileCMS.models.QuizQuestion;
import edu.misania.tachl.mobileCMS.models.QuizResult;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.misania.tachl.mobileCMS.providers.SettingsProvider;

@RunWith(RobolectricTestRunner.class)
public class QuizQuestionTest {

    private static final Gson GSON = new Gson();
    /**
     * The bold tag in the question text is expected to be stripped on display, giving "Which is
     * red?"; answers 1001 Sky, 1002 Apple and 1003 Grass keep this order in every list below.
     */
    private final QuizQuestion question = GSON.fromJson("{QuestionText:'Which is <b>red</b>?', AnswerImage:'a.png', SelectedAnswerImage:'s.png',"
            + " Answers:[{AnswerId:1001, AnswerText:'Sky'}, {AnswerId:1002, AnswerText:'Apple'}, {AnswerId:1003, AnswerText:'Grass'}]}", QuizQuestion.class);
    /**
     * SelectedColor is the text colour expected on the checked answer, and ListColor the one on an
     * unchecked answer.
     */
    private final Quiz quiz = GSON.fromJson("{BodyColor:'#222222', ListColor:'#333333', SelectedColor:'#D84315', SelectedBackgroundColor:'#FFE0B2'}", Quiz.class);
    /**
     * JUnit makes a new test instance per test method, so each test gets its own resumed activity
     * and freshly parsed models.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void singleChoiceGivesTheAnswerPickedLast() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter's settings come from the test application, which must implement
        // SettingsProvider or this cast throws.
        MultipleChoiceSSAdapter adapter = new MultipleChoiceSSAdapter(quiz, activity, ((SettingsProvider) RuntimeEnvironment.getApplication()).provideAppSettings());
        // The header takes position 0, so Sky, Apple and Grass sit at positions 1, 2 and 3.
        adapter.setHeader(question);
        adapter.setItems(question.getAnswers());
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Without draining the looper no rows are bound yet, and row() would dereference a null
        // view holder.
        idle();

        assertEquals("Which is red?", ((TextView) row(list, 0).findViewById(R.id.questionText)).getText().toString());
        assertEquals("Sky", option(list, 1).getText().toString());
        assertFalse(adapter.isAnswerSelected());

        // Picks Grass through its radio button, then Apple by tapping its whole row, so both input
        // paths are used and the later pick must replace the earlier one.
        option(list, 3).performClick();
        idle();
        row(list, 2).performClick();
        idle();

        assertEquals(1002, adapter.getSelectedAnswerId());
        assertTrue(option(list, 2).isChecked());
        assertFalse(option(list, 3).isChecked());
        // Apple at position 2 takes SelectedColor, while Grass, unchecked again, falls back to
        // ListColor.
        assertEquals(Color.parseColor("#D84315"), option(list, 2).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), option(list, 3).getCurrentTextColor());
    }

    @Test
    public void aPlainAnswerListShowsOnlyTheLastPickSelected() {
        // No list or body colour is set here, so unselected rows keep the layout's default text
        // colour, captured below before any click.
        Quiz plain = GSON.fromJson("{SelectedColor:'#D84315', SelectedBackgroundColor:'#FFE0B2'}", Quiz.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A list that rebinds its rows in place, with no change animation.
        list.setItemAnimator(null);
        // The older adapter takes the answers directly with no header row, so Sky, Apple and Grass
        // are at positions 0, 1 and 2.
        MultipleChoiceSSAdapterOld adapter = new MultipleChoiceSSAdapterOld(activity, question.getAnswers(), plain);
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();
        int listColour = option(list, 0).getCurrentTextColor();

        option(list, 0).performClick();
        idle();
        row(list, 1).performClick();
        idle();

        assertEquals(1002, adapter.getSelectedOptionId());
        assertEquals(Color.parseColor("#D84315"), option(list, 1).getCurrentTextColor());
        // Sky, picked first and then replaced, must lose both its highlight colour and its row
        // background.
        assertEquals(listColour, option(list, 0).getCurrentTextColor());
        assertNull(row(list, 0).getBackground());
    }

    @Test
    public void draggingTheQuestionOntoAnAnswerGivesThatAnswer() {
        // commitNow attaches the fragment synchronously, so its view exists for the lookups that
        // follow.
        DragAndDropQuestionFragment fragment = DragAndDropQuestionFragment.newInstance(question, quiz);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        TextView questionText = fragment.getView().findViewById(R.id.questionText);
        RecyclerView carousel = fragment.getView().findViewById(R.id.dragAndDropView);
        assertEquals("Which is red?", questionText.getText().toString());
        // Before any drag, the first answer already counts as chosen.
        assertEquals(1001, fragment.getAnswers().get(0).getAnswerId());

        // Starting a drag on the question text hides it while it is being carried.
        questionText.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, questionText));
        assertEquals(View.INVISIBLE, questionText.getVisibility());
        View answer = row(carousel, 1).findViewById(R.id.answerLayout);
        // An answer view has to accept the drag start by returning true; otherwise it would not
        // receive the drop that follows.
        assertTrue(answer.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, questionText)));
        assertTrue(answer.dispatchDragEvent(drag(DragEvent.ACTION_DROP, questionText)));
        // Ending the drag shows the question text again.
        questionText.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, questionText));
        idle();

        assertEquals(View.VISIBLE, questionText.getVisibility());
        assertTrue(row(carousel, 1).isSelected());
        assertFalse(row(carousel, 0).isSelected());
        // Only the answer dropped on remains, replacing the initial first answer, and it carries a
        // UTC time, a DTO time and the device's default time-zone id.
        List<QuizResult> answers = fragment.getAnswers();
        assertEquals(1, answers.size());
        assertEquals(1002, answers.get(0).getAnswerId());
        assertNotNull(answers.get(0).getAnswerDateUTC());
        assertNotNull(answers.get(0).getAnswerDateDTO());
        assertEquals(TimeZone.getDefault().getID(), answers.get(0).getAnswerDateCTZ());
    }

    @Test
    public void anAnswerScrolledIntoTheSelectedAnswersRowIsNotShownSelected() {
        // Eight answers make the carousel wider than the screen, so scrolling recycles row views
        // between answers.
        QuizQuestion many = GSON.fromJson("{QuestionText:'Which is red?', AnswerImage:'a.png', SelectedAnswerImage:'s.png',"
                + " Answers:[{AnswerId:1, AnswerText:'Sky'}, {AnswerId:2, AnswerText:'Apple'}, {AnswerId:3, AnswerText:'Grass'},"
                + " {AnswerId:4, AnswerText:'Sea'}, {AnswerId:5, AnswerText:'Snow'}, {AnswerId:6, AnswerText:'Coal'},"
                + " {AnswerId:7, AnswerText:'Sand'}, {AnswerId:8, AnswerText:'Cherry'}]}", QuizQuestion.class);
        DragAndDropQuestionFragment fragment = DragAndDropQuestionFragment.newInstance(many, quiz);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        RecyclerView carousel = fragment.getView().findViewById(R.id.dragAndDropView);
        // The first answer starts out selected.
        assertTrue(row(carousel, 0).isSelected());

        // As a finger swipes: the first answer's row leaves and comes back for an answer further on.
        for (int i = 0; i < 40; i++) {
            // Forty steps of 40 px move the carousel 1600 px sideways, far enough for the first
            // row's view to be reused for a later answer.
            carousel.scrollBy(40, 0);
            idle();
            for (int j = 0; j < carousel.getChildCount(); j++) {
                View answer = carousel.getChildAt(j);
                // Any row not marked selected must have no background on its answer text, so a
                // reused view does not keep the first answer's highlight.
                if (!answer.isSelected()) {
                    assertNull(answer.findViewById(R.id.answerText).getBackground());
                }
            }
        }
        // Scrolling alone never changes the choice, so the last answer is still unselected.
        assertFalse(row(carousel, 7).isSelected());
    }

    /**
     * Builds a drag event at the origin that carries the given source view, with the remaining
     * arguments left empty.
     */
    private static DragEvent drag(int action, View source) {
        return DragEvent.obtain(action, 0, 0, 0, 0, 0, source, null, null, null, null, false);
    }

    /**
     * Returns the bound row at this adapter position; a position that is off screen or not yet
     * laid out has no view holder, and this fails with a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RadioButton option(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.multipleChoiceOption);
    }

    /**
     * Runs every task queued on the paused main looper, so posted layouts, rebinds and click
     * effects land before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
