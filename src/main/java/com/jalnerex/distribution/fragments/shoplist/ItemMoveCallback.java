/*
 * ItemTouchHelper asks this callback which directions a row may move and reports each step of a
 * drag to onMove. onMove passes the two positions to RecyclerViewAdapter.onRowMoved, which
 * reorders the list.
 */
package com.jalnerex.distribution.fragments.shoplist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets shop rows be dragged up and down. Drags start only from the row handle, and rows cannot be
 * swiped away.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private RecyclerViewAdapter recyclerViewAdapter;

    public ItemMoveCallback(RecyclerViewAdapter recyclerViewAdapter) {
        this.recyclerViewAdapter = recyclerViewAdapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Returns false because the adapter starts each drag itself through requestDrag when the
        // handle is touched.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags allow only up and down. Swipe flags are 0, so no swipe direction is ever
        // offered.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Called once for each slot the row passes. Returning true tells ItemTouchHelper the
        // adapter has already made the move.
        recyclerViewAdapter.onRowMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Left empty because swiping is turned off above.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
