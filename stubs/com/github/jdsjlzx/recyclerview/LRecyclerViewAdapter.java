// Stand-in for LRecyclerView's com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter: wraps an adapter with,
// in order, the pull-to-refresh header, added header views, the adapter's items, added footer views and
// the load-more footer; forwards the wrapped adapter's changes and reports item taps by its positions.
package com.github.jdsjlzx.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions from the wrapped adapter are shifted by innerStart (the refresh header plus the added
 * headers) for its change notices, its binds and its tap callbacks. Header and footer views are
 * bound into frame holders that this class creates.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_LOAD_MORE = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    private static final int TYPE_FOOTER_BASE = 20000;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private IRefreshHeader refreshHeader;
    private View loadMoreFooter;
    private OnItemClickListener onItemClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        this.inner = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + innerStart(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + innerStart(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + innerStart(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + innerStart(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    void setRefreshHeader(IRefreshHeader header) {
        refreshHeader = header;
        notifyDataSetChanged();
    }

    void setLoadMoreFooter(View footer) {
        loadMoreFooter = footer;
        notifyDataSetChanged();
    }

    int getInnerItemCount() {
        return inner.getItemCount();
    }

    private int innerStart() {
        return (refreshHeader != null ? 1 : 0) + headers.size();
    }

    @Override
    public int getItemCount() {
        return innerStart() + inner.getItemCount() + footers.size() + (loadMoreFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (refreshHeader != null && position == 0) return TYPE_REFRESH_HEADER;
        int start = innerStart();
        if (position < start) return TYPE_HEADER_BASE + position - (refreshHeader != null ? 1 : 0);
        int p = position - start;
        if (p < inner.getItemCount()) return inner.getItemViewType(p);
        p -= inner.getItemCount();
        if (p < footers.size()) return TYPE_FOOTER_BASE + p;
        return TYPE_LOAD_MORE;
    }

    private boolean isWrapperType(int type) {
        return type == TYPE_REFRESH_HEADER || type == TYPE_LOAD_MORE
                || (type >= TYPE_HEADER_BASE && type < TYPE_HEADER_BASE + headers.size())
                || (type >= TYPE_FOOTER_BASE && type < TYPE_FOOTER_BASE + footers.size());
    }

    /**
     * Each header and footer view is one view, so its holders are frames of their own and the view moves
     * into the frame that is bound; a holder that RecyclerView still keeps for an animation keeps its frame.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (!isWrapperType(viewType)) return inner.onCreateViewHolder(parent, viewType);
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setMeasureAllChildren(true);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (isWrapperType(type)) {
            View view = type == TYPE_REFRESH_HEADER ? refreshHeader.getHeaderView() : type == TYPE_LOAD_MORE ? loadMoreFooter
                    : type >= TYPE_FOOTER_BASE ? footers.get(type - TYPE_FOOTER_BASE) : headers.get(type - TYPE_HEADER_BASE);
            if (view.getParent() == holder.itemView) return;
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            ((ViewGroup) holder.itemView).addView(view);
            return;
        }
        int p = position - innerStart();
        if (p < 0 || p >= inner.getItemCount()) return;
        inner.onBindViewHolder(holder, p);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getAdapterPosition() - innerStart();
                if (at >= 0 && at < inner.getItemCount()) onItemClickListener.onItemClick(v, at);
            });
        }
    }

    /** In a grid the headers and footers take a whole row. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isWrapperType(getItemViewType(position))) return grid.getSpanCount();
                    return old == null ? 1 : old.getSpanSize(position - innerStart());
                }
            });
        }
    }
}
