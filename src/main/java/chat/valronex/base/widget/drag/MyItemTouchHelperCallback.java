package chat.valronex.base.widget.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Long-press drag in any direction for a grid, no swipe. Before a drag starts interceptMove may
 * forbid it (setLongPress(false)); before each move interceptToMove may refuse the target
 * (setToMove(false)). Allowed moves go to the CallbackItemTouch.
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private CallbackItemTouch callbackItemTouch;
    private boolean isLongPress = true;
    private boolean isToMove = true;

    public MyItemTouchHelperCallback(CallbackItemTouch callbackItemTouch) {
        this.callbackItemTouch = callbackItemTouch;
    }

    public void setLongPress(boolean longPress) {
        isLongPress = longPress;
    }

    public void setToMove(boolean toMove) {
        isToMove = toMove;
    }

    /** Called before a drag of the item at position starts. */
    public void interceptMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int position) {
    }

    /** Called before the dragged item moves from fromPosition to toPosition. */
    public void interceptToMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        interceptMove(recyclerView, viewHolder, viewHolder.getAdapterPosition());
        if (!isLongPress) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        interceptToMove(recyclerView, viewHolder, from, to);
        if (!isToMove) {
            return false;
        }
        callbackItemTouch.itemTouchOnMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
