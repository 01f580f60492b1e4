/*
 * Shows one carousel row per answer of a quiz question, each with a text and an image, and records
 * which answer the dragged question is dropped onto. selectedPosition is the only shared state.
 * Each row's drop listener writes it and asks for the old and new rows to rebind. onBindViewHolder
 * reads it to give the chosen row the quiz's selected colors, font and image, and
 * getSelectedAnswerId turns the same index into the answer's id. Row text is styled in layers:
 * first the layout's own style, then the quiz's list style, then, on the selected row only, its
 * selected style.
 */
package edu.misania.tachl.mobileCMS.tools.quiz;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Font;
import edu.misania.tachl.mobileCMS.models.Quiz;
import edu.misania.tachl.mobileCMS.models.QuizAnswer;
import edu.misania.tachl.mobileCMS.models.QuizQuestion;
import edu.misania.tachl.mobileCMS.tools.common.AppSettings;
import edu.misania.tachl.mobileCMS.utils.CustomPicasso;

public class DragAndDropQuestionAdapter extends RecyclerView.Adapter<DragAndDropQuestionAdapter.MyViewHolder> {
    private Context context;
    private Quiz quiz;
    private QuizQuestion quizQuestion;
    /**
     * This is an index into quizQuestion.getAnswers(), not an answer id. Because it starts at 0,
     * the first answer counts as chosen, and is drawn selected, until a drop moves the selection.
     */
    private int selectedPosition = 0;
    private AppSettings appSettings;

    public DragAndDropQuestionAdapter(Context context, Quiz quiz, QuizQuestion quizQuestion, AppSettings appSettings) {
        this.context = context;
        this.quiz = quiz;
        this.quizQuestion = quizQuestion;
        this.appSettings = appSettings;
    }

    /**
     * Reads the answer at selectedPosition, so before any drop it returns the first answer's id.
     * The answer list must not be empty.
     */
    public int getSelectedAnswerId() { return quizQuestion.getAnswers().get(selectedPosition).getAnswerId(); }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout answerLayout;
        public TextView answerText;
        public ImageView answerImage;
        // The layout's own text style, which every bind starts from.
        private ColorStateList listColors;
        private Typeface listTypeface;
        private float listTextSize;

        public MyViewHolder(View view) {
            super(view);
                answerLayout = view.findViewById(R.id.answerLayout);
                answerText = view.findViewById(R.id.answerText);
                answerImage = view.findViewById(R.id.answerImage);
                // These are captured once, before any bind changes the view, so they hold the
                // inflated layout's values. getTextSize reports pixels, which is why the bind
                // restores the size with COMPLEX_UNIT_PX.
                listColors = answerText.getTextColors();
                listTypeface = answerText.getTypeface();
                listTextSize = answerText.getTextSize();
        }
    }


    @Override
    public DragAndDropQuestionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_drag_and_drop_question_item, parent, false);

        return new DragAndDropQuestionAdapter.MyViewHolder(itemView);
    }

    public void onBindViewHolder(final DragAndDropQuestionAdapter.MyViewHolder holder, int position) {
        final int curPosition = position;

        // The selected styling below keys off isSelected. Setting it on every bind clears the flag
        // when a recycled row that was selected is bound at another position.
        holder.itemView.setSelected(selectedPosition == curPosition);

        QuizAnswer quizAnswer = quizQuestion.getAnswers().get(position);

        holder.answerText.setText(quizAnswer.getAnswerText());

        // Answer Image Set to Default
        CustomPicasso.getImageLoader(context, appSettings.getToken(context)).load(appSettings.getImageUrl(context) + quizQuestion.getAnswerImage()).into(holder.answerImage);

        // A reused row may have shown the selected answer, so it starts again from the layout's
        // style; the quiz's list style, where set, goes over that.
        holder.answerText.setTextColor(holder.listColors);
        // Removing the background drops any color an earlier bind set, so a row shows no
        // background when the quiz sets no list background color.
        holder.answerText.setBackground(null);
        holder.answerText.setTypeface(holder.listTypeface);
        holder.answerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.listTextSize);

        // Set Answer Colors and other properties by parent quiz defaults
        if( quiz.getListColor() != null) {
            // Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
            holder.answerText.setTextColor(Color.parseColor(quiz.getListColor()));
        }
        if( quiz.getListBackgroundColor() != null) {
            holder.answerText.setBackgroundColor(Color.parseColor(quiz.getListBackgroundColor()));
        }
        if ( quiz.getListFontId() != null) {
            // Font.fromId may return null for an id it does not know. The row then keeps the
            // typeface restored above.
            Font font = Font.fromId(quiz.getListFontId());
            if (font != null) {
                Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), font.getFontPath());
                holder.answerText.setTypeface(myTypeFace);
            }
        }
        if(quiz.getListFontSize() != null) {
            // The one-argument setTextSize takes scaled pixels, unlike the pixel restore above.
            // For example, a size of 18 renders as 18sp.
            holder.answerText.setTextSize(quiz.getListFontSize());
        }

        // Change Answer Image and change colors/etc if position is selected
        if (holder.itemView.isSelected()) {
            // Loads the question's selected-answer image into the same view the default image was
            // requested for above. Every row shares this one pair of images from the question, not
            // a pair per answer.
            CustomPicasso.getImageLoader(context, appSettings.getToken(context)).load(appSettings.getImageUrl(context) + quizQuestion.getSelectedAnswerImage()).into(holder.answerImage);


            if( quiz.getSelectedColor() != null) {
                holder.answerText.setTextColor(Color.parseColor(quiz.getSelectedColor()));
            }
            if( quiz.getSelectedBackgroundColor() != null) {
                holder.answerText.setBackgroundColor(Color.parseColor(quiz.getSelectedBackgroundColor()));
            }

            if ( quiz.getSelectedFontId() != null) {
                Font font = Font.fromId(quiz.getSelectedFontId());
                if (font != null ) {
                    Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), font.getFontPath());
                    holder.answerText.setTypeface(myTypeFace);
                }
            }

            if(quiz.getSelectedFontSize() != null) {
                holder.answerText.setTextSize(quiz.getSelectedFontSize());
            }
        }

        // Select the answer the question is dropped onto
        holder.answerLayout.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // Returning true on DRAG_STARTED keeps this row receiving the rest of the drag.
                // Without it the row would never get ACTION_DROP.
                if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                    return true;
                }

                else if (event.getAction() == DragEvent.ACTION_DROP) {
                    // Rebinds the previously chosen row first so it loses its selected look, then
                    // stores and rebinds the new one. A drop on the row already chosen just
                    // rebinds it twice. The drop's data is never read, so any drag released here
                    // selects the position captured at this bind.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = curPosition;
                    notifyItemChanged(selectedPosition);

                    return true;
                }

                // Entered, exited, location and ended events are left unhandled here.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the same answer list that getSelectedAnswerId indexes.
        return quizQuestion.getAnswers().size();
    }


}
