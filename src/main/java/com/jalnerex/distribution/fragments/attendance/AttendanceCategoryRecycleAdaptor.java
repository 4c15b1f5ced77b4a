/*
 * Shows attendance categories as rows, each with the category name and one button. The button
 * label depends on whether the category id equals AttendanceFragment.ACCOMMADATION. A tap hands
 * the row's item to the ItemClickListner given at construction. AttendanceFragment passes itself
 * as that listener and shows this adapter in its category-picker dialog.
 */
package com.jalnerex.distribution.fragments.attendance;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.NetworkResponse.attendanceTypr.ArrCategoryListItem;

import java.util.ArrayList;

public class AttendanceCategoryRecycleAdaptor extends RecyclerView.Adapter<AttendanceCategoryRecycleAdaptor.ItemVIewHolder> {
    /**
     * Held as given. getItemCount reads its size on every call.
     */
    private ArrayList<ArrCategoryListItem> categoryListItems;
    private ItemClickListner itemClickListner;

    AttendanceCategoryRecycleAdaptor(ArrayList<ArrCategoryListItem> categoryListItems,ItemClickListner itemClickListner){
        this.categoryListItems=categoryListItems;
        this.itemClickListner=itemClickListner;
    }
    @NonNull
    @Override
    public ItemVIewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_type_item_view, parent, false);

        return new ItemVIewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVIewHolder holder, final int position) {
       holder.textView_name.setText(categoryListItems.get(position).getCategoryType());
        // Choosing accommodation checks out of it, so the button is relabelled.
        if(categoryListItems.get(position).getId()==AttendanceFragment.ACCOMMADATION){
            holder.checkinbutton.setText("Check-out");
        }else holder.checkinbutton.setText("Check-in");
        // Each bind sets a new listener, replacing the one left from the row's previous item.
        holder.checkinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 itemClickListner.onCheckInClick(categoryListItems.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryListItems.size();
    }

    /**
     * Looks up the name and button views once per row so that binding does not search the layout
     * again.
     */
    class ItemVIewHolder extends RecyclerView.ViewHolder {
        private TextView textView_name;
        private Button checkinbutton;
        ItemVIewHolder(@NonNull View itemView) {
            super(itemView);
            textView_name=itemView.findViewById(R.id.textView_name);
            checkinbutton=itemView.findViewById(R.id.checkinbutton);
        }
    }
    /**
     * Receives the category chosen in a row.
     */
    public interface ItemClickListner{

        void onCheckInClick(ArrCategoryListItem arrListItem);
    }
}
