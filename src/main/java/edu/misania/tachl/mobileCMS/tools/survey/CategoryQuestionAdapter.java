/*
 * Shows a category question as a list whose first row is the question header, with styled text and
 * an optional image. Each other row is a category with a dropdown of that category's options.
 * Dropdown adapters are cached per category id, and the chosen option id for each category is kept
 * in a map, so rebinding a recycled row restores its selection. Callers set the header and items
 * first, then setSelectedOptions seeds the map from earlier answers or from each category's first
 * option. getSelectedOptionIdByCategory reads the map back when answers are collected.
 */
package edu.misania.tachl.mobileCMS.tools.survey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Category;
import edu.misania.tachl.mobileCMS.models.Font;
import edu.misania.tachl.mobileCMS.models.Survey;
import edu.misania.tachl.mobileCMS.models.SurveyAnswer;
import edu.misania.tachl.mobileCMS.models.SurveyQuestion;
import edu.misania.tachl.mobileCMS.models.SurveyQuestionOption;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;
import edu.misania.tachl.mobileCMS.utils.CustomPicasso;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CategoryQuestionAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, SurveyQuestion, Category, Void> {

    private static final String TAG = CategoryQuestionAdapter.class.getName();
    private Context context;
    private Survey survey;
    /**
     * Maps category id to chosen option id; a value can be null when a category has neither a
     * matching answer nor any options. It is filled by setSelectedOptions and by the dropdown
     * listeners.
     */
    private HashMap<Integer, Integer> selectedOptionIds;
    /**
     * Maps category id to its dropdown adapter, built on the first bind of that category and
     * reused each time its row is bound again.
     */
    private HashMap<Integer, NullableDropdownAdapter> adapterHashMap;
    private AppSettings appSettings;

    public CategoryQuestionAdapter(Survey survey, Context context, AppSettings appSettings){
        super();

        this.survey = survey;
        this.context = context;
        this.appSettings = appSettings;
        this.adapterHashMap = new HashMap<>();
        this.selectedOptionIds = new HashMap<>();
    }

    public static class QuestionHolder extends RecyclerView.ViewHolder {

        public ImageView questionImage;
        public TextView questionText;

        public QuestionHolder(View view){
            super(view);

            questionText = view.findViewById(R.id.questionText);
            questionImage = view.findViewById(R.id.questionImage);
        }
    }

    public static class OptionHolder extends RecyclerView.ViewHolder{

        public Spinner categoryOptions;
        public TextView categoryText;

        public OptionHolder(View view){
            super(view);

            categoryOptions = view.findViewById(R.id.answerList);
            categoryText = view.findViewById(R.id.categoryText);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = getLayoutInflater(parent);
        View view = layoutInflater.inflate(R.layout.tool_question_header, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

        SurveyQuestion question = getHeader();
        QuestionHolder questionHolder = (QuestionHolder)holder;

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored body color must be in a form it accepts.
        if(this.survey.getBodyColor() != null){

            questionHolder.questionText.setTextColor(Color.parseColor(this.survey.getBodyColor()));
        }

        if(this.survey.getBodyFontId() != null){

            Font font = Font.fromId(this.survey.getBodyFontId());

            if(font != null) {
                // The typeface is read from the app assets on every bind, using the path of the
                // font whose id the survey stores.
                Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), font.getFontPath());
                questionHolder.questionText.setTypeface(myTypeface);
            }
        }

        if(this.survey.getBodyFontSize() != null){

            // The size is truncated to a whole number and passed to setTextSize, which treats it
            // as scaled pixels.
            questionHolder.questionText.setTextSize(this.survey.getBodyFontSize().intValue());
        }

        // The flagged fromHtml overload exists from API 24 (N) on; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            questionHolder.questionText.setText(Html.fromHtml(question.getQuestionText(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            questionHolder.questionText.setText(Html.fromHtml(question.getQuestionText()));
        }

        // The image view is only made visible here. Its URL is the configured image base URL with
        // the question's image path appended, and the loader is given the current token.
        if(question.getQuestionImage() != null){
            questionHolder.questionImage.setVisibility(View.VISIBLE);
            CustomPicasso.getImageLoader(context, appSettings.getToken(context))
                    .load(appSettings.getImageUrl(context) + question.getQuestionImage()).into(questionHolder.questionImage);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = getLayoutInflater(parent);
        View view = layoutInflater.inflate(R.layout.tool_category_question_item, parent, false);
        return new OptionHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        // getItem takes the adapter position of this row and yields the category shown in it.
        final Category category = getItem(position);
        OptionHolder optionHolder = (OptionHolder)holder;
        optionHolder.categoryText.setText(category.getCategoryName());

        if(this.survey.getBodyColor() != null){

            optionHolder.categoryText.setTextColor(Color.parseColor(this.survey.getBodyColor()));
        }

        if(this.survey.getBodyFontId() != null){

            Font font = Font.fromId(this.survey.getBodyFontId());

            if(font != null) {
                Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), font.getFontPath());
                optionHolder.categoryText.setTypeface(myTypeface);
            }
        }

        if(this.survey.getBodyFontSize() != null){

            optionHolder.categoryText.setTextSize(this.survey.getBodyFontSize().intValue());
        }

        // Caching keeps one adapter per category, so scrolling back to a row does not rebuild its
        // option list.
        if(!adapterHashMap.containsKey(category.getCategoryId())){

            adapterHashMap.put(category.getCategoryId(), new NullableDropdownAdapter(this.context, category.getQuestionOptions(), survey));
        }

        optionHolder.categoryOptions.setAdapter(adapterHashMap.get(category.getCategoryId()));
        // The tag records which category this recycled spinner currently shows.
        optionHolder.categoryOptions.setTag(category.getCategoryId());

        // The dropdown has an empty first entry, so option indexes are shifted by one
        for(int i = 0; i < category.getQuestionOptions().size(); i++) {

            // Restores the stored choice. With options whose ids are 7 and 9 and a stored 9, the
            // match is at i = 1 and the spinner is set to position 2. If nothing matches, the
            // spinner keeps its current position.
            if(selectedOptionIds.get(category.getCategoryId()) != null && selectedOptionIds.get(category.getCategoryId()).equals(category.getQuestionOptions().get(i).getOptionId())){

                optionHolder.categoryOptions.setSelection(i + 1);
                break;
            }
        }

        // A new listener replaces the one left by an earlier bind of this holder, so later picks
        // are written under the option's own category id.
        optionHolder.categoryOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                NullableDropdownAdapter adapter = (NullableDropdownAdapter)parent.getAdapter();
                SurveyQuestionOption option = (SurveyQuestionOption) adapter.getItem(position);

                // The blank first entry yields a null item; picking it only logs and leaves the
                // stored id unchanged. A real option stores its id under the category id it
                // carries.
                if(option != null) {

                    selectedOptionIds.put(option.getCategoryId(), option.getOptionId());
                    Log.d(TAG, String.format("Selected option %d for category %d ", option.getOptionId(), option.getCategoryId()));
                }
                else{
                    Log.d(TAG, "Selected default option");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    private LayoutInflater getLayoutInflater(ViewGroup parent){

        return LayoutInflater.from(parent.getContext());
    }

    /**
     * Returns null when the category has no entry or its entry holds null.
     */
    public Integer getSelectedOptionIdByCategory(int categoryId){

        return this.selectedOptionIds.get(categoryId);
    }

    /**
     * For every category row, seeds the choice with the option id from the answer that has the
     * same category id; otherwise it uses the category's first option, otherwise null. It then
     * redraws that row. Positions start at 1 because position 0 is the header, so items must be
     * set before this is called.
     */
    public void setSelectedOptions(List<SurveyAnswer> answers){

        // Set the default options passed by answers
        for(int i = 1; i < getItemCount(); i++){

            Integer optionId = null;

            if(answers != null) {
                for (SurveyAnswer sa : answers) {

                    if (Objects.equals(sa.getCategoryId(), getItem(i).getCategoryId())) {
                        optionId = sa.getOptionId();
                        break;
                    }
                }
            }

            // Falls back to the first option when no answer matched or the answer list was null; a
            // category without options stores null.
            if(optionId == null && getItem(i).getQuestionOptions() != null && getItem(i).getQuestionOptions().size() > 0){

                optionId = getItem(i).getQuestionOptions().get(0).getOptionId();
            }

            selectedOptionIds.put(getItem(i).getCategoryId(), optionId);
            // Rebinding the row runs the restore loop in onBindItemViewHolder, which moves the
            // spinner to the seeded option.
            notifyItemChanged(i);
        }
    }

}
