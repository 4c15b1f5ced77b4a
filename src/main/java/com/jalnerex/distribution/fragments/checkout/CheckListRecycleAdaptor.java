/*
 * Shows the checkout item list with a checkbox on each row and keeps each item's checkout
 * selection flag on the model itself. Ticking or unticking a box updates the model's checkout and
 * cart flags and then reports the item through ItemClickListner, while tapping the row reports a
 * plain click. Because the flags live in the shared list, getDummyModels lets the owner read back
 * every row's current selection, and setInvoiceDetailDaoModel swaps in a new list and redraws all
 * rows.
 */
package com.jalnerex.distribution.fragments.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class CheckListRecycleAdaptor extends RecyclerView.Adapter<CheckListRecycleAdaptor.ItemVIewHolder> {
    
    private ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels;
    private ItemClickListner itemClickListner;
    
    /**
     * Returns the live list, so it reflects every checkbox change made since the list was set.
     */
    ArrayList<InvoiceDetailDaoModel> getDummyModels() {
        return this.invoiceDetailDaoModels;
    }
    
    /**
     * Redraws every row, because a whole new list carries no information about which items
     * changed.
     */
    void setInvoiceDetailDaoModel(ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels) {
        this.invoiceDetailDaoModels=invoiceDetailDaoModels;
        notifyDataSetChanged();
    }
    
    CheckListRecycleAdaptor(ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels, ItemClickListner itemClickListner) {
        this.invoiceDetailDaoModels=invoiceDetailDaoModels;
        this.itemClickListner=itemClickListner;
    }

    @NonNull
    @Override
    public ItemVIewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_checkout_item_view, parent, false);
        return new ItemVIewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull ItemVIewHolder holder, int position) {
        holder.textView_slNo.setText(invoiceDetailDaoModels.get(position).getItemNo());
        holder.textView_dicription.setText(invoiceDetailDaoModels.get(position).getProductNo());
        holder.textView_uom.setText(String.valueOf(invoiceDetailDaoModels.get(position).getUOM()));
        holder.textView_qty.setText(String.valueOf(invoiceDetailDaoModels.get(position).getCheckOutQty()));
        holder.textView_unitPrice.setText(String.valueOf(invoiceDetailDaoModels.get(position).getUnitPrice()));

        // Detach the recycled holder's listener so setChecked does not update the previously bound item
        holder.checkBox.setOnCheckedChangeListener(null);
        // Restores the checkbox from the model, so a recycled row shows the state of the item now
        // bound and not the one it showed before.
        if (invoiceDetailDaoModels.get(position).getIsCheckOutSelected() == TempInvoiceDetailDao.SELECTED) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Both branches clear the cart flag, and both ticking and unticking call onItemChecked, so
        // the listener has to read getIsCheckOutSelected to tell which happened.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                invoiceDetailDaoModels.get(position).setIsCheckOutSelected(TempInvoiceDetailDao.SELECTED);
                invoiceDetailDaoModels.get(position).setIsCartSelected(TempInvoiceDetailDao.UNSELECTED);
                itemClickListner.onItemChecked(invoiceDetailDaoModels.get(position));
            } else {
                invoiceDetailDaoModels.get(position).setIsCheckOutSelected(TempInvoiceDetailDao.UNSELECTED);
                invoiceDetailDaoModels.get(position).setIsCartSelected(TempInvoiceDetailDao.UNSELECTED);
                itemClickListner.onItemChecked(invoiceDetailDaoModels.get(position));
            }
        });
        // Row taps are separate from the checkbox and report the item without touching its flags.
        holder.itemView.setOnClickListener(view -> {
            itemClickListner.onItemClick(invoiceDetailDaoModels.get(position));
        });
    }
    
    @Override
    public int getItemCount() {
        return invoiceDetailDaoModels.size();
    }
    
    /**
     * Selection callbacks from the list; this adapter never calls onItemUnChecked.
     */
    public interface ItemClickListner {
        void onItemChecked(InvoiceDetailDaoModel invoiceDetailDaoModel);
        
        void onItemUnChecked(InvoiceDetailDaoModel invoiceDetailDaoModel);
        
        void onItemClick(InvoiceDetailDaoModel invoiceDetailDaoModel);
    }
    
    /**
     * Caches the checkbox and text views of one checkout row.
     */
    class ItemVIewHolder extends RecyclerView.ViewHolder {
        
        private CheckBox checkBox;
        private TextView textView_slNo;
        private TextView textView_dicription;
        private TextView textView_uom;
        private TextView textView_unitPrice;
        private TextView textView_qty;
        
        ItemVIewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox=itemView.findViewById(R.id.checkbox_itemSelected);
            textView_slNo=itemView.findViewById(R.id.textView_slNo);
            textView_dicription=itemView.findViewById(R.id.textView_dicription);
            textView_uom=itemView.findViewById(R.id.textView_uom);
            textView_unitPrice=itemView.findViewById(R.id.textView_unitPrice);
            textView_qty=itemView.findViewById(R.id.textView_qty);
        }
    }
}
