/*
 * Gives every RecyclerView item the same gap, mSpace pixels on its left, right and bottom, with
 * none on top.
 */
package com.valronex.common.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recyclerView item间隔
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The gap in pixels, set once by the constructor.
     */
    int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
    }

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }
}
