/*
 * Built through Builder, which takes a colour resource (transparent by default) and a gap size in
 * pixels. getItemOffsets splits size between neighbouring columns so every cell gives up the same
 * width and gives each row after the first a gap above it; onDraw paints the gap above and to the
 * right of each visible child in the paint colour.
 */
package com.valronex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of one size between grid cells (none at the outer edges), painted in a colour.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    private GridItemDecoration(Builder builder) {
        // The colour is resolved once here, so later changes to the Builder don't affect this
        // instance.
        paint.setColor(ContextCompat.getColor(builder.context, builder.color));
        size = builder.size;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spans = spanCount(parent);
        int column = position % spans;
        // For column c, right plus the next column's left is always exactly size. Example: spans
        // 3, size 12: left/right are 0/8, 4/4 and 8/0, so each gap is 12 and each cell gives up 8.
        outRect.left = column * size / spans;
        outRect.right = size - (column + 1) * size / spans;
        // Rows after the first get size above; there is no bottom offset, so the last row sits
        // flush.
        outRect.top = position >= spans ? size : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only children currently attached are painted.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip above runs from size left of the child to size right of it, covering the
            // gap and its corners.
            c.drawRect(child.getLeft() - size, child.getTop() - size, child.getRight() + size, child.getTop(), paint);
            // The strip to the right covers the column gap down the full child height.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * With the default colour the gaps show whatever lies behind the list.
         */
        private int color = android.R.color.transparent;
        private int size;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(@ColorRes int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
