/*
 * Keeps the item texts and a parallel boolean array of the committed choice, and shows that choice
 * as a one-row adapter that showSelection rebuilds after every change. performClick copies the
 * choice into dialogSelection, the dialog's check boxes write into that copy through onClick, and
 * only OK swaps it in and notifies the listener, so Cancel or dismissing leaves selection as it
 * was. setSelection indexes into the current array, so setItems must come first. The styling
 * setters rebuild the adapter as well, so they take effect at once.
 */
package edu.misania.tachl.mobileCMS.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import edu.misania.tachl.mobileCMS.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A spinner on which several items can be chosen. A tap opens a dialog with a check box per item;
 * OK keeps the choice, shows the chosen items joined by commas and tells the listener, Cancel keeps
 * the earlier choice.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * items and selection keep the same length; setItems resets both together.
     */
    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    /**
     * Working copy for the open dialog; null until the first tap.
     */
    private boolean[] dialogSelection;
    private OnMultipleItemsSelectedListener listener;
    /**
     * Applied as given; the default 0 is transparent in ARGB.
     */
    private int fieldColor;
    private Integer fieldTextSize;
    private Typeface fieldTypeface;

    public MultiSelectionSpinner(Context context) {
        super(context);
    }

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);
        void selectedStrings(List<String> strings);
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    public void setFieldColor(int fieldColor) {
        this.fieldColor = fieldColor;
        showSelection();
    }

    public void setFieldTextSize(Integer fieldTextSize) {
        this.fieldTextSize = fieldTextSize;
        showSelection();
    }

    public void setFieldTypeface(Typeface fieldTypeface) {
        this.fieldTypeface = fieldTypeface;
        showSelection();
    }

    /**
     * Replaces the items and clears the choice.
     */
    public void setItems(List<String> items) {
        this.items = items.toArray(new String[0]);
        // A new boolean array is all false, which clears the choice.
        this.selection = new boolean[this.items.length];
        showSelection();
    }

    /**
     * Chooses exactly the items at these indices.
     */
    public void setSelection(List<Integer> indices) {
        // Unlike OK in the dialog, this does not notify the listener.
        Arrays.fill(selection, false);
        for (int index : indices) {
            // An index outside 0 to items-1 throws ArrayIndexOutOfBoundsException; a repeated
            // index just sets the same flag again.
            selection[index] = true;
        }
        showSelection();
    }

    public List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    public List<String> getSelectedStrings() {
        List<String> strings = new ArrayList<>();
        // Results follow item order, not the order in which items were checked.
        for (int index : getSelectedIndices()) {
            strings.add(items[index]);
        }
        return strings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the item's position in the dialog list, the same index as in items.
        dialogSelection[which] = isChecked;
    }

    @Override
    public boolean performClick() {
        // A clone, so checks made in the dialog reach selection only when OK is pressed.
        dialogSelection = selection.clone();
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, dialogSelection, this)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The next performClick clones again, so this array is never written by a
                        // later dialog.
                        selection = dialogSelection;
                        showSelection();
                        if (listener != null) {
                            listener.selectedIndices(getSelectedIndices());
                            listener.selectedStrings(getSelectedStrings());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Returning true without calling super keeps the spinner's own drop-down from opening.
        return true;
    }

    /**
     * The spinner shows one row: the chosen items, in the field's color, typeface and size.
     */
    private void showSelection() {
        // Items A, B, C with B and C chosen show "B, C"; with nothing chosen the row is empty.
        String text = TextUtils.join(", ", getSelectedStrings());
        setAdapter(new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_items, R.id.textView, new String[]{text}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                TextView textView = (TextView) row.findViewById(R.id.textView);
                // getView is where the styling is applied, so each rebuilt adapter picks up the
                // current colour, typeface and size.
                textView.setTextColor(fieldColor);
                if (fieldTypeface != null) {
                    textView.setTypeface(fieldTypeface);
                }
                if (fieldTextSize != null) {
                    textView.setTextSize(fieldTextSize);
                }
                return row;
            }
        });
    }
}
