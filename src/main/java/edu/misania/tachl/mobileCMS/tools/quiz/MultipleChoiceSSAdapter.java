/*
 * Builds a single-select multiple-choice list on a header-aware RecyclerView adapter: one header
 * row for the question and one radio-button row per answer. The header binds the question's HTML
 * text and optional image in the quiz's body style. Each answer row is styled in three layers (the
 * layout's style, the quiz's list style, and the quiz's selected style on the checked row). Every
 * row shares one click listener that moves selectedAnswerPosition. Callers check isAnswerSelected
 * before getSelectedAnswerId, because the position stays null until the first click.
 */
package edu.misania.tachl.mobileCMS.tools.quiz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.headerrecyclerview.HeaderRecyclerViewAdapter;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Font;
import edu.misania.tachl.mobileCMS.models.Quiz;
import edu.misania.tachl.mobileCMS.models.QuizAnswer;
import edu.misania.tachl.mobileCMS.models.QuizQuestion;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;
import edu.misania.tachl.mobileCMS.utils.CustomPicasso;

public class MultipleChoiceSSAdapter extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, QuizQuestion, QuizAnswer, Void> {

    private Context context;
    private Quiz quiz;
    /**
     * Null means nothing has been chosen yet. Otherwise it holds the position stored as the
     * clicked row's tag, which both the click listener and the bind compare against.
     */
    private Integer selectedAnswerPosition;
    private AppSettings appSettings;

    public MultipleChoiceSSAdapter(Quiz quiz, Context context, AppSettings appSettings) {
        this.quiz = quiz;
        this.context = context;
        this.appSettings = appSettings;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent,
                                                               int headerType) {
        LayoutInflater layoutInflater = getLayoutInflater(parent);
        View headerView = layoutInflater.inflate(R.layout.tool_question_header, parent, false);
        return new QuestionHolder(headerView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = getLayoutInflater(parent);
        View itemView = layoutInflater.inflate(R.layout.tool_multiple_choice_ss_option, parent, false);
        return new AnswerHolder(itemView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        // Footer data is typed Void and no footer holder is built; the footer bind below does
        // nothing.
        return null;
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // getHeader supplies the question shown in this row. The body color, font and size are
        // applied only when the quiz sets them.
        QuizQuestion question = getHeader();
        QuestionHolder holder = (QuestionHolder) viewHolder;

        // Header UI element defaults
        if( quiz.getBodyColor() != null) {
            holder.questionText.setTextColor(Color.parseColor(quiz.getBodyColor()));
        }
        if ( quiz.getBodyFontId() != null) {
            Font font = Font.fromId(quiz.getBodyFontId());
            if (font != null) {
                Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), font.getFontPath());
                holder.questionText.setTypeface(myTypeFace);
            }
        }
        if(quiz.getBodyFontSize() != null) {
            holder.questionText.setTextSize(quiz.getBodyFontSize());
        }

        // FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.questionText.setText(Html.fromHtml(question.getQuestionText(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.questionText.setText(Html.fromHtml(question.getQuestionText()));
        }
        // The image view is only ever made visible here. With no question image it keeps the
        // layout's visibility.
        if (question.getQuestionImage() != null) {
            holder.questionImage.setVisibility(View.VISIBLE);
            CustomPicasso.getImageLoader(context, appSettings.getToken(context)).load(appSettings.getImageUrl(context) + question.getQuestionImage()).into(holder.questionImage);
        }
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QuizAnswer item = getItem(position);
        AnswerHolder holder = (AnswerHolder) viewHolder;

        // The tags carry the bind position to the shared click listener, which reads it back from
        // whichever of the two views was tapped.
        holder.optionLayout.setTag(position);
        holder.optionChoice.setTag(position);
        holder.optionChoice.setText(item.getAnswerText());

        // The checked state is set on every bind, so a recycled row that was checked is cleared.
        // The checked state then decides below whether the selected style applies.
        if(selectedAnswerPosition != null) {
            holder.optionChoice.setChecked(position == selectedAnswerPosition);
        } else {
            holder.optionChoice.setChecked(false);
        }

        // A rebound row may have shown the selected option, so it starts again from the layout's
        // style; the quiz's list style, where set, goes over that.
        holder.optionChoice.setTextColor(holder.listColors);
        // Restoring the captured tint undoes any list or selected tint that an earlier bind
        // applied to this recycled row.
        holder.optionChoice.setButtonTintList(holder.listTint);
        holder.optionLayout.setBackground(null);
        holder.optionChoice.setTypeface(holder.listTypeface);
        holder.optionChoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.listTextSize);

        // Set Answer Colors and other properties by parent quiz defaults
        if( quiz.getListColor() != null) {
            holder.optionChoice.setTextColor(Color.parseColor(quiz.getListColor()));

            // The radio button is tinted only on API 21 (Lollipop) and up; below that it keeps the
            // layout's look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.optionChoice.setButtonTintList(ColorStateList.valueOf(Color.parseColor(quiz.getListColor())));
            }
        }

        if( quiz.getListBackgroundColor() != null) {
            holder.optionLayout.setBackgroundColor(Color.parseColor(quiz.getListBackgroundColor()));
        }
        if (quiz.getListBackgroundAlpha() != null) {
            // Scales the fractional alpha to the 0–255 range that setAlpha takes, truncating the
            // result. For example, 0.5 gives (int) 127.5 = 127 and 1.0 gives 255. It changes the
            // background drawable set just above.
            holder.optionLayout.getBackground().setAlpha((int)(quiz.getListBackgroundAlpha() * 255));
        }
        if ( quiz.getListFontId() != null) {
            Font font = Font.fromId(quiz.getListFontId());
            if (font != null) {
                Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), font.getFontPath());
                holder.optionChoice.setTypeface(myTypeFace);
            }
        }
        if(quiz.getListFontSize() != null) {
            // The one-argument setTextSize takes scaled pixels, so a size of 18 renders as 18sp.
            holder.optionChoice.setTextSize(quiz.getListFontSize());
        }

        // Change colors/etc if position is selected
        if (holder.optionChoice.isChecked()) {
            if( quiz.getSelectedColor() != null) {
                holder.optionChoice.setTextColor(Color.parseColor(quiz.getSelectedColor()));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.optionChoice.setButtonTintList(ColorStateList.valueOf(Color.parseColor(quiz.getSelectedColor())));
                }
            }
            if( quiz.getSelectedBackgroundColor() != null) {
                holder.optionLayout.setBackgroundColor(Color.parseColor(quiz.getSelectedBackgroundColor()));
            }
            if (quiz.getSelectedBackgroundAlpha() != null) {
                // Uses the same fraction-to-0–255 scaling as the list alpha, applied to the
                // selected background.
                holder.optionLayout.getBackground().setAlpha((int)(quiz.getSelectedBackgroundAlpha() * 255));
            }

            if ( quiz.getSelectedFontId() != null) {
                Font font = Font.fromId(quiz.getSelectedFontId());
                if (font != null ) {
                    Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), font.getFontPath());
                    holder.optionChoice.setTypeface(myTypeFace);
                }
            }

            if(quiz.getSelectedFontSize() != null) {
                holder.optionChoice.setTextSize(quiz.getSelectedFontSize());
            }
        }


        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(selectedAnswerPosition != null) {
                    // Rebinds the previously checked row first so it unchecks, then stores and
                    // rebinds the new one, so only one row shows as checked.
                    notifyItemChanged(selectedAnswerPosition);
                }
                // The tag holds the position from the row's latest bind.
                selectedAnswerPosition = (Integer) v.getTag();
                notifyItemChanged(selectedAnswerPosition);
            }
        };

        // Both views get the listener, so tapping either the row area or the radio button itself
        // selects the answer.
        holder.optionLayout.setOnClickListener(listener);
        holder.optionChoice.setOnClickListener(listener);

    }

    private LayoutInflater getLayoutInflater(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext());
    }

    /**
     * Needs a selection first: selectedAnswerPosition stays null until the first click, so check
     * isAnswerSelected before calling.
     */
    public int getSelectedAnswerId() { return getItem(selectedAnswerPosition).getAnswerId(); }

    public boolean isAnswerSelected() {
        return selectedAnswerPosition != null;
    }

    public static class QuestionHolder extends RecyclerView.ViewHolder {

        public TextView questionText;
        public ImageView questionImage;

        public QuestionHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.questionText);
            questionImage = itemView.findViewById(R.id.questionImage);
        }
    }

    public static class AnswerHolder extends RecyclerView.ViewHolder {

        public AppCompatRadioButton optionChoice;
        public LinearLayout optionLayout;
        // The layout's own style, which every bind starts from.
        private ColorStateList listColors;
        private ColorStateList listTint;
        private Typeface listTypeface;
        private float listTextSize;

        public AnswerHolder(View itemView) {
            super(itemView);
            optionChoice = itemView.findViewById(R.id.multipleChoiceOption);
            optionLayout = itemView.findViewById(R.id.optionLayout);
            // These are captured at construction, before any bind, so they hold the inflated
            // layout's style. The text size is in pixels, hence COMPLEX_UNIT_PX when the bind
            // restores it.
            listColors = optionChoice.getTextColors();
            listTint = optionChoice.getButtonTintList();
            listTypeface = optionChoice.getTypeface();
            listTextSize = optionChoice.getTextSize();
        }
    }

}
