/*
 * RecyclerView adaptor that binds one invoice per row, showing customer, executive, delivery type,
 * date, status, product count and visit duration. The product count comes from a
 * DeliveredProductDao query on each bind. The duration comes from the invoice's check-in and
 * check-out times via ActivityUtils. Row taps go to the OnInvoiceSelectingListner given at
 * construction, which HistoryFragment implements.
 */
package com.jalnerex.distribution.fragments.History;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.utils.ActivityUtils;

import java.util.ArrayList;

public class InvoiceHistoryListRecycleAdaptor extends RecyclerView.Adapter<InvoiceHistoryListRecycleAdaptor.ItemViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied; the fragment replaces the whole adaptor rather than changing
     * this list.
     */
    private ArrayList<InvoiceDaoModel> deliverList;
    private OnInvoiceSelectingListner onInvoiceSelectingListner;
    /**
     * One DAO instance per adaptor, reused for every row's count query.
     */
    private DeliveredProductDao deliveredProductDao;

    InvoiceHistoryListRecycleAdaptor(Context context, OnInvoiceSelectingListner listner, ArrayList<InvoiceDaoModel> deliverList) {
        this.context = context;
        this.onInvoiceSelectingListner = listner;
        this.deliverList = deliverList;
        deliveredProductDao = new DeliveredProductDao();

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_invoice_history_item_view, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.textView_company_Name.setText(deliverList.get(position).getCustomerName());
        holder.textView_excutiveName.setText(deliverList.get(position).getExecutiveName());
        holder.textView_typr.setText(deliverList.get(position).getDeliveryType());
        holder.textView_date.setText(deliverList.get(position).getInvoiceDate());
        holder.textView_delivery_status.setText(deliverList.get(position).getDeliveryStatus());
        // number of products delivered under this delivery number

        int items = deliveredProductDao.getInvoiceProductsCountByDeliveryNO(context,deliverList.get(position).getDeliveryNo());
        holder.textView_total_items.setText(String.valueOf(items));
        holder.textView_deliveryTime.setText(ActivityUtils.getTimeDifference(deliverList.get(position).getCheckInTime(), deliverList.get(position).getCheckOutTime()));

        // The lambda captures position as bound; the listener is replaced on each rebind, so the
        // row reports the invoice it currently shows.
        holder.itemView.setOnClickListener(v -> {
            onInvoiceSelectingListner.OnInvoiceSelected(deliverList.get(position));
        });
    }

    @Override
    public int getItemCount() {
        return deliverList.size();
    }


    /**
     * Looks up the row's seven text views once, so binding does not search the view tree again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_company_Name;
        private TextView textView_excutiveName;
        private TextView textView_typr;
        private TextView textView_total_items;
        private TextView textView_date;
        private TextView textView_delivery_status;
        private TextView textView_deliveryTime;

        ItemViewHolder(View view) {
            super(view);
            textView_company_Name = view.findViewById(R.id.textView_company_Name);
            textView_excutiveName = view.findViewById(R.id.textView_excutiveName);
            textView_typr = view.findViewById(R.id.textView_typr);
            textView_total_items = view.findViewById(R.id.textView_total_items);
            textView_date = view.findViewById(R.id.textView_date);
            textView_delivery_status = view.findViewById(R.id.textView_delivery_status);
            textView_deliveryTime = view.findViewById(R.id.textViewtime);
        }
    }

    /**
     * Implemented by HistoryFragment to open the tapped invoice's details.
     */
    public interface OnInvoiceSelectingListner {
        void OnInvoiceSelected(InvoiceDaoModel invoiceDaoModel);
    }
}
