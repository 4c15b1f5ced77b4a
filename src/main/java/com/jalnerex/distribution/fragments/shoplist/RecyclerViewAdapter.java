/*
 * Holds the caller's shop list and binds a row view to it. The listeners are wired so that every
 * tap reads the row at the holder's current position. ItemMoveCallback reports each drag step to
 * onRowMoved, which swaps entries in the list and notifies the RecyclerView. The caller reads the
 * final order back through getShopDaoModels.
 */
package com.jalnerex.distribution.fragments.shoplist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Binds one row per delivery shop. The handle starts a drag through the StartDragListener, and
 * row taps and navigate taps go to the OnShopSelectListner.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Keeps the caller's list itself. Drags reorder it in place, so it always holds the shown
     * order.
     */
    private ArrayList<DeliveryShopDaoModel> shopDaoModels;
    /**
     * Called with the holder when its handle is pressed, so the owner can start the
     * ItemTouchHelper drag.
     */
    private StartDragListener startDragListener;
    /**
     * Gets row taps and navigate taps. Row taps also carry the whole list in its current order.
     */
    private OnShopSelectListner onShopSelectListner;

    /**
     * Package-private, so only code in the shoplist package builds this adapter.
     */
    RecyclerViewAdapter(Context context, ArrayList<DeliveryShopDaoModel> shopDaoModels, StartDragListener startDragListener, OnShopSelectListner onShopSelectListner) {
        this.context = context;
        this.shopDaoModels = shopDaoModels;
        this.startDragListener = startDragListener;
        this.onShopSelectListner = onShopSelectListner;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.custom_shop_item_view, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        // Used only for the text fields. The click listeners below look the row up again when
        // tapped instead of using this reference.
        DeliveryShopDaoModel shopDaoModel = shopDaoModels.get(i);
        itemViewHolder.textView_customerName.setText(shopDaoModel.getCustomerName());
        itemViewHolder.textView_area.setText(shopDaoModel.getCustomerArea());
        itemViewHolder.textView_deliveryNo.setText(shopDaoModel.getDeliveryNo());
        itemViewHolder.textView_totalInvoice.setText(shopDaoModel.getTotalInvoice());
        itemViewHolder.textView_totalItems.setText(shopDaoModel.getTotalItems());

        // The row is read from the holder's current position, because drags move rows without
        // binding them again.
        itemViewHolder.itemView.setOnClickListener(v ->
                onShopSelectListner.onShopSelected(shopDaoModels.get(itemViewHolder.getAdapterPosition()), shopDaoModels));
        // Passes the shop's latitude and longitude on unchanged, as the strings the model holds.
        itemViewHolder.button_navigate.setOnClickListener(v -> {
            DeliveryShopDaoModel model = shopDaoModels.get(itemViewHolder.getAdapterPosition());
            onShopSelectListner.onNavigationClicked(model.getLatitude(), model.getLongitude());
        });
        // Touching the handle starts the drag at once; long press does not drag.
        itemViewHolder.imageView_drag.setOnTouchListener((v, event) -> {
            // Acts only on the first touch-down. Moves and the lift are left to ItemTouchHelper
            // once the drag has started.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startDragListener.requestDrag(itemViewHolder);
            }
            // Returns false, so the event is not consumed here and still reaches the view's other
            // handling.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return shopDaoModels.size();
    }

    /**
     * Moves one row from fromPosition to toPosition, shifting the rows between.
     */
    void onRowMoved(int fromPosition, int toPosition) {
        // Moves the row with a run of neighbour swaps. For example, moving index 1 to 3 in
        // [A,B,C,D] swaps (1,2) to give [A,C,B,D], then (2,3) to give [A,C,D,B]. Moving 3 to 1
        // swaps (3,2), then (2,1). Equal positions fall into the else branch, whose loop does
        // nothing.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(shopDaoModels, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(shopDaoModels, i, i - 1);
            }
        }
        // notifyItemMoved animates the move without binding the rows again. This is why the
        // listeners look up rows by getAdapterPosition and not by the bound index.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The shops in their shown (dragged) order.
     */
    public ArrayList<DeliveryShopDaoModel> getShopDaoModels() {
        // Returns the same list object the adapter works on, so later drags keep changing what the
        // caller holds.
        return shopDaoModels;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_customerName, textView_area, textView_deliveryNo,
                textView_totalInvoice, textView_totalItems;
        private ImageView imageView_drag;
        private Button button_navigate;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView_customerName = itemView.findViewById(R.id.textView_customerName);
            textView_area = itemView.findViewById(R.id.textView_area);
            textView_deliveryNo = itemView.findViewById(R.id.textView_deliveryNo);
            textView_totalInvoice = itemView.findViewById(R.id.textView_totalInvoice);
            textView_totalItems = itemView.findViewById(R.id.textView_totalItems);
            imageView_drag = itemView.findViewById(R.id.imageView_drag);
            button_navigate = itemView.findViewById(R.id.button_navigate);
        }
    }

    /**
     * Implemented by ShopFragment.
     */
    public interface OnShopSelectListner {
        /**
         * The second argument is the adapter's own list in its dragged order.
         */
        void onShopSelected(DeliveryShopDaoModel shopDaoModel, ArrayList<DeliveryShopDaoModel> daoModelArrayList);

        /**
         * Coordinates arrive as strings, exactly as stored on the shop model.
         */
        void onNavigationClicked(String lat, String lng);
    }
}
