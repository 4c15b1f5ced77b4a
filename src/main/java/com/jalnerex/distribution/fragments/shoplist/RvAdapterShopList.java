/*
 * setDatas swaps in a whole new result list and redraws every row. Each bound row sends only its
 * delivery number to OnShopSelectedListener when tapped. The adapter keeps no other state, and
 * rows are never reordered, so the bind position always matches the list index.
 */
package com.jalnerex.distribution.fragments.shoplist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.NetworkResponse.deliverySearchList.DataItem;

import java.util.ArrayList;

/**
 * Binds the deliveries found on the server by the add-delivery search. A row tap hands that
 * delivery's number to the listener.
 */
public class RvAdapterShopList extends RecyclerView.Adapter<RvAdapterShopList.ItemViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first setDatas.
     */
    private ArrayList<DataItem> dataItems = new ArrayList<>();
    /**
     * Set once in the constructor and called for every row tap.
     */
    private OnShopSelectedListener onShopSelectedListener;

    public RvAdapterShopList(OnShopSelectedListener onShopSelectedListener) {
        this.onShopSelectedListener = onShopSelectedListener;
    }

    /**
     * Replaces the shown results with the given list.
     */
    public void setDatas(ArrayList<DataItem> dataItems) {
        // Keeps the given list itself, not a copy, and then redraws all rows, since no finer
        // change is known.
        this.dataItems = dataItems;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.custom_search_delivery_item_view, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
        // This item is captured by the click listener below. A recycled holder is bound again and
        // gets a new listener, so a tap always uses the item bound last.
        DataItem dataItem = dataItems.get(i);
        itemViewHolder.textView_customerName.setText(dataItem.getCustomerName());
        itemViewHolder.textView_area.setText(dataItem.getArea());
        itemViewHolder.textView_deliveryNo.setText(dataItem.getDeliveryNo());
        itemViewHolder.textView_invoiceNo.setText(dataItem.getInvoiceNo());
        itemViewHolder.textView_invoiceDate.setText(dataItem.getInvoiceDate());
        itemViewHolder.textView_totalItems.setText(dataItem.getTotalItems());
        // Only the delivery number leaves the adapter. The other fields are shown but never handed
        // on.
        itemViewHolder.itemView.setOnClickListener(v ->
                onShopSelectedListener.onShopSelectedNew(dataItem.getDeliveryNo()));
    }

    @Override
    public int getItemCount() {
        // Follows the current list, so it changes only after setDatas.
        return dataItems.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_customerName, textView_area, textView_deliveryNo,
                textView_invoiceNo, textView_invoiceDate, textView_totalItems;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView_customerName = itemView.findViewById(R.id.textView_customerName);
            textView_area = itemView.findViewById(R.id.textView_area);
            textView_deliveryNo = itemView.findViewById(R.id.textView_deliveryNo);
            textView_invoiceNo = itemView.findViewById(R.id.textView_invoiceNo);
            textView_invoiceDate = itemView.findViewById(R.id.textView_invoiceDate);
            textView_totalItems = itemView.findViewById(R.id.textView_totalItems);
        }
    }

    /**
     * Implemented by ShopFragment.
     */
    public interface OnShopSelectedListener {
        /**
         * Receives the deliveryNo string of the tapped search result.
         */
        void onShopSelectedNew(String deliveryNo);
    }
}
