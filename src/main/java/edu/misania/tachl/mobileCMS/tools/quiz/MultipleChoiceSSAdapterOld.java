/*
 * Renders a single-select list of radio-button answers from a list passed in directly, with no
 * question header. selectedItem is shared by the binds and each holder's click listener. A click
 * stores the row's adapter position and rebinds every row, and each bind checks only the row at
 * that position. Row styling is layered: the layout's style, then the quiz's list style, then, on
 * the checked row, the quiz's selected style. isOptionSelected and getSelectedOptionId expose the
 * choice to callers.
 */
package edu.misania.tachl.mobileCMS.tools.quiz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Font;
import edu.misania.tachl.mobileCMS.models.Quiz;
import edu.misania.tachl.mobileCMS.models.QuizAnswer;

import java.util.List;

public class MultipleChoiceSSAdapterOld extends RecyclerView.Adapter<MultipleChoiceSSAdapterOld.ViewHolder> {
    private List<QuizAnswer> questionOptions;
    private Context context;
    private Quiz quiz;
    /**
     * -1 marks that no option is chosen. Any other value is an index into questionOptions.
     */
    private int selectedItem = -1;

    public MultipleChoiceSSAdapterOld (Context context, List<QuizAnswer> data, Quiz quiz) {
        this.context = context;
        this.questionOptions = data;
        this.quiz = quiz;
    }

    public MultipleChoiceSSAdapterOld.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_multiple_choice_ss_option, parent, false);
        return new MultipleChoiceSSAdapterOld.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultipleChoiceSSAdapterOld.ViewHolder holder, int position) {
        holder.optionChoice.setText(questionOptions.get(position).getAnswerText());
        // While selectedItem is -1 no position matches, so every row binds unchecked.
        holder.optionChoice.setChecked(position == selectedItem);

        // A rebound row may have shown the selected option, so it starts again from the layout's
        // style; the quiz's list style, where set, goes over that.
        holder.optionChoice.setTextColor(holder.listColors);
        holder.optionChoice.setButtonTintList(holder.listTint);
        // Clearing the background first means a row that is no longer selected loses its selected
        // color even when no list background color is set.
        holder.optionLayout.setBackground(null);
        holder.optionChoice.setTypeface(holder.listTypeface);
        holder.optionChoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.listTextSize);

        // Set Answer Colors and other properties by parent quiz defaults
        if( quiz.getListColor() != null) {
            holder.optionChoice.setTextColor(Color.parseColor(quiz.getListColor()));

            // The radio button is tinted only on API 21 (Lollipop) and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.optionChoice.setButtonTintList(ColorStateList.valueOf(Color.parseColor(quiz.getListColor())));
            }
        }
        if( quiz.getListBackgroundColor() != null) {
            holder.optionLayout.setBackgroundColor(Color.parseColor(quiz.getListBackgroundColor()));
        }
        if ( quiz.getListFontId() != null) {
            Font font = Font.fromId(quiz.getListFontId());
            if (font != null) {
                Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), font.getFontPath());
                holder.optionChoice.setTypeface(myTypeFace);
            }
        }
        if(quiz.getListFontSize() != null) {
            // The one-argument setTextSize takes scaled pixels, so a size of 16 renders as 16sp.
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
    }

    @Override
    public int getItemCount() {
        return questionOptions.size();
    }

    /**
     * Valid only while isOptionSelected is true, since -1 is not a list index.
     */
    public int getSelectedOptionId() { return questionOptions.get(selectedItem).getAnswerId(); }

    public boolean isOptionSelected() {
        return selectedItem != -1;
    }

    /**
     * This is an inner, non-static class, so its listener can write the adapter's selectedItem and
     * call notifyItemRangeChanged.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder {
        public AppCompatRadioButton optionChoice;
        public LinearLayout optionLayout;
        // The layout's own style, which every bind starts from.
        private ColorStateList listColors;
        private ColorStateList listTint;
        private Typeface listTypeface;
        private float listTextSize;

        public ViewHolder(View view) {
            super(view);

            optionChoice = view.findViewById(R.id.multipleChoiceOption);
            optionLayout = view.findViewById(R.id.optionLayout);
            // These are read before any bind, so they hold the layout's own style. The text size
            // is in pixels and is restored with COMPLEX_UNIT_PX.
            listColors = optionChoice.getTextColors();
            listTint = optionChoice.getButtonTintList();
            listTypeface = optionChoice.getTypeface();
            listTextSize = optionChoice.getTextSize();

            View.OnClickListener listener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getAdapterPosition gives the row's position at click time, not the position
                    // from when the holder was created.
                    selectedItem = getAdapterPosition();
                    // Rebinds every row instead of tracking the previous choice. That clears the
                    // old check, at the cost of rebinding the whole list on each click.
                    notifyItemRangeChanged(0, questionOptions.size());
                }
            };

            // Both the row and its radio button take the click, so tapping either selects the
            // option.
            view.setOnClickListener(listener);
            optionChoice.setOnClickListener(listener);
        }

    }
}
