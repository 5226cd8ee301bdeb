/*
 * Attaches one shared click listener to every row view as it joins the window, and turns a click
 * into the row's adapter position for a single replaceable listener. addTo keeps one support per
 * RecyclerView in a view tag, so calling it twice returns the same object. A second
 * setOnItemClickListener therefore replaces the listener rather than adding one.
 */
package com.meltato.whappstatusmsg.app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltato.whappstatusmsg.app.R;

/**
 * Row taps of a RecyclerView, handed on with the row's adapter position. One support per
 * RecyclerView, kept as its tag.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The field is read at click time, so a listener set after rows were attached still
            // applies. Before any listener is set, taps are ignored.
            if (mOnItemClickListener != null) {
                // The adapter position indexes the adapter's data, not the child's place among the
                // visible views.
                int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Recycled rows pass through here again on reattach, so every row shown carries
                // the listener.
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {}
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
