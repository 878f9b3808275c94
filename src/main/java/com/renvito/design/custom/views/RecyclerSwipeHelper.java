package com.renvito.design.custom.views;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

/**
 * Load-more for a RecyclerView. When the list is scrolled to within preloadCount items of its end,
 * the listener is asked for the next page, unless it is loading or has loaded all items. A loading
 * row sits at the end of the list while more items can come.
 */
public class RecyclerSwipeHelper {

    private final RecyclerView recyclerView;
    private final RecyclerViewBuilder.LoadMoreListener listener;
    private final int preloadCount;
    private final LoadMoreAdapter.ViewHolderFactory loadingViewHolderFactory;

    /**
     * Null until the list adapter is wrapped, and always null when the loading row is disabled.
     */
    private LoadMoreAdapter loadMoreAdapter;

    /**
     * Wanted state of the loading row; applied when the adapter is wrapped.
     */
    private boolean loadingRowVisible = true;

    /**
     * True while the loading row is wanted but the list has no adapter to wrap yet.
     */
    private boolean wrapPending;

    private final Runnable wrapRunnable = new Runnable() {
        @Override
        public void run() {
            wrapAdapter();
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Also called with 0, 0 after a layout that changed the visible range. An adapter set
            // after build() is wrapped once its first rows are laid out.
            if (wrapPending && recyclerView.getAdapter() != null) {
                wrapPending = false;
                recyclerView.post(wrapRunnable);
            }
            checkEndOffset();
        }
    };

    private RecyclerSwipeHelper(RecyclerViewBuilder builder) {
        this.recyclerView = builder.recyclerView;
        this.listener = builder.listener;
        this.preloadCount = builder.preloadCount;
        this.loadingViewHolderFactory = builder.loadingViewHolderFactory != null
                ? builder.loadingViewHolderFactory : new LoadingViewHolderFactory(builder.staggered);

        recyclerView.addOnScrollListener(scrollListener);
        if (builder.loadMoreEnabled) {
            // Screens often set their adapter after building the helper; the wrap then waits until
            // the current pass of the message queue is done, or until the list first shows rows.
            wrapPending = true;
            if (recyclerView.getAdapter() != null) {
                wrapAdapter();
            } else {
                recyclerView.post(wrapRunnable);
            }
        }
    }

    private void wrapAdapter() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter instanceof LoadMoreAdapter) {
            return;
        }
        wrapPending = false;
        loadMoreAdapter = new LoadMoreAdapter(adapter, loadingViewHolderFactory, this);
        loadMoreAdapter.setLoadingRowVisible(loadingRowVisible);
        recyclerView.setAdapter(loadMoreAdapter);
    }

    /**
     * Shows or hides the loading row at the end of the list. The next data change sets it again
     * from {@link RecyclerViewBuilder.LoadMoreListener#hasLoadedAllItems()}.
     */
    public void setLoading(boolean loading) {
        loadingRowVisible = loading;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setLoadingRowVisible(loading);
        }
    }

    void onAdapterDataChanged() {
        setLoading(!listener.hasLoadedAllItems());
        checkEndOffset();
    }

    /**
     * Asks for the next page once the first visible item is within preloadCount items of the last
     * screenful, or when the list is empty.
     */
    void checkEndOffset() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();

        int firstVisibleItemPosition;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            firstVisibleItemPosition = positions.length > 0 ? positions[0] : 0;
        } else {
            firstVisibleItemPosition = 0;
        }

        if ((totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + preloadCount)
                || totalItemCount == 0) {
            if (!listener.isLoading() && !listener.hasLoadedAllItems()) {
                listener.onLoadMore();
            }
        }
    }

    /**
     * Builds a {@link RecyclerSwipeHelper}: {@code with(recyclerView, listener)...build()}.
     */
    public static class RecyclerViewBuilder {

        private static final int DEFAULT_PRELOAD_COUNT = 5;

        private final RecyclerView recyclerView;
        private final LoadMoreListener listener;
        private int preloadCount = DEFAULT_PRELOAD_COUNT;
        private boolean loadMoreEnabled = true;
        private LoadMoreAdapter.ViewHolderFactory loadingViewHolderFactory;
        private int spanCount = 1;
        private boolean staggered;

        private RecyclerViewBuilder(RecyclerView recyclerView, LoadMoreListener listener) {
            this.recyclerView = recyclerView;
            this.listener = listener;
        }

        public static RecyclerViewBuilder with(RecyclerView recyclerView, LoadMoreListener listener) {
            return new RecyclerViewBuilder(recyclerView, listener);
        }

        /**
         * How many items before the end of the list the next page is asked for.
         */
        public RecyclerViewBuilder setPreloadCount(int preloadCount) {
            this.preloadCount = preloadCount;
            return this;
        }

        /**
         * Whether a loading row is added at the end of the list. On by default.
         */
        public RecyclerViewBuilder setLoadMoreEnabled(boolean enabled) {
            this.loadMoreEnabled = enabled;
            return this;
        }

        public RecyclerViewBuilder setLoadingViewHolderFactory(LoadMoreAdapter.ViewHolderFactory factory) {
            this.loadingViewHolderFactory = factory;
            return this;
        }

        /**
         * Columns of the grid made by build() for a list that has no layout manager yet.
         */
        public RecyclerViewBuilder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /**
         * Makes that grid a vertical staggered grid.
         */
        public RecyclerViewBuilder setStaggered(boolean staggered) {
            this.staggered = staggered;
            return this;
        }

        public RecyclerViewBuilder setFixedSize(boolean fixedSize) {
            recyclerView.setHasFixedSize(fixedSize);
            return this;
        }

        public RecyclerSwipeHelper build() {
            if (recyclerView.getLayoutManager() == null) {
                if (staggered) {
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
                } else if (spanCount > 1) {
                    final GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            return adapter instanceof LoadMoreAdapter && ((LoadMoreAdapter) adapter).isLoadingRow(position)
                                    ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                    recyclerView.setLayoutManager(gridLayoutManager);
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
                }
            }
            return new RecyclerSwipeHelper(this);
        }

        public interface LoadMoreListener {
            /**
             * Load the next page.
             */
            void onLoadMore();

            /**
             * True while a page is being loaded.
             */
            boolean isLoading();

            /**
             * True once the last page is in.
             */
            boolean hasLoadedAllItems();
        }
    }

    /**
     * Wraps the list adapter and adds the loading row after its items. Changes of the wrapped
     * adapter are passed on unchanged, since the row comes last.
     */
    public static class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Kept clear of the small view types adapters use.
         */
        static final int VIEW_TYPE_LOADING = Integer.MAX_VALUE - 51;

        private final RecyclerView.Adapter wrappedAdapter;
        private final ViewHolderFactory factory;
        private final RecyclerSwipeHelper helper;
        private boolean loadingRowVisible = true;

        private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                helper.onAdapterDataChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
                helper.onAdapterDataChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
                helper.onAdapterDataChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
                helper.onAdapterDataChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
                helper.onAdapterDataChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // RecyclerView reports moves one item at a time.
                notifyItemMoved(fromPosition, toPosition);
                helper.onAdapterDataChanged();
            }
        };

        LoadMoreAdapter(RecyclerView.Adapter wrappedAdapter, ViewHolderFactory factory, RecyclerSwipeHelper helper) {
            this.wrappedAdapter = wrappedAdapter;
            this.factory = factory;
            this.helper = helper;
            setHasStableIds(wrappedAdapter.hasStableIds());
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
        }

        void setLoadingRowVisible(boolean visible) {
            if (loadingRowVisible == visible) {
                return;
            }
            loadingRowVisible = visible;
            if (visible) {
                notifyItemInserted(wrappedAdapter.getItemCount());
            } else {
                notifyItemRemoved(wrappedAdapter.getItemCount());
            }
        }

        boolean isLoadingRow(int position) {
            return loadingRowVisible && position == wrappedAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return wrappedAdapter.getItemCount() + (loadingRowVisible ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isLoadingRow(position) ? VIEW_TYPE_LOADING : wrappedAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return isLoadingRow(position) ? RecyclerView.NO_ID : wrappedAdapter.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_LOADING) {
                return factory.onCreateViewHolder(parent, viewType);
            }
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (isLoadingRow(position)) {
                factory.onBindViewHolder(holder, position);
            } else {
                wrappedAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (isLoadingRow(position)) {
                factory.onBindViewHolder(holder, position);
            } else {
                wrappedAdapter.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != VIEW_TYPE_LOADING) {
                wrappedAdapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != VIEW_TYPE_LOADING) {
                wrappedAdapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() != VIEW_TYPE_LOADING) {
                wrappedAdapter.onViewDetachedFromWindow(holder);
            }
        }

        /**
         * Makes the view holder of the loading row.
         */
        public interface ViewHolderFactory {
            RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

            void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
        }
    }
}
