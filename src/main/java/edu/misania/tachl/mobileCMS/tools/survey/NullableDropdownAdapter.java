package edu.misania.tachl.mobileCMS.tools.survey;

import android.content.Context;

import edu.misania.tachl.mobileCMS.models.Survey;
import edu.misania.tachl.mobileCMS.models.SurveyQuestionOption;

import java.util.List;

/**
 * Dropdown adapter with a blank first row, whose item is null, so that nothing need be chosen.
 * The options follow it, one position later.
 */
public class NullableDropdownAdapter extends DropdownAdapter {

    public NullableDropdownAdapter(Context context, List<SurveyQuestionOption> options, Survey survey) {
        super(context, options, survey);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : super.getItem(position - 1);
    }
}
