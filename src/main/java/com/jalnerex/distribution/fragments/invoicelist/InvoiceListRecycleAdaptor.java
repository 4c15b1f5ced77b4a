/*
 * Binds each InvoiceDaoModel in the fragment's list to a row of custom_invoice_item_view, querying
 * InvoiceDetailDao for the product count of each delivery number during binding. Taps on a row and
 * on its dispatch button pass that invoice to the OnInvoiceSelectingListner, which the fragment
 * implements. The list is held by reference and never changed here; the fragment swaps in a whole
 * new adapter on each reload.
 */
package com.jalnerex.distribution.fragments.invoicelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import java.util.ArrayList;

public class InvoiceListRecycleAdaptor extends RecyclerView.Adapter<InvoiceListRecycleAdaptor.ItemViewHolder> {

    private ArrayList<InvoiceDaoModel> deliverList;
    private OnInvoiceSelectingListner onInvoiceSelectingListner;
    private Context context;
    /**
     * One DAO instance serves the count query of every bind.
     */
    private InvoiceDetailDao invoiceDetailDao;

    InvoiceListRecycleAdaptor(Context context, OnInvoiceSelectingListner onInvoiceSelectingListner, ArrayList<InvoiceDaoModel> deliverList) {
        this.context = context;
        this.onInvoiceSelectingListner = onInvoiceSelectingListner;
        this.deliverList = deliverList;
        invoiceDetailDao = new InvoiceDetailDao();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.custom_invoice_item_view, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, @SuppressLint("RecyclerView") final int i) {
        itemViewHolder.textView_company_Name.setText(deliverList.get(i).getCompanyName());
        itemViewHolder.textView_excutiveName.setText(deliverList.get(i).getExecutiveName());
        itemViewHolder.textView_typr.setText(deliverList.get(i).getDeliveryType());
        itemViewHolder.textView_invoiceNumber.setText(deliverList.get(i).getInvoiceNo());
        itemViewHolder.textView_date.setText(deliverList.get(i).getInvoiceDate());
        itemViewHolder.textView_payementMode.setText(deliverList.get(i).getDeliveryMode());
        itemViewHolder.itemView.setOnClickListener(v -> onInvoiceSelectingListner.OnInvoiceSelected(deliverList.get(i)));
        itemViewHolder.textView_total_items.setText(deliverList.get(i).getTotalItems());

        // The displayed item count comes from the invoice-detail rows for this delivery number,
        // replacing the text set just above, and costs one database query per bind.
        int count = invoiceDetailDao.getInvoiceProductsCountByDeliveryNO(context, deliverList.get(i).getDeliveryNo());
        // Counts below ten get a leading zero: 7 shows "07", 0 shows "00", 12 shows "12".
        if (count < 10) {
            itemViewHolder.textView_total_items.setText("0" + count);
        } else {
            itemViewHolder.textView_total_items.setText(String.valueOf(count));
        }
        // Status "1" shows Completed with the delivered icon; any other value shows Pending.
        if (deliverList.get(i).getDeliveryStatus().equals("1")) {
            itemViewHolder.textView_delivery_status.setText("Completed");
            itemViewHolder.imageView_deliverStatus.setImageResource(R.drawable.ic_delivered);
        } else {
            itemViewHolder.imageView_deliverStatus.setImageResource(R.drawable.ic_notdelivered);
            itemViewHolder.textView_delivery_status.setText("Pending");
        }
        // The collection strip appears only for a delivered invoice whose payment status is still
        // "0"; every collection choice sets it to "1".
        if (deliverList.get(i).getDeliveryStatus().equals("1") && deliverList.get(i).getPaymentStatus().equals("0")) {
            itemViewHolder.linearLayout_collectionStstus.setVisibility(View.VISIBLE);
        } else itemViewHolder.linearLayout_collectionStstus.setVisibility(View.GONE);


// 0 = Not dispatched, 1= Dispatched
        if (deliverList.get(i).getCustomer_delivery_status().equals("0")) {
            // INVISIBLE keeps the button's space so rows line up whether or not it shows.
            itemViewHolder.tvDispatch.setVisibility(View.VISIBLE);

        } else itemViewHolder.tvDispatch.setVisibility(View.INVISIBLE);

        itemViewHolder.tvDispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInvoiceSelectingListner.onDispatchedClicked(deliverList.get(i));

            }
        });

    }

    @Override
    public int getItemCount() {
        return deliverList.size();
    }

    /**
     * Caches the row's views once so binding does not search the layout again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_company_Name, textView_excutiveName, textView_invoiceNumber,
                textView_total_items, textView_payementMode, textView_date, textView_typr, textView_delivery_status;
        private ImageView imageView_deliverStatus;
         private LinearLayout linearLayout_collectionStstus;
        TextView tvDispatch;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView_company_Name = itemView.findViewById(R.id.textView_company_Name);
            textView_excutiveName = itemView.findViewById(R.id.textView_excutiveName);
            textView_payementMode = itemView.findViewById(R.id.textView_payementMode);
            textView_typr = itemView.findViewById(R.id.textView_typr);
            textView_total_items = itemView.findViewById(R.id.textView_total_items);
            textView_invoiceNumber = itemView.findViewById(R.id.textView_invoiceNumber);
            textView_date = itemView.findViewById(R.id.textView_date);
            textView_delivery_status = itemView.findViewById(R.id.textView_delivery_status);
            imageView_deliverStatus = itemView.findViewById(R.id.imageView_deliverStatus);
            linearLayout_collectionStstus = itemView.findViewById(R.id.linearLayout_collectionStstus);
            tvDispatch = itemView.findViewById(R.id.tvDispatch);
        }
    }

    /**
     * The adapter itself calls only OnInvoiceSelected and onDispatchedClicked; onDeliveryStatus is
     * reached through the fragment's own OnInvoiceSelected.
     */
    public interface OnInvoiceSelectingListner {
        void OnInvoiceSelected(InvoiceDaoModel invoiceDaoModel);

        void onDeliveryStatus(InvoiceDaoModel invoiceDaoModel);

        void onDispatchedClicked(InvoiceDaoModel invoiceDaoModel);
    }

}
