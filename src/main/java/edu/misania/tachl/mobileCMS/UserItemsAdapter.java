/*
 * Binds a list of UserItem to rows built from the platform's one-line list layout, putting each
 * title into that layout's text1 view. The adapter keeps the list it is given rather than a copy,
 * so the rows show whatever that list holds when the RecyclerView next binds. Each ViewHolder
 * registers itself as its row's click listener and forwards taps to the adapter's listener, which
 * can be set or replaced at any time after construction.
 */
package edu.misania.tachl.mobileCMS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.misania.tachl.mobileCMS.models.UserItem;

import java.util.List;

/**
 * Shows the title of each of the user's tasks in a row and hands a tap on a row to the click
 * listener with the row's position.
 */
public class UserItemsAdapter extends RecyclerView.Adapter<UserItemsAdapter.ViewHolder> {

    /**
     * The position passed is the adapter position at tap time, which is RecyclerView.NO_POSITION
     * (-1) while the row is being removed, so a receiver should check it before indexing the list.
     */
    public interface ClickListener {
        void onItemClick(int position, View view);
    }

    private final Context context;
    private final List<UserItem> userItems;
    /**
     * Not final and null until setOnItemClickListener is called; taps arriving before then are
     * dropped.
     */
    private ClickListener clickListener;

    public UserItemsAdapter(Context context, List<UserItem> userItems) {
        this.context = context;
        this.userItems = userItems;
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so it gets the parent's layout params, but with attach false
        // because RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(userItems.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return userItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(android.R.id.text1);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The position is read at tap time rather than stored at bind time, so it stays
                // right after items move.
                clickListener.onItemClick(getAdapterPosition(), view);
            }
        }
    }
}
