/*
 * Binds invoice lines into RecyclerView rows, showing the values stored on each line rather than
 * recomputing them. The ordered quantity, discount, unit price, totals and VAT are shown as
 * stored, each formatted by round. Only the price column is derived, from quantity and unit price
 * through Utils.gettotalAmount. Row taps pass the line back to the onClickListner, which
 * InvoiceDetailFragment implements.
 */
package com.jalnerex.distribution.fragments.invoicedetail;

import android.content.Context;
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
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;

import java.util.ArrayList;

public class InvoiceDetailRecycleAdaptor extends RecyclerView.Adapter<InvoiceDetailRecycleAdaptor.ItmeVIewHolder> implements Filterable {

    /**
     * The list passed in is used directly; its order fixes the row positions and its size the row
     * count.
     */
    private ArrayList<InvoiceDetailDaoModel> invoiceDetails;

    private onClickListner onClickListner;
    /**
     * Used only by round to reach the decimal-place preference through ObjectFactory.
     */
    private Context context;

    InvoiceDetailRecycleAdaptor(Context context, ArrayList<InvoiceDetailDaoModel> invoiceDetails, onClickListner onClickListner) {
        this.invoiceDetails = invoiceDetails;
        this.onClickListner = onClickListner;
        this.context = context;
    }

    @NonNull
    @Override
    public ItmeVIewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_invoice_detail_item_view,parent,false);

        return new ItmeVIewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItmeVIewHolder holder, int position) {


        // As in the history adapter, the view named for the model shows the product number, and
        // the one named for the number shows the model.
        holder.textView_productModel.setText(invoiceDetails.get(position).getProductNo());
        holder.textView_productNumber.setText(invoiceDetails.get(position).getProductModel());
        // The ordered quantity is shown here, where the history adapter shows the delivered
        // quantity.
        holder.textView_Quantity.setText(String.valueOf(invoiceDetails.get(position).getQty()));
        holder.textView_UOM.setText(invoiceDetails.get(position).getUOM());
        // Stored values are strings handed straight to round without being parsed here; only the
        // price below goes through Double.parseDouble.
        holder.textView_Dicount.setText(round(invoiceDetails.get(position).getDiscount()));
        holder.textView_Unit_Price.setText(round(invoiceDetails.get(position).getUnitPrice()));
        holder.textView_Total_without_vat.setText(round(invoiceDetails.get(position).getTotalWithoutVAT()));
        holder.textView_Vat_amount.setText(round(invoiceDetails.get(position).getVATAmount()));
        holder.textView_Total_with_vat.setText(round(invoiceDetails.get(position).getTotalWithVAT()));

        // The tap reads the list at the position captured when the row was bound.
        holder.itemView.setOnClickListener(view -> onClickListner.onClick(invoiceDetails.get(position)));

        // The price is the only figure computed at bind time; a null or non-numeric unit price
        // makes Double.parseDouble throw and the bind fails.
        double gettotalAmount=Utils.gettotalAmount(invoiceDetails.get(position).getQty(),Double.parseDouble(invoiceDetails.get(position).getUnitPrice()));
        holder.textView_Price.setText(round(String.valueOf(gettotalAmount)));


    }

    /**
     * Formats a numeric string to the number of decimal places held in the app preferences, read
     * on every call.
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
     * Holds the row's views, looked up once when the row layout is inflated.
     */
    class ItmeVIewHolder extends RecyclerView.ViewHolder {

        private TextView textView_productModel, textView_productNumber, textView_Quantity;
        private TextView textView_UOM, textView_Price, textView_Dicount;
        private TextView textView_Unit_Price, textView_Total_without_vat, textView_Vat_amount;
        private TextView textView_Total_with_vat;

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
        }
    }

}
