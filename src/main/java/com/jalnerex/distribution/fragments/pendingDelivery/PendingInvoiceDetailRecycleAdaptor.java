/*
 * Recycler adapter that draws each invoice line with money figures worked out for its pending
 * quantity. onBindViewHolder parses the stored discount, VAT amount and unit price strings and
 * chains them through Utils helpers to get discount, VAT, line price and totals. Every figure
 * shown is rounded to the number of decimal places stored in app preferences. A tap on a row goes
 * back to the onClickListner given at construction.
 */
package com.jalnerex.distribution.fragments.pendingDelivery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;

import java.util.ArrayList;

public class PendingInvoiceDetailRecycleAdaptor extends RecyclerView.Adapter<PendingInvoiceDetailRecycleAdaptor.ItmeVIewHolder> implements Filterable {
    private ArrayList<InvoiceDetailDaoModel> invoiceDetails;
    private PendingInvoiceDetailRecycleAdaptor.onClickListner onClickListner;
    private Context context;
    PendingInvoiceDetailRecycleAdaptor(Context context, ArrayList<InvoiceDetailDaoModel> arrayList,
                                       PendingInvoiceDetailRecycleAdaptor.onClickListner onClickListener) {
        // The list is kept by reference, not copied. The fragment builds a new adapter for each
        // result instead of changing this list.
        this.invoiceDetails = arrayList;
        this.onClickListner = onClickListener;
        this.context = context;
    }

    @NonNull
    @Override
    public PendingInvoiceDetailRecycleAdaptor.ItmeVIewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_invoice_history_pending_detail_item_view, parent, false);
        return new PendingInvoiceDetailRecycleAdaptor.ItmeVIewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PendingInvoiceDetailRecycleAdaptor.ItmeVIewHolder holder, int position) {

        // Discount, VAT amount and unit price are stored as strings. A value that is not numeric
        // throws NumberFormatException while the row binds.
        double discount = Double.parseDouble(invoiceDetails.get(position).getDiscount());
        double vatAmount = Double.parseDouble(invoiceDetails.get(position).getVATAmount());
        // Discount and VAT are each computed from the invoiced quantity, the line's stored figure
        // and the pending quantity. This makes the amounts follow what is still pending.
        double discountAmount = Utils.getdiscount(invoiceDetails.get(position).getQty(), discount,invoiceDetails.get(position).getPendingQty());
        double vat = Utils.gettotalVat(invoiceDetails.get(position).getQty(), vatAmount,invoiceDetails.get(position).getPendingQty());
        double price = Utils.gettotalAmount(invoiceDetails.get(position).getPendingQty(), Double.parseDouble(invoiceDetails.get(position).getUnitPrice()));
        // Order matters here. price and discountAmount produce totalAmountWithoutVat, and that
        // plus vat produces total, so these steps must stay in this order.
        double totalAmountWithoutVat = Utils.gettotalwithouVatAmount(price, discountAmount);
        double total = Utils.gettotalwithVatAmount(totalAmountWithoutVat, vat);
        holder.textView_productModel.setText(invoiceDetails.get(position).getProductNo());
        holder.textView_productNumber.setText(invoiceDetails.get(position).getProductModel());
        // The quantity column shows the pending quantity, which matches the amounts computed above
        // rather than the invoiced quantity.
        holder.textView_Quantity.setText(invoiceDetails.get(position).getPendingQty()+"");
        holder.textView_UOM.setText(invoiceDetails.get(position).getUOM());
        // round takes a string, so each computed double goes through String.valueOf first. The
        // unit price is passed as its stored string.
        holder.textView_Price.setText(round(String.valueOf(price)));
        holder.textView_Dicount.setText(round(String.valueOf(discountAmount)));
        holder.textView_Unit_Price.setText(round(invoiceDetails.get(position).getUnitPrice()));
        holder.textView_Total_without_vat.setText(round(String.valueOf(totalAmountWithoutVat)));
        holder.textView_Vat_amount.setText(round(String.valueOf(vat)));
        holder.textView_Total_with_vat.setText(round(String.valueOf(total)));
        // A tap reports the line at the position this row was bound to.
        holder.itemView.setOnClickListener(view -> onClickListner.onClick(invoiceDetails.get(position)));
    }

    /**
     * The decimal places are read from preferences on every call, so a changed setting shows the
     * next time rows bind.
     */
    private String round( String value){
        return Constants.round(value, ObjectFactory.getInstance(context).getAppPreferenceManager().getDecimalPoint());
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
     * The holder finds every row view once, when it is created, so binding only has to set text.
     */
    class ItmeVIewHolder extends RecyclerView.ViewHolder {
        private TextView textView_productModel,textView_productNumber,
                textView_Quantity, textView_UOM;
        private TextView textView_Price,textView_Dicount;
        private TextView textView_Unit_Price,textView_Total_without_vat,
                textView_Vat_amount,textView_Total_with_vat;
        private TextView textView_pendingQty;
        private LinearLayout linearLayout_pendingCount;


        ItmeVIewHolder(@NonNull View itemView) {
            super(itemView);
            textView_productModel = itemView.findViewById(R.id.textView_productModel);
            textView_productNumber = itemView.findViewById(R.id.textView_productNumber);
            textView_Quantity = itemView.findViewById(R.id.textView_Quantity);
            textView_UOM = itemView.findViewById(R.id.textView_UOM);
            textView_Price = itemView.findViewById(R.id.textView_Price);
            textView_Dicount = itemView.findViewById(R.id.textView_Dicount);
            textView_Unit_Price = itemView.findViewById(R.id.textView_Unit_Price);
            textView_Total_without_vat = itemView.findViewById(R.id.textView_Total_without_vat);
            textView_Vat_amount = itemView.findViewById(R.id.textView_Vat_amount);
            textView_Total_with_vat = itemView.findViewById(R.id.textView_Total_with_vat);
            textView_pendingQty = itemView.findViewById(R.id.textView_pendingQty);
            linearLayout_pendingCount = itemView.findViewById(R.id.linearLayout_pendingCount);

        }
    }
    /**
     * Callback for row taps. It receives the bound InvoiceDetailDaoModel.
     */
    public interface onClickListner{
        void onClick(InvoiceDetailDaoModel invoiceDetailDaoModel);
    }
}
