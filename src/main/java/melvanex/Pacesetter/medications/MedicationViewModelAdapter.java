/*
 * Lists medications by display name in a RecyclerView and reports taps through a Listener. It
 * holds a full list and a filtered list, and isSearching decides which one getItemCount and
 * onBindViewHolder read. setItems shows the full list and filterItems the filtered one, each
 * calling notifyDataSetChanged. setSearching only flips the flag, so the caller must refresh the
 * view afterwards.
 */
package melvanex.Pacesetter.medications;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import melvanex.Pacesetter.R;
import melvanex.Pacesetter.models.Medication;

public class MedicationViewModelAdapter extends RecyclerView.Adapter<MedicationViewModelAdapter.ViewHolder> {

    private final Listener listener;

    /**
     * Both lists start empty, so no rows show before any set call.
     */
    private List<Medication> items = Collections.emptyList();
    private List<Medication> filteredItems = Collections.emptyList();
    private boolean isSearching = false;
    public MedicationViewModelAdapter(Listener listener) {
        this.listener = listener;
    }

    public void setItems(List<Medication> items) {
        // The list is kept by reference, not copied, so later edits to it appear only after
        // another notify.
        this.items = items;
        isSearching = false;
        notifyDataSetChanged();
    }

    public void filterItems(List<Medication> items) {
        this.filteredItems = items;
        isSearching = true;
        notifyDataSetChanged();
    }

    public void setSearching(boolean isSearching) {
        this.isSearching = isSearching;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_medication, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Medication medication;
        if(isSearching)
            medication = filteredItems.get(position);
        else
            medication = items.get(position);

        holder.txtName.setText(medication.getDisplayName());
        // Cleared on every bind because holders are reused across rows.
        holder.txtDetails.setText("");
        // Set anew on each bind so a reused row reports the medication it now shows; with no
        // listener, taps do nothing.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onItemSelected(medication);
            }
        });
    }

    @Override
    public int getItemCount() {
        if(isSearching){
            return filteredItems.size();
        }else {
            return items.size();
        }
    }

    public interface Listener {
        void onItemSelected(Medication medication);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View view;
        public final TextView txtName;
        public final TextView txtDetails;
        public Medication item;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtDetails = (TextView) view.findViewById(R.id.txt_details);
        }
    }
}
