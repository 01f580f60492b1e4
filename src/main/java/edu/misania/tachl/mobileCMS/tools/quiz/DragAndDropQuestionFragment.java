/*
 * Hosts a drag-and-drop quiz question. The question text is the drag source, and a horizontal
 * carousel of DragAndDropQuestionAdapter rows holds the answers it can be dropped onto. Touching
 * the question starts a drag; the question's own drag listener hides it while the drag runs and
 * shows it again when the drag ends, and each answer row's listener records a drop. getAnswers
 * reads the adapter's selected answer to build the single result, so init, which creates the
 * adapter, must run first.
 */
package edu.misania.tachl.mobileCMS.tools.quiz;

import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Quiz;
import edu.misania.tachl.mobileCMS.models.QuizQuestion;
import edu.misania.tachl.mobileCMS.models.QuizResult;
import edu.misania.tachl.mobileCMS.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DragAndDropQuestionFragment extends QuizQuestionFragment implements View.OnTouchListener, View.OnDragListener {

    private RecyclerView dragAndDropView;
    private DragAndDropQuestionAdapter adapter;

    /**
     * The question and quiz travel in the fragment's arguments under the keys "question" and
     * "quiz", so both must be Serializable.
     */
    public static DragAndDropQuestionFragment newInstance(QuizQuestion question, Quiz quiz) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        bundle.putSerializable("quiz", quiz);
        DragAndDropQuestionFragment fragment = new DragAndDropQuestionFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tool_drag_and_drop_question, container, false);
        // init runs before setTheme, so every view it looks up exists when theming is applied.
        init(view);
        setTheme();

        return view;
    }

    protected void init(View view) {
        super.init(view);
        // The same view both starts the drag through touch and follows it through its drag
        // listener, which lets it hide itself while its shadow moves.
        view.findViewById(R.id.questionText).setOnTouchListener(this);
        view.findViewById(R.id.questionText).setOnDragListener(this);

        dragAndDropView = view.findViewById(R.id.dragAndDropView);
        CarouselLayoutManager layoutManager = new CarouselLayoutManager(LinearLayoutManager.HORIZONTAL);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        dragAndDropView.setLayoutManager(layoutManager);
        // Declares that changes to the answer list do not resize the RecyclerView itself.
        dragAndDropView.setHasFixedSize(true);
        adapter = new DragAndDropQuestionAdapter(getActivity(), getQuiz(), getQuestion(), getAppSettings());
        dragAndDropView.setAdapter(adapter);
        dragAndDropView.addOnScrollListener(new CenterScrollListener());

        Toast.makeText(getContext(), "Drag the question into the correct answer image", Toast.LENGTH_SHORT).show();
    }

    protected void setTheme() {
        super.setTheme();
    }

    /**
     * Always returns a list of exactly one result. If nothing has been dropped yet, the id is the
     * first answer's, because the adapter's selection starts at index 0. The answer time is
     * stamped three ways: a UTC value, a DTO value from DateUtils, and the device's default time
     * zone ID.
     */
    protected List<QuizResult> getAnswers() {
        List<QuizResult> responses = new ArrayList<>();
        QuizResult result = new QuizResult();

        result.setAnswerId(adapter.getSelectedAnswerId());
        result.setAnswerDateUTC(DateUtils.getCurrentDateTimeUTC());
        result.setAnswerDateDTO(DateUtils.getCurrentDateTimeDTO());
        result.setAnswerDateCTZ(TimeZone.getDefault().getID());
        responses.add(result);

        return responses;
    }

    /**
     * Returning true on DRAG_STARTED keeps this view receiving the drag; without it the view would
     * never get DRAG_ENDED and would stay invisible. Every other action is only logged with the
     * view's id.
     */
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                Log.d("ACTION_DRAG_STARTED", Integer.toString(v.getId()));
                // Hides the question text so only its drag shadow shows while dragging.
                v.setVisibility(View.INVISIBLE);
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                Log.d("ACTION_DRAG_ENTERED", Integer.toString(v.getId()));
                return true;

            case DragEvent.ACTION_DRAG_LOCATION:
                Log.d("ACTION_DRAG_LOCATION", Integer.toString(v.getId()));
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
                Log.d("ACTION_DRAG_EXITED", Integer.toString(v.getId()));
                return true;
            case DragEvent.ACTION_DROP:
                Log.d("ACTION_DROP", Integer.toString(v.getId()));
                // Reports the drop as accepted but selects nothing, so dropping onto the question
                // itself leaves the chosen answer unchanged.
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                Log.d("ACTION_DRAG_ENDED", Integer.toString(v.getId()));
                // DRAG_ENDED arrives whether or not the drop landed on an answer, so the text
                // reappears in either case.
                v.setVisibility(View.VISIBLE);
                return true;
            default:
                Log.d("DEFAULT", Integer.toString(v.getId()));
                break;
        }
        return false;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // Passes no ClipData, uses the dragged view as the local state, and sets no flags. The
            // answer rows read neither, so only where the drag is released matters.
            view.startDrag(null, shadowBuilder, view, 0);
            // Consumes ACTION_DOWN to begin the drag. Every later touch action returns false.
            return true;
        } else{
            return false;
        }
    }
}
