/*
 * Stand-in for dynamicgrid's DynamicGridView (org.askerov.dynamicgrid, not served here): a GridView whose
 * items, in edit mode, can be dragged to another cell; the adapter is reordered as the finger moves, and the
 * listeners hear of the start, each move and the drop.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {
    public interface OnDropListener {
        void onActionDrop();
    }

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private boolean editModeEnabled = true;
    private boolean editMode;
    private int dragPosition = INVALID_POSITION;
    private OnDropListener dropListener;
    private OnDragListener dragListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditModeEnabled(boolean enabled) {
        editModeEnabled = enabled;
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    /** Picks up the item at position for dragging. */
    public void startEditMode(int position) {
        if (!editModeEnabled) return;
        editMode = true;
        dragPosition = position;
        if (dragListener != null) dragListener.onDragStarted(position);
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode || dragPosition == INVALID_POSITION) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The drag is not drawn here: no lifted copy of the cell follows the finger and
                // the grid does not scroll at its edges, unlike dynamicgrid's view, which does
                // both while reordering.
                int over = pointToPosition((int) event.getX(), (int) event.getY());
                if (over != INVALID_POSITION && over != dragPosition && getAdapter() instanceof BaseDynamicGridAdapter) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, over);
                    if (dragListener != null) dragListener.onDragPositionsChanged(dragPosition, over);
                    dragPosition = over;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                if (dropListener != null) dropListener.onActionDrop();
                return true;
            default:
                return true;
        }
    }
}
