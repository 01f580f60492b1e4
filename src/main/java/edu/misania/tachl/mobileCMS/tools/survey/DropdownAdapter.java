/*
 * Serves survey question options to a spinner, using the platform's simple spinner layouts for the
 * closed view and for the drop-down rows. Both paths go through getRow, which reuses or inflates a
 * TextView, puts the option's text in it and applies the survey's body colour when one is set.
 * Item ids are simply positions. getRow reads options through getItem, so a subclass can change
 * which option each position shows, as NullableDropdownAdapter does with its blank first row.
 */
package edu.misania.tachl.mobileCMS.tools.survey;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.misania.tachl.mobileCMS.models.Survey;
import edu.misania.tachl.mobileCMS.models.SurveyQuestionOption;

import java.util.List;

/**
 * Spinner adapter with one row per option, showing its text in the survey's body colour.
 */
public class DropdownAdapter extends BaseAdapter {

    private Context context;
    private List<SurveyQuestionOption> options;
    private Survey survey;

    public DropdownAdapter(Context context, List<SurveyQuestionOption> options, Survey survey) {
        this.context = context;
        this.options = options;
        this.survey = survey;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View getRow(int position, View convertView, ViewGroup parent, int layout) {
        // The cast needs the row's root to be a TextView, as in both platform layouts used here; a
        // recycled convertView is reused as it is.
        TextView row = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false));
        // Goes through the overridable getItem, so a subclass that returns null for a position
        // gets an empty row.
        SurveyQuestionOption option = (SurveyQuestionOption) getItem(position);

        row.setText(option != null ? option.getOptionText() : "");
        if (survey.getBodyColor() != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot read.
            row.setTextColor(Color.parseColor(survey.getBodyColor()));
        }
        return row;
    }
}
