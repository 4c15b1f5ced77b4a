/*
 * Binds a list of collection records to rows that show a one-based serial number, the cheque
 * number and the amount, rounded to the decimal places stored in app preferences. The history
 * detail fragment builds two instances of this adapter inside its payment dialog, one for cash
 * records and one for cheque records. Each row's text views are looked up once in the holder and
 * reused whenever the row is rebound.
 */
package com.jalnerex.distribution.fragments.historydetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.ArrayList;

public class ChequeListRecycleAdaptor extends RecyclerView.Adapter<ChequeListRecycleAdaptor.ItemVIewHolder> {
    /**
     * Held by reference and read on every bind and count, so it must be set before the adapter is
     * attached to a RecyclerView.
     */
    private ArrayList<CollectionDetailDaoModel> collectionDetailDaoModels;
    private Context context;

    ChequeListRecycleAdaptor(Context context, ArrayList<CollectionDetailDaoModel> collectionDetailDaoModels
    ) {
        this.collectionDetailDaoModels = collectionDetailDaoModels;
        this.context = context;
    }

    @NonNull
    @Override
    public ChequeListRecycleAdaptor.ItemVIewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cheque_item_view, parent, false);
        return new ChequeListRecycleAdaptor.ItemVIewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChequeListRecycleAdaptor.ItemVIewHolder holder, int position) {
        // Serial numbers start at 1, so position 0 shows "1" and position 4 shows "5".
        holder.textView_slNo.setText(String.valueOf(position+1));
        holder.textView_cheque_number.setText(collectionDetailDaoModels.get(position).getChequeNumber());
        // The amount is turned into a string first because Constants.round takes a string.
        holder.textView_chequeAmount.setText(round(String.valueOf(collectionDetailDaoModels.get(position).getAmount())));
    }

    private String round(String value) {
        // The decimal places are read from preferences on each call, so a changed setting shows on
        // the next rebind.
        return Constants.round(value, ObjectFactory.getInstance(context).getAppPreferenceManager().getDecimalPoint());
    }

    @Override
    public int getItemCount() {
        return collectionDetailDaoModels.size();
    }

    /**
     * Caches the three text views found in one inflated row, so binding does not search the layout
     * again.
     */
    class ItemVIewHolder extends RecyclerView.ViewHolder {
        private TextView textView_slNo;
        private TextView textView_cheque_number;
        private TextView textView_chequeAmount;
        ItemVIewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView_slNo = itemView.findViewById(R.id.textView_slNo);
            this.textView_cheque_number = itemView.findViewById(R.id.textView_cheque_number);
            this.textView_chequeAmount = itemView.findViewById(R.id.textView_chequeAmount);
        }
    }
}
