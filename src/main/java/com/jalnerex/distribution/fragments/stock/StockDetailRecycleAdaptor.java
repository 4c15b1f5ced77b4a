/*
 * Shows invoice detail rows as stock cards in a RecyclerView. Each bind writes one
 * InvoiceDetailDaoModel's product fields and its total, pending and delivered quantities into text
 * views that the view holder caches. A tap on a row hands that model to the onClickListner given
 * at construction. The list is read by position on every bind and for the item count.
 */
package com.jalnerex.distribution.fragments.stock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class StockDetailRecycleAdaptor extends RecyclerView.Adapter<StockDetailRecycleAdaptor.ItmeVIewHolder> implements Filterable {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * bind; StockFragment builds a new adapter for each result instead.
     */
    private ArrayList<InvoiceDetailDaoModel> invoiceDetails;
    private StockDetailRecycleAdaptor.onClickListner onClickListner;

    /**
     * Package-private, so it is only built from this package; neither argument is checked for
     * null.
     */
    StockDetailRecycleAdaptor(ArrayList<InvoiceDetailDaoModel> invoiceDetails, StockDetailRecycleAdaptor.onClickListner onClickListner) {
        this.invoiceDetails = invoiceDetails;
        this.onClickListner = onClickListner;
    }

    @NonNull
    @Override
    public ItmeVIewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_stock_detail_item_view, viewGroup, false);
        return new ItmeVIewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItmeVIewHolder itmeVIewHolder, final int i) {
        itmeVIewHolder.textView_productModel.setText(invoiceDetails.get(i).getProductNo());
        itmeVIewHolder.textView_productNumber.setText(invoiceDetails.get(i).getProductModel());
        // String.valueOf turns the numeric quantity into text; an int passed straight to setText
        // would be looked up as a string resource id instead.
        itmeVIewHolder.textView_pending_Quantity.setText(String.valueOf(invoiceDetails.get(i).getPendingQty()));
        itmeVIewHolder.textView_delivery_Quantity.setText(String.valueOf(invoiceDetails.get(i).getDeliveryQty()));
        itmeVIewHolder.textView_Quantity.setText(String.valueOf(invoiceDetails.get(i).getQty()));

        // The lambda captures the bind position i, so a tap reports whatever item sits at that
        // index of the list when the row was bound.
        itmeVIewHolder.itemView.setOnClickListener(v -> {
            onClickListner.onClick(invoiceDetails.get(i));
        });

    }

    @Override
    public int getItemCount() {
        return invoiceDetails.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Finds the five text views once per inflated row, so later binds reuse them instead of
     * searching the layout again.
     */
    class ItmeVIewHolder extends RecyclerView.ViewHolder {
        private TextView textView_productModel, textView_productNumber, textView_Quantity, textView_pending_Quantity, textView_delivery_Quantity;

        ItmeVIewHolder(@NonNull View itemView) {
            super(itemView);

            textView_productModel = itemView.findViewById(R.id.textView_productModel);
            textView_productNumber = itemView.findViewById(R.id.textView_productNumber);
            textView_Quantity = itemView.findViewById(R.id.textView_Quantity);
            textView_pending_Quantity = itemView.findViewById(R.id.textView_pending_Quantity);
            textView_delivery_Quantity = itemView.findViewById(R.id.textView_delivery_Quantity);
        }
    }

    /**
     * Row tap callback; it receives the model at the tapped row's bound position.
     */
    public interface onClickListner {
        void onClick(InvoiceDetailDaoModel invoiceDetailDaoModel);
    }
}
