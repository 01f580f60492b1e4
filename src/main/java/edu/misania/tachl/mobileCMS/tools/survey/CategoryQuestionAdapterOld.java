/*
 * Binds a plain list of categories, each row showing the category name in the survey's body style
 * and a dropdown of that category's options. The constructor seeds a chosen option id for every
 * category from earlier answers, falling back to the first option. Binding moves each dropdown to
 * the stored option, and a listener writes later picks back into the same map.
 * getSelectedOptionIdByCategory exposes that map to whoever collects the answers, while dropdown
 * adapters are cached per category id.
 */
package edu.misania.tachl.mobileCMS.tools.survey;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Category;
import edu.misania.tachl.mobileCMS.models.Font;
import edu.misania.tachl.mobileCMS.models.Survey;
import edu.misania.tachl.mobileCMS.models.SurveyAnswer;
import edu.misania.tachl.mobileCMS.models.SurveyQuestionOption;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CategoryQuestionAdapterOld extends RecyclerView.Adapter<CategoryQuestionAdapterOld.ViewHolder> {

    private List<Category> categories;
    private Activity activity;
    private Survey survey;
    /**
     * Maps category id to chosen option id, with an entry put for every category in the
     * constructor.
     */
    private HashMap<Integer, Integer> selectedOptionIds;
    /**
     * Holds one dropdown adapter per category id, created on the first bind and reused afterwards.
     */
    private HashMap<Integer, DropdownAdapter> adapterHashMap;

    public CategoryQuestionAdapterOld(Activity activity, List<Category> categories, List<SurveyAnswer> answers, Survey survey){

        this.categories = categories;
        this.activity = activity;
        this.survey = survey;
        this.adapterHashMap = new HashMap<>();
        this.selectedOptionIds = new HashMap<>();

        // Set the default options passed by answers
        for(Category category : categories){

            // For each category, takes the option id of the first answer with the same category
            // id; a null answer list skips this search.
            Integer optionId = null;

            if(answers != null) {
                for (SurveyAnswer sa : answers) {

                    if (Objects.equals(sa.getCategoryId(), category.getCategoryId())) {
                        optionId = sa.getOptionId();
                        break;
                    }
                }
            }

            // With no matching answer the first option is chosen; a category without options keeps
            // null.
            if(optionId == null && category.getQuestionOptions() != null && category.getQuestionOptions().size() > 0){

                optionId = category.getQuestionOptions().get(0).getOptionId();
            }

            selectedOptionIds.put(category.getCategoryId(), optionId);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public Spinner categoryOptions;
        public TextView categoryText;

        public ViewHolder(View view){
            super(view);

            categoryOptions = view.findViewById(R.id.answerList);
            categoryText = view.findViewById(R.id.categoryText);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.tool_category_question_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Category category = categories.get(position);
        holder.categoryText.setText(category.getCategoryName());

        if(this.survey.getBodyColor() != null){

            holder.categoryText.setTextColor(Color.parseColor(this.survey.getBodyColor()));
        }

        if(this.survey.getBodyFontId() != null){

            Font font = Font.fromId(this.survey.getBodyFontId());

            if(font != null) {
                // Loads the typeface from the activity's assets, at the path of the survey's body
                // font.
                Typeface myTypeface = Typeface.createFromAsset(activity.getAssets(), font.getFontPath());
                holder.categoryText.setTypeface(myTypeface);
            }
        }

        if(this.survey.getBodyFontSize() != null){

            holder.categoryText.setTextSize(this.survey.getBodyFontSize().intValue());
        }

        // Reusing the cached adapter keeps a category's option list from being rebuilt on every
        // bind.
        if(!adapterHashMap.containsKey(category.getCategoryId())){

            adapterHashMap.put(category.getCategoryId(), new DropdownAdapter(this.activity, category.getQuestionOptions(), survey));
        }

        holder.categoryOptions.setAdapter(adapterHashMap.get(category.getCategoryId()));
        // The listener reads this tag back to know which category the spinner belongs to.
        holder.categoryOptions.setTag(category.getCategoryId());

        Integer selectedInx = null;

        // Finds the list index of the stored option id. This dropdown has no blank entry, so the
        // index is used unshifted: options with ids 4, 5 and 6 and a stored 5 give index 1.
        for(int i = 0; i < category.getQuestionOptions().size(); i++){

            if(category.getQuestionOptions().get(i).getOptionId() == selectedOptionIds.get(category.getCategoryId()).intValue()){
                selectedInx = i;
                break;
            }
        }

        // When no option matches, the spinner keeps whatever position it had.
        if(selectedInx != null) {
            holder.categoryOptions.setSelection(selectedInx);
        }

        holder.categoryOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The picked option's id is stored under the category id taken from the spinner's
                // tag.
                SurveyQuestionOption option = (SurveyQuestionOption) parent.getItemAtPosition(position);
                final Integer optionId = option.getOptionId();
                final Integer categoryId = (Integer) parent.getTag();

                selectedOptionIds.put(categoryId, optionId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public Integer getSelectedOptionIdByCategory(int categoryId){

        return this.selectedOptionIds.get(categoryId);
    }
}
