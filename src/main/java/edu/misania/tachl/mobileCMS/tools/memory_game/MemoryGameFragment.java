/*
 * Builds a grid of buttons from the game's card faces, each face twice and shuffled, with the face
 * text kept in the button's tag. turnOver drives the play: firstCard holds the one open, unmatched
 * card; turningBack blocks clicks while a mismatched pair waits on the main-thread handler to flip
 * back; matched cards are disabled. When no enabled card remains, the done view is shown and the
 * item service is asked for unlocked achievements. onDestroyView cancels pending flips and drops
 * the button list.
 */
package edu.misania.tachl.mobileCMS.tools.memory_game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.core.content.ContextCompat;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.MemoryGame;
import edu.misania.tachl.mobileCMS.tools.common.ItemFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The memory game: each card of the game lies twice, face down, in a shuffled grid. Two cards are
 * turned over at a time; a pair stays face up, two different cards turn back after a moment. When
 * every pair is found the game is done, which completes the item.
 */
public class MemoryGameFragment extends ItemFragment {
    /**
     * Milliseconds a mismatched pair stays face up before turning back.
     */
    private static final long TURN_BACK_DELAY = 1000;

    private MemoryGame memoryGame;
    private final List<Button> cards = new ArrayList<>();
    private Button firstCard;
    private boolean turningBack;
    /**
     * Bound to the main looper so the delayed flip-back runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MemoryGameFragment newInstance(MemoryGame memoryGame) {
        Bundle args = new Bundle();
        args.putSerializable("item", memoryGame);

        MemoryGameFragment fragment = new MemoryGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tool_memory_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        memoryGame = (MemoryGame) getItem();

        List<String> faces = new ArrayList<>();
        faces.addAll(memoryGame.getCards());
        // Adding the list twice gives each face one partner: cards [A, B] become A, B, A, B before
        // the shuffle.
        faces.addAll(memoryGame.getCards());
        Collections.shuffle(faces);

        GridLayout grid = (GridLayout) view.findViewById(R.id.memoryGameGrid);
        float density = getResources().getDisplayMetrics().density;
        for (String face : faces) {
            Button card = new Button(getContext());
            card.setTag(face);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    turnOver((Button) v);
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // 80 dp turned into pixels, e.g. 160 px at a density of 2.0; the margins below stay in
            // raw pixels.
            params.width = (int) (80 * density);
            params.height = (int) (80 * density);
            params.setMargins(6, 6, 6, 6);
            grid.addView(card, params);
            cards.add(card);
            showBack(card);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes a pending flip-back so it never runs after the view is gone.
        handler.removeCallbacksAndMessages(null);
        cards.clear();
    }

    private void turnOver(final Button card) {
        // Ignores clicks during the flip-back delay, on matched (disabled) cards, and on the open
        // card, which would otherwise match itself since its tag equals itself.
        if (turningBack || !card.isEnabled() || card == firstCard) {
            return;
        }
        card.setText((String) card.getTag());
        card.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        card.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.memoryCardFace));

        if (firstCard == null) {
            firstCard = card;
        } else if (firstCard.getTag().equals(card.getTag())) {
            setMatched(firstCard);
            setMatched(card);
            firstCard = null;
            // Only true once the last pair has been disabled, as isDone needs every button
            // disabled.
            if (isDone()) {
                getView().findViewById(R.id.memoryGameDone).setVisibility(View.VISIBLE);
                getItemService().getUnlockedAchievements(memoryGame);
            }
        } else {
            // Kept in a final local because firstCard is cleared now and the runnable still needs
            // the first card.
            final Button first = firstCard;
            firstCard = null;
            // While set, turnOver returns at once, so no third card opens before the pair turns
            // back.
            turningBack = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBack(first);
                    showBack(card);
                    turningBack = false;
                }
            }, TURN_BACK_DELAY);
        }
    }

    private void showBack(Button card) {
        card.setText(R.string.memory_game_card_back);
        card.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        card.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    private void setMatched(Button card) {
        card.setEnabled(false);
        card.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        card.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.memoryCardMatched));
    }

    private boolean isDone() {
        // With no cards at all this would return true, but it is only reached after a match.
        for (Button card : cards) {
            if (card.isEnabled()) {
                return false;
            }
        }
        return true;
    }
}
