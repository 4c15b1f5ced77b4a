package com.jalnerex.distribution.fragments.shoplist;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets list rows start a drag through the screen's ItemTouchHelper.
 */
public interface StartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void requestDrag(RecyclerView.ViewHolder viewHolder);
}
