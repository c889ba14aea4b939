/*
 * Installs its own click and long-click listeners on GridView and stores the caller's listeners
 * instead, so every click passes through the edit-mode checks. In edit mode a long press records
 * dragPosition. While that is set, onTouchEvent takes over moves and reorders the adapter each
 * time the finger enters another cell, until the finger lifts. stopEditMode also ends any drag.
 */
package com.veldania.souyue.ui.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A grid whose items are dragged into a new order in edit mode: a long press in edit mode picks an
 * item up and it moves to whichever cell the finger passes over. Taps are ignored in edit mode.
 * Its adapter is a BaseDynamicGridAdapter.
 */
public class DynamicGridView extends GridView {
    private boolean editMode;
    private int dragPosition = INVALID_POSITION;
    private OnItemClickListener userClickListener;
    private OnItemLongClickListener userLongClickListener;

    public DynamicGridView(Context context) {
        this(context, null);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editMode && userClickListener != null) {
                    userClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's long-click listener runs in both modes, but in edit mode the press
                // is always consumed because it starts a drag.
                boolean handled = userLongClickListener != null
                        && userLongClickListener.onItemLongClick(parent, view, position, id);
                if (editMode) {
                    dragPosition = position;
                    return true;
                }
                return handled;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be a non-null BaseDynamicGridAdapter; it also sets the column count.
        setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        userClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        userLongClickListener = listener;
    }

    public void startEditMode() {
        editMode = true;
    }

    public void stopEditMode() {
        editMode = false;
        dragPosition = INVALID_POSITION;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moving from cell 1 onto cell 3 calls reorderItems(1, 3), and the drag then
                // follows the item at 3. Gaps between cells give INVALID_POSITION and change
                // nothing.
                if (position != INVALID_POSITION && position != dragPosition) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, position);
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
        }
        // Every event is consumed during a drag, which keeps the grid from scrolling.
        return true;
    }
}
