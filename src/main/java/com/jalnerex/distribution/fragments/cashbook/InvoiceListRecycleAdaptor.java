/*
 * Binds each invoice in the cash book list to a row showing company, executive, delivery type and
 * mode, invoice number, date, rounded collected amount, product count and delivery status. The
 * product count does not come from the model; it is looked up through InvoiceDetailDao by delivery
 * number each time a row is bound. Row taps go to the OnInvoiceSelectingListner given at
 * construction, which in the cash book is the fragment itself.
 */
package com.jalnerex.distribution.fragments.cashbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.ArrayList;

public class InvoiceListRecycleAdaptor extends RecyclerView.Adapter<InvoiceListRecycleAdaptor.ItemViewHolder> {
    
    private Context context;
    private OnInvoiceSelectingListner onInvoiceSelectingListner;
    private InvoiceDetailDao invoiceDetailDao;
    
    private ArrayList<InvoiceDaoModel> deliverList;
    
    /**
     * Keeps the caller's list itself rather than a copy; the fragment builds a new adapter for
     * every load instead of changing this one.
     */
    InvoiceListRecycleAdaptor(Context context, OnInvoiceSelectingListner onInvoiceSelectingListner, ArrayList<InvoiceDaoModel> deliverList) {
        this.context=context;
        this.onInvoiceSelectingListner=onInvoiceSelectingListner;
        this.deliverList=deliverList;
        invoiceDetailDao=new InvoiceDetailDao();
    }
    
    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cashbook_item_view, parent, false);
        return new ItemViewHolder(view);
    }
    
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.textView_company_Name.setText(deliverList.get(position).getCompanyName());
        holder.textView_excutiveName.setText(deliverList.get(position).getExecutiveName());
        holder.textView_typr.setText(deliverList.get(position).getDeliveryType());
        holder.textView_invoiceNumber.setText(deliverList.get(position).getInvoiceNo());
        holder.textView_date.setText(deliverList.get(position).getInvoiceDate());
        holder.textView_payementMode.setText(deliverList.get(position).getDeliveryMode());
        holder.textView_collectedAmount.setText(round(deliverList.get(position).getCollectedAmount()));

        // Passes the model at the bound position back to the listener, which opens its detail
        // screen.
        holder.itemView.setOnClickListener(view -> {
            onInvoiceSelectingListner.OnInvoiceSelected(deliverList.get(position));
        });
        // The count for this delivery read from the database replaces this text just below, so the
        // model's own total items value is not what stays on screen.
        holder.textView_total_items.setText(deliverList.get(position).getTotalItems());
        int itemCount=invoiceDetailDao.getInvoiceProductsCountByDeliveryNO(context, deliverList.get(position).getDeliveryNo());
        // Counts below ten get a leading zero, so 7 shows as "07" and 12 shows as "12". A database
        // query runs on every bind, including rebinds while scrolling.
        if (itemCount < 10) {
            holder.textView_total_items.setText("0" + itemCount);
        } else {
            holder.textView_total_items.setText(String.valueOf(itemCount));
        }

        // Only the exact string "1" counts as delivered; any other value shows Pending with the
        // not-delivered icon, and a null status throws.
        if (deliverList.get(position).getDeliveryStatus().equals("1")) {
            holder.textView_delivery_status.setText("Completed");
            holder.imageView_deliverStatus.setImageResource(R.drawable.ic_delivered);
        } else {
            holder.imageView_deliverStatus.setImageResource(R.drawable.ic_notdelivered);
            holder.textView_delivery_status.setText("Pending");
        }
        if (deliverList.get(position).getDeliveryStatus().equals("1")) {
            deliverList.get(position).getPaymentStatus().equals("0");
        }
    }
    
    @Override
    public int getItemCount() {
        return deliverList.size();
    }
    
    /**
     * Formats the amount to the number of decimal places stored in app preferences, the same rule
     * the fragment uses for the total.
     */
    private String round(String amount) {
        return Constants.round(amount, ObjectFactory.getInstance(context).getAppPreferenceManager().getDecimalPoint());
    }
    
    /**
     * Implemented by the host screen; this adapter only ever calls OnInvoiceSelected.
     */
    public interface OnInvoiceSelectingListner {
        void OnInvoiceSelected(InvoiceDaoModel daoModel);
        
        void onDeliveryStatus(InvoiceDaoModel daoModel);
    }
    
    /**
     * Looks up every row view once, when the holder is created, so binding only has to set values.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_company_Name;
        private TextView textView_excutiveName;
        private TextView textView_payementMode;
        private TextView textView_typr;
        private TextView textView_total_items;
        private TextView textView_invoiceNumber;
        private TextView textView_date;
        private TextView textView_delivery_status;
        private TextView textView_collectedAmount;
        
        private ImageView imageView_deliverStatus;
        
        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            textView_company_Name=itemView.findViewById(R.id.textView_company_Name);
            textView_excutiveName=itemView.findViewById(R.id.textView_excutiveName);
            textView_payementMode=itemView.findViewById(R.id.textView_payementMode);
            textView_typr=itemView.findViewById(R.id.textView_typr);
            textView_total_items=itemView.findViewById(R.id.textView_total_items);
            textView_invoiceNumber=itemView.findViewById(R.id.textView_invoiceNumber);
            textView_date=itemView.findViewById(R.id.textView_date);
            textView_delivery_status=itemView.findViewById(R.id.textView_delivery_status);
            textView_collectedAmount=itemView.findViewById(R.id.textView_collected_amount);
            imageView_deliverStatus=itemView.findViewById(R.id.imageView_deliverStatus);
        }
    }
}
