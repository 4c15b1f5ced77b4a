/*
 * Shows pending cheques as numbered rows of cheque number and amount. The list is supplied by
 * setCollectionDetailDaoModels and kept by reference, so it must be set before the adapter is
 * attached, because getItemCount reads its size. Later additions by the dialog appear once the
 * list is rebound.
 */
package com.jalnerex.distribution.fragments.chequeDetailDialogue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;

import java.util.ArrayList;

public class ChequeListRecycleAdaptor extends RecyclerView.Adapter<ChequeListRecycleAdaptor.ItemVIewHolder> {
    private ArrayList<CollectionDetailDaoModel> collectionDetailDaoModels;

    public ArrayList<CollectionDetailDaoModel> getCollectionDetailDaoModels() {
        return collectionDetailDaoModels;
    }

    public void setCollectionDetailDaoModels(ArrayList<CollectionDetailDaoModel> collectionDetailDaoModels) {
        this.collectionDetailDaoModels = collectionDetailDaoModels;
    }

    @NonNull
    @Override
    public ChequeListRecycleAdaptor.ItemVIewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.custom_cheque_item_view, parent, false);
        return new ChequeListRecycleAdaptor.ItemVIewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChequeListRecycleAdaptor.ItemVIewHolder holder, int position) {
        // Serial numbers start at one: position 0 shows "1" and position 2 shows "3".
        holder.textView_slNo.setText(String.valueOf(position + 1));
        holder.textView_cheque_number.setText(collectionDetailDaoModels.get(position).getChequeNumber());
        // The amount is shown as stored, with no number formatting.
        holder.textView_chequeAmount.setText(String.valueOf(collectionDetailDaoModels.get(position).getAmount()));
    }

    @Override
    public int getItemCount() {
        return collectionDetailDaoModels.size();
    }

    /**
     * Holds the three text views of one row, looked up once when the row view is inflated so that
     * binding only sets text.
     */
    class ItemVIewHolder extends RecyclerView.ViewHolder {
        private TextView textView_slNo, textView_cheque_number, textView_chequeAmount;

        ItemVIewHolder(@NonNull View itemView) {
            super(itemView);
            textView_slNo = itemView.findViewById(R.id.textView_slNo);
            textView_cheque_number = itemView.findViewById(R.id.textView_cheque_number);
            textView_chequeAmount = itemView.findViewById(R.id.textView_chequeAmount);
        }
    }
}
