/*
 * Shows a content-only survey item: the question body is wrapped with the survey's body font, size
 * and color and rendered in a WebView. getAnswers returns a single answer that holds only time
 * stamps, with no option or category set.
 */
package edu.misania.tachl.mobileCMS.tools.survey;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Survey;
import edu.misania.tachl.mobileCMS.models.SurveyAnswer;
import edu.misania.tachl.mobileCMS.models.SurveyQuestion;
import edu.misania.tachl.mobileCMS.utils.DateUtils;
import edu.misania.tachl.mobileCMS.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ContentQuestionFragment extends SurveyQuestionFragment {

    private WebView contentView;

    public ContentQuestionFragment(){}

    public static ContentQuestionFragment newInstance(SurveyQuestion question, Survey survey){

        Bundle arguments = new Bundle();
        arguments.putSerializable("question", question);
        arguments.putSerializable("survey", survey);

        ContentQuestionFragment fragment = new ContentQuestionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tool_content_question, container, false);

        init(view);
        setTheme();

        return view;
    }

    @Override
    protected void init(View view){

        super.init(view);

        contentView  = view.findViewById(R.id.contentWebView);
        // A transparent background lets the layout behind the WebView show through.
        contentView.setBackgroundColor(Color.TRANSPARENT);

        contentView.setWebChromeClient(new WebChromeClient() {
        });

        // The styling inputs are the survey's body font id, font size and color, passed together
        // with the question's raw body HTML.
        String renderedHtml = Utils.getStyledBody(getSurvey().getBodyFontId(), getSurvey().getBodyFontSize(), getSurvey().getBodyColor(), getQuestion().getBody());

        // With the asset base URL, relative references in the HTML resolve against the app's
        // assets folder.
        contentView.loadDataWithBaseURL("file:///android_asset/", renderedHtml, "text/html", "utf-8", null);
    }

    @Override
    protected void setTheme(){

        super.setTheme();
    }

    @Override
    protected List<SurveyAnswer> getAnswers() {

        List<SurveyAnswer> answers = new ArrayList<>();
        // The only answer carries no option or category id, just the time it was built in UTC, in
        // the DTO form, and the device's time zone id.
        SurveyAnswer sa = new SurveyAnswer();
        sa.setAnswerDateUTC(DateUtils.getCurrentDateTimeUTC());
        sa.setAnswerDateDTO(DateUtils.getCurrentDateTimeDTO());
        sa.setAnswerDateCTZ(TimeZone.getDefault().getID());
        answers.add(sa);

        return answers;
    }

}
