/*
 * Binds invoice line items for a history detail screen into RecyclerView rows, recomputing each
 * row's money figures from the delivered quantity instead of showing the stored totals.
 * onBindViewHolder passes the line's ordered and delivered quantities and its text-encoded
 * discount, VAT and unit price through the Utils helpers. It chains the results so the total
 * without VAT is built from the gross amount and the discount, and the total with VAT from that
 * and the VAT. Every figure goes through round, which reads the decimal-place count from the app
 * preferences on each call, and row taps hand the bound line back through onClickListner.
 */
package com.jalnerex.distribution.fragments.historydetail;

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

public class HistoryInvoiceDetailRecycleAdaptor extends RecyclerView.Adapter<HistoryInvoiceDetailRecycleAdaptor.ItmeVIewHolder> implements Filterable {

    /**
     * The list passed in is used directly, so its order fixes the row positions and its size the
     * row count.
     */
    private ArrayList<InvoiceDetailDaoModel> invoiceDetails;

    private onClickListner onClickListner;
    /**
     * Held only so round can reach the preference manager through ObjectFactory.
     */
    private Context context;

    public HistoryInvoiceDetailRecycleAdaptor(Context context, ArrayList<InvoiceDetailDaoModel> invoiceDetails, onClickListner onClickListner) {
        this.invoiceDetails = invoiceDetails;
        this.onClickListner = onClickListner;
        this.context = context;
    }

    @NonNull
    @Override
    public ItmeVIewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_invoice_history_detail_item_view,parent,false);

        return new ItmeVIewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItmeVIewHolder holder, int position) {


        // Discount and VAT are scaled using both the ordered and the delivered quantity. The
        // stored values are text, so a null or non-numeric discount, VAT or unit price makes
        // Double.parseDouble throw and the row fails to bind.
        double getdiscount=Utils.getdiscount(invoiceDetails.get(position).getQty(),Double.parseDouble(invoiceDetails.get(position).getDiscount()),invoiceDetails.get(position).getDeliveryQty());
        double gettotalVat=Utils.gettotalVat(invoiceDetails.get(position).getQty(),Double.parseDouble(invoiceDetails.get(position).getVATAmount()),invoiceDetails.get(position).getDeliveryQty() );
        double gettotalAmount=Utils.gettotalAmount(invoiceDetails.get(position).getDeliveryQty(),Double.parseDouble(invoiceDetails.get(position).getUnitPrice()));
        // The order of these lines matters: the net amount needs the gross amount and discount
        // from above, and the VAT-inclusive total needs the net amount.
        double gettotalwithouVatAmount=Utils.gettotalwithouVatAmount(gettotalAmount,getdiscount);
        double gettotalwithVatAmount=Utils.gettotalwithVatAmount(gettotalwithouVatAmount,gettotalVat);

        // The view named for the model shows the product number, and the one named for the number
        // shows the model.
        holder.textView_productModel.setText(invoiceDetails.get(position).getProductNo());
        holder.textView_productNumber.setText(invoiceDetails.get(position).getProductModel());
        // The quantity column shows the delivered quantity, the same figure the gross amount is
        // based on.
        holder.textView_Quantity.setText(String.valueOf(invoiceDetails.get(position).getDeliveryQty()));
        holder.textView_UOM.setText(invoiceDetails.get(position).getUOM());
        holder.textView_Price.setText(round(String.valueOf(gettotalAmount)));
        holder.textView_Dicount.setText(round(String.valueOf(getdiscount)));
        holder.textView_Unit_Price.setText(round(invoiceDetails.get(position).getUnitPrice()));
        holder.textView_Total_without_vat.setText(round(String.valueOf(gettotalwithouVatAmount)));
        holder.textView_Vat_amount.setText(round(String.valueOf(gettotalVat)));
        holder.textView_Total_with_vat.setText(round(String.valueOf(gettotalwithVatAmount)));

        // The lambda keeps the position from bind time and reads the list only when the row is
        // tapped.
        holder.itemView.setOnClickListener(view -> onClickListner.onClick(invoiceDetails.get(position)));


    }

    /**
     * Formats a numeric string to the preference's number of decimal places through
     * Constants.round; callers turn doubles into strings with String.valueOf first.
     */
    private String round(String value) {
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

    public interface onClickListner {

        void onClick(InvoiceDetailDaoModel invoiceDetailDaoModel);

    }


    /**
     * Caches the row's views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    class ItmeVIewHolder extends RecyclerView.ViewHolder {

        private TextView textView_productModel, textView_productNumber, textView_Quantity;
        private TextView textView_UOM, textView_Price, textView_Dicount;
        private TextView textView_Unit_Price, textView_Total_without_vat, textView_Vat_amount;
        private TextView textView_Total_with_vat,textView_pendingQty;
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

}
