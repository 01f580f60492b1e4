package edu.misania.tachl.mobileCMS.tools.quiz;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Font;
import edu.misania.tachl.mobileCMS.models.Quiz;
import edu.misania.tachl.mobileCMS.models.QuizQuestion;
import edu.misania.tachl.mobileCMS.models.QuizResult;
import edu.misania.tachl.mobileCMS.providers.SettingsProvider;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

import java.util.List;

/**
 * Base of the quiz question screens. A caller creates one through its newInstance(question, quiz),
 * shows it and reads getAnswers(). The question and quiz come from the argument bundle, and the
 * settings from the application, which is a SettingsProvider.
 */
public abstract class QuizQuestionFragment extends Fragment {

    private QuizQuestion question;
    private Quiz quiz;
    private View view;

    protected void init(View view) {
        this.view = view;
        question = (QuizQuestion) getArguments().getSerializable("question");
        quiz = (Quiz) getArguments().getSerializable("quiz");

        // Layouts with a header row show the question there instead.
        TextView questionText = (TextView) view.findViewById(R.id.questionText);
        if (questionText != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                questionText.setText(Html.fromHtml(question.getQuestionText(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                questionText.setText(Html.fromHtml(question.getQuestionText()));
            }
        }
    }

    /**
     * Applies the quiz's body background to the screen and its body colour, font and size to the
     * question text.
     */
    protected void setTheme() {
        if (quiz.getBodyBackgroundColor() != null) {
            view.setBackgroundColor(Color.parseColor(quiz.getBodyBackgroundColor()));
        }

        TextView questionText = (TextView) view.findViewById(R.id.questionText);
        if (questionText == null) return;

        if (quiz.getBodyColor() != null) {
            questionText.setTextColor(Color.parseColor(quiz.getBodyColor()));
        }
        if (quiz.getBodyFontId() != null) {
            Font font = Font.fromId(quiz.getBodyFontId());
            if (font != null) {
                questionText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font.getFontPath()));
            }
        }
        if (quiz.getBodyFontSize() != null) {
            questionText.setTextSize(quiz.getBodyFontSize());
        }
    }

    protected Quiz getQuiz() {
        return quiz;
    }

    protected QuizQuestion getQuestion() {
        return question;
    }

    protected AppSettings getAppSettings() {
        return ((SettingsProvider) getActivity().getApplicationContext()).provideAppSettings();
    }

    protected abstract List<QuizResult> getAnswers();
}
