/*
 * Sets offsets for cells of a grid so that every column keeps the same width while neighbouring
 * cells are horizontal apart and the outer columns sit edgeHorizontal from the sides. Positions
 * are counted from startPosition, so the first spaced cell is column 0 of row 0; the first row
 * gets edgeVertical above it, later rows vertical, and the last row edgeVertical below.
 */
package com.valronex.common.widget;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing: the first cell index that gets spacing (cells before it, e.g. a header, get none), the
 * horizontal and vertical gaps between cells, and the outer left/right and top/bottom margins.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int startPosition;
    private final int horizontal;
    private final int vertical;
    private final int edgeHorizontal;
    private final int edgeVertical;

    public DividerGridItemDecoration(int startPosition, int horizontal, int vertical, int edgeHorizontal, int edgeVertical) {
        this.startPosition = startPosition;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.edgeHorizontal = edgeHorizontal;
        this.edgeVertical = edgeVertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - startPosition;
        // Cells before startPosition, and views with no adapter position (-1), get no offsets.
        if (position < 0) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Layout managers other than GridLayoutManager count as one column; every cell is assumed
        // to take one span.
        int spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount() - startPosition;
        int column = position % spans;
        int total = horizontal * (spans - 1) + edgeHorizontal * 2;
        // each is the space taken from every cell. Example: spans 3, horizontal 10, edge 20: total
        // 60, each 20; left/right are 20/0, 10/10 and 0/20, so both inner gaps are 10. Integer
        // division can lose a pixel when total doesn't divide by spans.
        int each = total / spans;
        outRect.left = edgeHorizontal + column * (horizontal - each);
        outRect.right = each - outRect.left;
        outRect.top = position < spans ? edgeVertical : vertical;
        // A cell is in the last row when its row matches the row of the last counted item; with 7
        // items and 3 spans that is row 2, position 6 alone.
        outRect.bottom = (position / spans) == ((count - 1) / spans) ? edgeVertical : 0;
    }
}
