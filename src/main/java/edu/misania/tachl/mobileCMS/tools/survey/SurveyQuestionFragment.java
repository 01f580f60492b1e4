package edu.misania.tachl.mobileCMS.tools.survey;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.Fragment;

import edu.misania.tachl.mobileCMS.models.Survey;
import edu.misania.tachl.mobileCMS.models.SurveyAnswer;
import edu.misania.tachl.mobileCMS.models.SurveyQuestion;
import edu.misania.tachl.mobileCMS.providers.SettingsProvider;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;

import java.util.List;

/**
 * Base of the survey question screens. A caller creates one through its newInstance(question,
 * survey), shows it and reads getAnswers(). The question and survey come from the argument bundle,
 * and the settings from the application, which is a SettingsProvider.
 */
public abstract class SurveyQuestionFragment extends Fragment {

    private SurveyQuestion question;
    private Survey survey;
    private View view;

    protected void init(View view) {
        this.view = view;
        question = (SurveyQuestion) getArguments().getSerializable("question");
        survey = (Survey) getArguments().getSerializable("survey");
    }

    /**
     * Applies the survey's body background to the screen.
     */
    protected void setTheme() {
        if (survey.getBodyBackgroundColor() != null) {
            view.setBackgroundColor(Color.parseColor(survey.getBodyBackgroundColor()));
        }
    }

    protected Survey getSurvey() {
        return survey;
    }

    protected SurveyQuestion getQuestion() {
        return question;
    }

    protected AppSettings getAppSettings() {
        return ((SettingsProvider) getActivity().getApplicationContext()).provideAppSettings();
    }

    protected abstract List<SurveyAnswer> getAnswers();
}
