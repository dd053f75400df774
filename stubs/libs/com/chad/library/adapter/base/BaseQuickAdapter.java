// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: only the members this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One item layout bound through convert. The adapter keeps the list it is given (no copy), so
 * callers that change that list and notify see the change. Load-more is plain: when the last row
 * is bound and load-more is on, the listener is asked (once) for the next page; there is no footer.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private RecyclerView recyclerView;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean loadEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Replaces the list (kept, not copied) and resets the load-more state. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadEnd = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        if (data.isEmpty() && emptyView != null) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, data.size() - position);
        }
    }

    // ---- empty view: shown as the only row while the list is empty ----

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        loadMoreEnabled = true;
        loading = false;
        loadEnd = false;
    }

    /** The RecyclerView argument is not needed: the adapter uses the one it is attached to. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener);
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** The page finished loading; more pages may follow. */
    public void loadMoreComplete() {
        loading = false;
        loadEnd = false;
    }

    /** No more pages: no further requests until setNewData or a new load-more listener. */
    public void loadMoreEnd() {
        loading = false;
        loadEnd = true;
    }

    /** The page failed; it is asked for again when the last row is bound again. */
    public void loadMoreFail() {
        loading = false;
    }

    /** Turns load-more off, then back on once laid out if the rows overflow the RecyclerView. */
    public void disableLoadMoreIfNotFullPage() {
        final RecyclerView rv = recyclerView;
        setEnableLoadMore(false);
        if (rv == null) return;
        rv.post(new Runnable() {
            int tries;

            @Override
            public void run() {
                if (rv.isLayoutRequested() && tries++ < 5) {
                    rv.post(this);
                    return;
                }
                boolean full = rv.getChildCount() < getItemCount()
                        || rv.canScrollVertically(1) || rv.canScrollVertically(-1);
                if (full) setEnableLoadMore(true);
            }
        });
    }

    private void requestLoadMoreIfNeeded() {
        final RequestLoadMoreListener listener = loadMoreListener;
        if (listener == null || !loadMoreEnabled || loading || loadEnd) return;
        loading = true;
        // Posted: the listener may change the data, which RecyclerView forbids while binding.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        });
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // In a grid, full-row types (empty view, section headers) take the whole row.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFullRow(getItemViewType(position)) ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return data.isEmpty() && emptyView != null ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.isEmpty() && emptyView != null ? EMPTY_VIEW : itemViewType(position);
    }

    /** View type of a data row (overridden by the section adapter). */
    int itemViewType(int position) {
        return 0;
    }

    /** Whether rows of this view type fill a whole grid row (extended by the section adapter). */
    boolean isFullRow(int viewType) {
        return viewType == EMPTY_VIEW;
    }

    /** Layout of a data row of this view type (overridden by the section adapter). */
    int itemLayout(int viewType) {
        return layoutResId;
    }

    /** Binds one data row (overridden by the section adapter). */
    void bindItem(K holder, T item) {
        convert(holder, item);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            FrameLayout box = new FrameLayout(mContext);
            box.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            box.addView(emptyView);
            return (K) new BaseViewHolder(box);
        }
        View view = LayoutInflater.from(mContext).inflate(itemLayout(viewType), parent, false);
        // The app uses BaseViewHolder itself as K.
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            // The one empty view moves into the box of the holder being shown.
            ViewGroup box = (ViewGroup) holder.itemView;
            if (emptyView != null && emptyView.getParent() != box) {
                if (emptyView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) emptyView.getParent()).removeView(emptyView);
                }
                box.removeAllViews();
                box.addView(emptyView);
            }
            return;
        }
        holder.adapter = this;
        bindItem(holder, data.get(position));
        if (position == data.size() - 1) requestLoadMoreIfNeeded();
    }

    // ---- listener interfaces (raw adapter type, as the app overrides them) ----

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
