package com.karumi.headerrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HeaderRecyclerViewAdapter library (com.karumi.headerrecyclerview), which no
 * registry serves: a RecyclerView adapter with an optional header row above a list of items. Only
 * the members that the mobileCMS adapters call are here. Positions are adapter positions, so
 * getItem takes one less when a header is set. No footer is ever set, so footer rows never show.
 */
public abstract class HeaderRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, H, T, F> extends RecyclerView.Adapter<VH> {

    private static final int TYPE_HEADER = -2;
    private static final int TYPE_ITEM = -3;

    private H header;
    private List<T> items = new ArrayList<>();

    public H getHeader() {
        return header;
    }

    public void setHeader(H header) {
        this.header = header;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    protected T getItem(int position) {
        return items.get(header != null ? position - 1 : position);
    }

    @Override
    public int getItemCount() {
        return items.size() + (header != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return header != null && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateHeaderViewHolder(parent, viewType) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    protected abstract VH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(VH holder, int position);

    protected abstract void onBindItemViewHolder(VH holder, int position);

    protected abstract void onBindFooterViewHolder(VH holder, int position);
}
