package chat.valronex.base.widget.drag;

/**
 * Told when a dragged grid item moves from one position to another.
 */
public interface CallbackItemTouch {
    void itemTouchOnMove(int oldPosition, int newPosition);
}
