/*
 * Binds cart rows to the custom_checkout_item_view layout, showing item number, product number,
 * unit of measure, cart quantity and unit price beside a selection checkbox. A tick or untick
 * writes the cart and checkout selection flags onto the row object and reports it through
 * ItemClickListner.onItemChecked. A tap on the row reports onItemClick. The list is held by
 * reference, so these flag changes are visible to whoever owns it.
 */
package com.jalnerex.distribution.fragments.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class CartListRecycleAdaptor extends RecyclerView.Adapter<CartListRecycleAdaptor.ItemVIewHolder> {

    private ArrayList<InvoiceDetailDaoModel> detailDaoModels;
    private ArrayList<InvoiceDetailDaoModel> orig;
    ItemClickListner itemClickListner;

    ArrayList<InvoiceDetailDaoModel> getDetailDaoModels() {
        return detailDaoModels;
    }

    /**
     * Implemented by CartFragment; this adapter never calls onItemUnChecked.
     */
    public interface ItemClickListner {
        void onItemClick(InvoiceDetailDaoModel detailDaoModel);

        void onItemChecked(InvoiceDetailDaoModel detailDaoModel);

        void onItemUnChecked(InvoiceDetailDaoModel detailDaoModel);
    }

    /**
     * Swaps the backing list and redraws every row.
     */
    void setDataModels(ArrayList<InvoiceDetailDaoModel> dataModels) {
        this.detailDaoModels = dataModels;
        notifyDataSetChanged();
    }

    CartListRecycleAdaptor(ItemClickListner listner, ArrayList<InvoiceDetailDaoModel> detailDaoModels) {
        this.detailDaoModels = detailDaoModels;
        this.itemClickListner = listner;
    }

    @Override
    public ItemVIewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_checkout_item_view, parent, false);
        return new ItemVIewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemVIewHolder holder, int position) {

        holder.textView_slNo.setText(detailDaoModels.get(position).getItemNo());
        holder.textView_dicription.setText(detailDaoModels.get(position).getProductNo());
        holder.textView_uom.setText(String.valueOf(detailDaoModels.get(position).getUOM()));
        holder.textView_qty.setText(String.valueOf(detailDaoModels.get(position).getCartQty()));
        holder.textView_unitPrice.setText(String.valueOf(detailDaoModels.get(position).getUnitPrice()));

        // detach the listener of a recycled holder before restoring the check state
        holder.checkBox.setOnCheckedChangeListener(null);
        // Row state comes from the cart selection flag, which the presenter's check-all and remove
        // steps write to the database.
        if (detailDaoModels.get(position).getIsCartSelected() == TempInvoiceDetailDao.SELECTED) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);

        }
        // Checking selects the row for the cart, unchecking clears it, and both clear the checkout
        // flag. Both branches report through onItemChecked, so the caller persists either state.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                detailDaoModels.get(position).setIsCartSelected(TempInvoiceDetailDao.SELECTED);
                detailDaoModels.get(position).setIsCheckOutSelected(TempInvoiceDetailDao.UNSELECTED);
                itemClickListner.onItemChecked(detailDaoModels.get(position));
            } else {
                detailDaoModels.get(position).setIsCartSelected(TempInvoiceDetailDao.UNSELECTED);
                detailDaoModels.get(position).setIsCheckOutSelected(TempInvoiceDetailDao.UNSELECTED);
                itemClickListner.onItemChecked(detailDaoModels.get(position));
            }

        });
        // The click passes the row object itself, and the fragment opens the detail dialog for it.
        holder.itemView.setOnClickListener(v -> itemClickListner.onItemClick(detailDaoModels.get(position)));

    }


    @Override
    public int getItemCount() {
        return detailDaoModels.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, for reuse on every bind.
     */
    class ItemVIewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView textView_slNo, textView_dicription, textView_uom, textView_unitPrice, textView_qty;


        ItemVIewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.checkbox_itemSelected);
            textView_slNo = itemView.findViewById(R.id.textView_slNo);
            textView_dicription = itemView.findViewById(R.id.textView_dicription);
            textView_uom = itemView.findViewById(R.id.textView_uom);
            textView_unitPrice = itemView.findViewById(R.id.textView_unitPrice);
            textView_qty = itemView.findViewById(R.id.textView_qty);
        }
    }


}
