/*
 * Tests the survey's category question and content question fragments inside a Robolectric
 * activity, each built from question and survey models parsed from JSON. The category tests check
 * that each category gets its own spinner and that the fragment reports one answer per category,
 * with saved answers preselected. The content test checks the HTML page handed to the WebView and
 * the single timestamped answer it gives. The show helper hosts a fragment in a fresh activity and
 * drains the main looper, so its views are laid out before lookups.
 */
package edu.misania.tachl.mobileCMS.tools.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Survey;
import edu.misania.tachl.mobileCMS.models.SurveyAnswer;
import edu.misania.tachl.mobileCMS.models.SurveyQuestion;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SurveyQuestionTest {

    private static final Gson GSON = new Gson();
    // Ids past 127, so boxed ids compared by identity would split a category in two.
    private static final String OPTIONS = "QuestionText:'Your <i>week</i>', QuestionOptions:["
            + "{OptionId:501, CategoryId:200, CategoryName:'Sleep', OptionText:'Good'}, {OptionId:502, CategoryId:200, CategoryName:'Sleep', OptionText:'Poor'},"
            + "{OptionId:601, CategoryId:300, CategoryName:'Diet', OptionText:'Good'}, {OptionId:602, CategoryId:300, CategoryName:'Diet', OptionText:'Poor'}]";
    /**
     * The colour is ARGB: alpha 0x80 is 128/255 ≈ 0.502, and red, green and blue 0x11, 0x22 and
     * 0x33 are 17, 34 and 51, which the content page is expected to write as rgba(17, 34, 51,
     * 0.502); the font size of 18 is expected as 18px.
     */
    private final Survey survey = GSON.fromJson("{BodyColor:'#80112233', BodyFontSize:18}", Survey.class);

    @Test
    public void categoryQuestionGivesOneAnswerPerCategoryNullWhereNoneChosen() {
        // The four options fall into two categories, Sleep (200) and Diet (300), each with Good
        // and Poor.
        CategoryQuestionFragment fragment = CategoryQuestionFragment.newInstance(GSON.fromJson("{" + OPTIONS + "}", SurveyQuestion.class), survey);
        RecyclerView list = show(fragment).findViewById(R.id.categoryList);

        // One header row for the question plus one row per category.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Your week", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.questionText)).getText().toString());
        assertEquals("Sleep", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.categoryText)).getText().toString());
        Spinner sleep = spinner(list, 1);
        // Two options yield three entries: the spinner is expected to hold an extra entry at
        // position 0 that stands for no choice, which is why nothing is selected yet.
        assertEquals(3, sleep.getCount());
        assertNull(sleep.getSelectedItem());

        // Position 2 is Sleep's second option, Poor, id 502.
        sleep.setSelection(2);
        idle();

        List<SurveyAnswer> answers = fragment.getAnswers();
        // Diet, left without a choice, still yields an answer, with a null option id but with
        // timestamps.
        assertEquals(2, answers.size());
        assertEquals(Integer.valueOf(200), answers.get(0).getCategoryId());
        assertEquals(Integer.valueOf(502), answers.get(0).getOptionId());
        assertEquals(Integer.valueOf(300), answers.get(1).getCategoryId());
        assertNull(answers.get(1).getOptionId());
        assertNotNull(answers.get(1).getAnswerDateUTC());
        assertEquals(TimeZone.getDefault().getID(), answers.get(1).getAnswerDateCTZ());
    }

    @Test
    public void savedAnswersFillTheirCategoriesAndTheOthersTakeTheirFirstOption() {
        // A saved answer chooses Poor (602) for Diet only.
        SurveyQuestion question = GSON.fromJson("{" + OPTIONS + ", Answers:[{CategoryId:300, OptionId:602}]}", SurveyQuestion.class);
        CategoryQuestionFragment fragment = CategoryQuestionFragment.newInstance(question, survey);
        RecyclerView list = show(fragment).findViewById(R.id.categoryList);

        // Sleep has no saved answer, so it is expected at position 1, its first real option Good
        // (501), rather than on the empty entry; Diet shows its saved Poor at position 2.
        assertEquals(1, spinner(list, 1).getSelectedItemPosition());
        assertEquals(2, spinner(list, 2).getSelectedItemPosition());
        List<SurveyAnswer> answers = fragment.getAnswers();
        assertEquals(Integer.valueOf(501), answers.get(0).getOptionId());
        assertEquals(Integer.valueOf(602), answers.get(1).getOptionId());
    }

    @Test
    public void contentPageLoadsItsStyledHtmlAndAnswersWithTimeStamps() {
        ContentQuestionFragment fragment = ContentQuestionFragment.newInstance(GSON.fromJson("{Body:'<p>Take your pills</p>'}", SurveyQuestion.class), survey);
        WebView page = show(fragment).findViewById(R.id.contentWebView);

        // The most recent loadDataWithBaseURL call shows the HTML the fragment built; the asset
        // base URL lets references in that page resolve against the app's assets.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", loaded.baseUrl);
        assertTrue(loaded.data, loaded.data.contains("<body><p>Take your pills</p></body>"));
        assertTrue(loaded.data, loaded.data.contains("font-size: 18px"));
        assertTrue(loaded.data, loaded.data.contains("color: rgba(17, 34, 51, 0.502)"));

        // A content page gives one answer with neither option nor category, only the time it was
        // answered.
        List<SurveyAnswer> answers = fragment.getAnswers();
        assertEquals(1, answers.size());
        assertNull(answers.get(0).getOptionId());
        assertNull(answers.get(0).getCategoryId());
        assertNotNull(answers.get(0).getAnswerDateUTC());
        assertNotNull(answers.get(0).getAnswerDateDTO());
        assertEquals(TimeZone.getDefault().getID(), answers.get(0).getAnswerDateCTZ());
    }

    /**
     * Each call builds its own activity; commitNow and the looper drain leave the fragment's view
     * laid out and its rows bound.
     */
    private static android.view.View show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment.getView();
    }

    /**
     * Returns the category row's spinner at this adapter position; position 0 is the question
     * header, which has none.
     */
    private static Spinner spinner(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.answerList);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
