/*
 * Base row holder for session lists: it binds the time, name, avatar and error views that every
 * subclass shares, and lets subclasses forward child-view clicks to a SessionAdapter. getView
 * caches child lookups by id in a SparseArray. addOnClickListener uses that cache and the adapter
 * given through setAdapter(SessionAdapter), which must be assigned before a wired child is clicked
 * because the click handler reads it.
 */
package com.valronex.chat.adpter.viewholder;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valronex.chat.R;
import com.valronex.chat.adpter.SessionAdapter;
import com.valronex.common.widget.RoundImageView;

import java.util.LinkedHashSet;

public class BaseSessionViewHolder extends RecyclerView.ViewHolder {
    protected SessionAdapter adapter;

    public BaseSessionViewHolder(@NonNull View itemView) {
        super(itemView);
        // The cache fields below are declared later, but their initializers still run after super
        // and before this body.
        tvTime = itemView.findViewById(R.id.tvTime);
        ivAvatar = itemView.findViewById(R.id.ivAvatar);
        llError = itemView.findViewById(R.id.llError);
        tvName = itemView.findViewById(R.id.tvName);
    }

    protected final SparseArray<View> views = new SparseArray<View>();
    /**
     * Ids passed to addOnClickListener, kept in insertion order with duplicates dropped.
     */
    protected final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet();
    protected final LinkedHashSet<Integer> itemChildLongClickViewIds = new LinkedHashSet();
    public TextView tvTime;
    public TextView tvName;
    public RoundImageView ivAvatar;
    public View llError;

    public BaseSessionViewHolder addOnClickListener(@IdRes int viewId) {
        this.childClickViewIds.add(viewId);
        // If no view has this id, the id stays recorded but no listener is attached.
        View view = this.getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }

            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The adapter's listener is read at click time, so one set after binding still
                    // receives the click, along with this row's current layout position.
                    if (adapter.getOnItemChildClickListener() != null) {
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getLayoutPosition());
                    }

                }
            });
        }

        return this;
    }
    public BaseSessionViewHolder setAdapter(@IdRes int viewId, Adapter adapter) {
        // The view with this id must be an AdapterView or this assignment throws
        // ClassCastException, and a missing view makes the next line throw NullPointerException.
        AdapterView view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }
    protected BaseSessionViewHolder setAdapter(SessionAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    // Looks up a child view once and caches it by id
    public <T extends View> T getView(@IdRes int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            // A missing id stores null, which the next call treats as uncached, so it searches
            // again.
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        return (T) view;
    }
}
