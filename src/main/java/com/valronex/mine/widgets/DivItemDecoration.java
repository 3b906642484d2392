package com.valronex.mine.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of divHeight pixels under each list item, and above the first one when hasHead is set.
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {

    private int divHeight;
    private boolean hasHead;

    public DivItemDecoration(int divHeight, boolean hasHead) {
        this.divHeight = divHeight;
        this.hasHead = hasHead;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = divHeight;
        if (hasHead && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = divHeight;
        }
    }
}
