/*
 * Presents a survey question whose options carry category ids, showing one dropdown per category.
 * init groups the question's options into categories and hands them, with the question as header,
 * to CategoryQuestionAdapter. It then seeds selections from the question's existing answers.
 * getAnswers builds one answer per category from the option ids the adapter holds.
 */
package edu.misania.tachl.mobileCMS.tools.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Category;
import edu.misania.tachl.mobileCMS.models.Survey;
import edu.misania.tachl.mobileCMS.models.SurveyAnswer;
import edu.misania.tachl.mobileCMS.models.SurveyQuestion;
import edu.misania.tachl.mobileCMS.models.SurveyQuestionOption;
import edu.misania.tachl.mobileCMS.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class CategoryQuestionFragment extends SurveyQuestionFragment {

    private List<Category> categories;
    private CategoryQuestionAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;

    public CategoryQuestionFragment(){}

    /**
     * Question and survey are put into the arguments bundle as Serializable values, which Android
     * keeps when it recreates the fragment.
     */
    public static CategoryQuestionFragment newInstance(SurveyQuestion question, Survey survey){

        Bundle arguments = new Bundle();
        arguments.putSerializable("question", question);
        arguments.putSerializable("survey", survey);

        CategoryQuestionFragment fragment = new CategoryQuestionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tool_category_question, container, false);

        init(view);
        setTheme();

        return view;
    }

    @Override
    protected void init(View view){

        super.init(view);

        recyclerView = view.findViewById(R.id.categoryList);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        categories = new ArrayList<>();

        // Group the question's options by category
        for(SurveyQuestionOption option: getQuestion().getQuestionOptions()){

            // Options are grouped in order of first appearance by a linear search over the
            // categories found so far. For example, options A (category 1), B (category 2) and C
            // (category 1) give the categories [1: A, C] and [2: B].
            Category qc = null;

            for(Category c : categories){

                if(Objects.equals(c.getCategoryId(), option.getCategoryId())){
                    qc = c;
                    break;
                }
            }

            // A category is created the first time its id appears, named from that option and
            // given an empty option list.
            if(qc == null){

                qc = new Category();
                qc.setCategoryId(option.getCategoryId());
                qc.setCategoryName(option.getCategoryName());
                qc.setQuestionOptions(new ArrayList<SurveyQuestionOption>());
                categories.add(qc);
            }

            // Each option is copied into its category's list with only its id, category id, order
            // and text.
            SurveyQuestionOption cqo = new SurveyQuestionOption();
            cqo.setOptionId(option.getOptionId());
            cqo.setCategoryId(option.getCategoryId());
            cqo.setOptionOrder(option.getOptionOrder());
            cqo.setOptionText(option.getOptionText());
            qc.getQuestionOptions().add(cqo);
        }

        // The adapter is attached before its header and items are set; notifyDataSetChanged then
        // makes the list draw them.
        adapter = new CategoryQuestionAdapter(getSurvey(), getContext(), getAppSettings());
        recyclerView.setAdapter(adapter);

        adapter.setHeader(getQuestion());
        adapter.setItems(categories);
        adapter.notifyDataSetChanged();

        // Selections are seeded only after setItems, because setSelectedOptions walks the
        // adapter's item positions. With no answers the adapter's map stays empty until the user
        // picks an option.
        if(getQuestion().getAnswers() != null){
            adapter.setSelectedOptions(getQuestion().getAnswers());
        }
    }

    @Override
    protected List<SurveyAnswer> getAnswers() {

        List<SurveyAnswer> answers = new ArrayList<>();

        for(Category category : categories){

            // The id is null when no choice is stored for this category, and the answer is still
            // added with that null id.
            Integer optionId = adapter.getSelectedOptionIdByCategory(category.getCategoryId());
            SurveyAnswer sa = new SurveyAnswer();
            sa.setOptionId(optionId);
            sa.setCategoryId(category.getCategoryId());
            // Each answer is stamped with the current time in UTC and in the DTO form, and with
            // the device's default time zone id.
            sa.setAnswerDateUTC(DateUtils.getCurrentDateTimeUTC());
            sa.setAnswerDateDTO(DateUtils.getCurrentDateTimeDTO());
            sa.setAnswerDateCTZ(TimeZone.getDefault().getID());
            answers.add(sa);
        }

        return answers;
    }

}
