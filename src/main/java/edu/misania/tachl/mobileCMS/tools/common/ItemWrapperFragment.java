/*
 * Hosts one page of item screens inside a FrameLayout it builds itself, stacking further items on
 * top through its child fragment manager. The root item comes from the "item" argument and is
 * added only on first creation. navigateToItem replaces the current screen and records the change
 * on the back stack. setToolbar, show and onBackPressed forward to whichever ItemFragment sits in
 * the layout at that moment, and back lets that screen close its own nested items before this
 * page's stack is popped.
 */
package edu.misania.tachl.mobileCMS.tools.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import edu.misania.tachl.mobileCMS.R;
import edu.misania.tachl.mobileCMS.models.Item;
import edu.misania.tachl.mobileCMS.models.Template;

/**
 * A page that shows its root item and keeps a stack of the items opened from it.
 */
public class ItemWrapperFragment extends Fragment {

    /**
     * Stores the item under "item", the key onViewCreated reads back.
     */
    public static ItemWrapperFragment newInstance(Item item) {
        Bundle args = new Bundle();
        args.putSerializable("item", item);

        ItemWrapperFragment fragment = new ItemWrapperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getContext());
        // Every transaction here and findFragmentById target this id, so the container must carry
        // it.
        layout.setId(R.id.itemWrapperLayout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored page gets its stack back from the fragment manager.
        if (savedInstanceState == null) {
            Item item = (Item) getArguments().getSerializable("item");
            // The root is added without a back-stack entry, so no pop here ever removes it.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.itemWrapperLayout, Template.fromId(item.getTemplateId()).getItemFragment(item)).commit();
        }
    }

    private ItemFragment getCurrentItemFragment() {
        // Null before the root is added; the cast expects every screen put in the layout to be an
        // ItemFragment.
        return (ItemFragment) getChildFragmentManager().findFragmentById(R.id.itemWrapperLayout);
    }

    public void navigateToItem(Item item) {
        // replace with addToBackStack lets a pop bring the previous screen back.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.itemWrapperLayout, Template.fromId(item.getTemplateId()).getItemFragment(item))
                .addToBackStack(null).commit();
    }

    /**
     * Closes every item opened from the root item.
     */
    public void popToRootItem() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only the root; the
        // pop is queued, not immediate.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void setToolbar() {
        if (getCurrentItemFragment() != null) {
            getCurrentItemFragment().setToolbar();
        }
    }

    public void show() {
        if (getCurrentItemFragment() != null) {
            getCurrentItemFragment().show();
        }
    }

    public boolean onBackPressed() {
        ItemFragment current = getCurrentItemFragment();
        // Items opened inside the current screen are closed first, one per press.
        if (current != null && current.onBackPressed()) {
            return true;
        }
        // False once this stack is empty as well, leaving back to the caller.
        return getChildFragmentManager().popBackStackImmediate();
    }
}
