/*
 * Presents a wrapped adapter with one extra row at position 0 whenever the provider reports
 * visible, shifting each wrapped position up by one. Visibility is read on every call rather than
 * cached, so counts, ids, view types and binding all follow the provider's current answer. The
 * observer registered in the constructor relays each change the wrapped adapter announces to this
 * adapter's own observers, with the same shift applied. View holders for the header come from the
 * provider, and all others come from the wrapped adapter.
 */
package com.renvito.design.custom.views.recycle;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public class RecycleHeaderWrapAdapter extends Adapter<ViewHolder> {

    private final LoadingItemProvider headerProvider;

    private final Adapter wrappedAdapter;

    /**
     * Example: with the header shown, a wrapped insert at 0 with count 3 is announced as an insert
     * at 1 with count 3; counts pass through unchanged.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            boolean hasHeader = headerProvider.isVisible();
            notifyItemRangeChanged(hasHeader ? positionStart + 1 : positionStart, itemCount);
            onDataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            boolean hasHeader = headerProvider.isVisible();
            notifyItemRangeChanged(hasHeader ? positionStart + 1 : positionStart, itemCount, payload);
            onDataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            boolean hasHeader = headerProvider.isVisible();
            notifyItemRangeInserted(hasHeader ? positionStart + 1 : positionStart, itemCount);
            onDataChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            boolean hasHeader = headerProvider.isVisible();
            // Forwarded as a single-item move: only the two positions are shifted, and itemCount
            // is not passed on.
            notifyItemMoved(hasHeader ? fromPosition + 1 : fromPosition, hasHeader ? toPosition + 1 : toPosition);
            onDataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            boolean hasHeader = headerProvider.isVisible();
            notifyItemRangeRemoved(hasHeader ? positionStart + 1 : positionStart, itemCount);
            onDataChanged();
        }
    };

    public RecycleHeaderWrapAdapter(Adapter wrappedAdapter, LoadingItemProvider headerProvider) {
        this.wrappedAdapter = wrappedAdapter;
        this.headerProvider = headerProvider;
        this.wrappedAdapter.registerAdapterDataObserver(dataObserver);
    }

    private void onDataChanged() {
    }

    @Override
    public int getItemCount() {
        return headerProvider.isVisible() ? wrappedAdapter.getItemCount() + 1 : wrappedAdapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        if (!headerProvider.isVisible()) {
            return wrappedAdapter.getItemId(position);
        }
        // The header row has no stable id; for example, position 3 maps to wrapped position 2.
        return position == 0 ? RecyclerView.NO_ID : wrappedAdapter.getItemId(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (!headerProvider.isVisible()) {
            return wrappedAdapter.getItemViewType(position);
        }
        return position == 0 ? LoadingItemProvider.VIEW_TYPE_HEADER_TIP : wrappedAdapter.getItemViewType(position - 1);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(headerProvider.isVisible()) {
            if(position == 0) {
                headerProvider.onBindViewHolder(holder, position);
                return;
            }
            // Shift back into the wrapped adapter's coordinates before delegating.
            position = position - 1;
        }
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the view type decides which side creates the holder, so it must stay distinct from
        // the wrapped adapter's types.
        if (viewType == LoadingItemProvider.VIEW_TYPE_HEADER_TIP) {
            return headerProvider.onCreateViewHolder(parent, viewType);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Sets the flag on both adapters so the wrapper and the wrapped adapter report the same
        // stable-id mode.
        super.setHasStableIds(hasStableIds);
        wrappedAdapter.setHasStableIds(hasStableIds);
    }
}
