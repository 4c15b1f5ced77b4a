/*
 * Binds each attendance record to a row that shows its description, punch-in and punch-out times,
 * and a button, and passes button taps back to the caller through ItemClickListner. Binding also
 * writes the accommodation and warehouse status codes into the app preferences, so drawing a row
 * changes shared state. Labels depend on whether the record's master id matches
 * AttendanceFragment.ACCOMMADATION. Whether the button shows depends on whether a punch-out time
 * is recorded.
 */
package com.jalnerex.distribution.fragments.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.NetworkResponse.attendance.ArrListItem;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.ArrayList;

public class AttendanceListRecycleAdaptor extends RecyclerView.Adapter<AttendanceListRecycleAdaptor.ItemVIewHolder> {
    private Context context;
    /**
     * Stored by reference from the constructor; getItemCount and every bind read it directly.
     */
    private ArrayList<ArrListItem> categoryListItems;
    private ItemClickListner itemClickListner;

    AttendanceListRecycleAdaptor(Context context, ArrayList<ArrListItem> attendances, ItemClickListner itemClickListner) {
        this.context = context;
        this.categoryListItems = attendances;
        this.itemClickListner = itemClickListner;
    }

    @NonNull
    @Override
    public ItemVIewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_attendance_item_view, viewGroup, false);
        return new ItemVIewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVIewHolder viewHolder, int i) {
        // Times are shown through Constants.convertTime. The raw strings are still compared with
        // "00:00:00" below, which marks a time not yet recorded.
        viewHolder.textView_name.setText(categoryListItems.get(i).getDescriptions());
        viewHolder.textView_checkout.setText(Constants.convertTime(categoryListItems.get(i).getPunchOut()));
        viewHolder.textView_checkint.setText(Constants.convertTime(categoryListItems.get(i).getPunchIn()));
        // The master id is compared as text with the constant's decimal form, so any other
        // spelling of that number takes the else branch. Accommodation rows label the button
        // "check-in" and swap the two titles, so the in-time field is titled OUT and the out-time
        // field IN.
        if (categoryListItems.get(i).getMasterId().equals(String.valueOf(AttendanceFragment.ACCOMMADATION))) {
            viewHolder.checkoutbutton.setText("check-in");
            viewHolder.textView_checkin_title.setText("OUT");
            viewHolder.textView_checkout_title.setText("IN");
        } else {
            viewHolder.checkoutbutton.setText("check-out");
            viewHolder.textView_checkout_title.setText("OUT");
            viewHolder.textView_checkin_title.setText("IN");
        }
        // The status code written is 0 when there is no punch-in and 1 after a punch-in, then
        // overwritten with 2 once a punch-out exists. For example, punch-in "09:15:00" with
        // punch-out "00:00:00" leaves 1. Every bind overwrites the value, so the last row of a
        // type to be bound decides what is stored.
        if (categoryListItems.get(i).getMasterId().equals(String.valueOf(AttendanceFragment.ACCOMMADATION))) {
            if (categoryListItems.get(i).getPunchIn().equals("00:00:00")) {
                ObjectFactory.getInstance(context).getAppPreferenceManager().settAccommadtionStatus(0);
            } else {
                ObjectFactory.getInstance(context).getAppPreferenceManager().settAccommadtionStatus(1);
            }
            if (!categoryListItems.get(i).getPunchOut().equals("00:00:00")) {
                ObjectFactory.getInstance(context).getAppPreferenceManager().settAccommadtionStatus(2);
            }
        }
        if (categoryListItems.get(i).getMasterId().equals(String.valueOf(AttendanceFragment.WAREHOUSE))) {
            if (categoryListItems.get(i).getPunchIn().equals("00:00:00")) {
                ObjectFactory.getInstance(context).getAppPreferenceManager().settWareHouseStatus(0);
            } else {
                ObjectFactory.getInstance(context).getAppPreferenceManager().settWareHouseStatus(1);
            }
            if (!categoryListItems.get(i).getPunchOut().equals("00:00:00")) {
                ObjectFactory.getInstance(context).getAppPreferenceManager().settWareHouseStatus(2);
            }
        }
        // The lambda captures position i and reads the list when tapped, so the click delivers
        // whatever item sits at that index at that moment.
        viewHolder.checkoutbutton.setOnClickListener(view -> itemClickListner.onCheckOUtClick(categoryListItems.get(i)));
        // With no punch-out, the button shows and linearLayout5 is hidden. Once a punch-out
        // exists, the button is hidden and linearLayout5 is shown, so a finished record offers no
        // button.
        if (categoryListItems.get(i).getPunchOut().equals("00:00:00")) {
            viewHolder.checkoutbutton.setVisibility(View.VISIBLE);
            viewHolder.linearLayout5.setVisibility(View.GONE);
        } else {
            viewHolder.checkoutbutton.setVisibility(View.GONE);
            viewHolder.linearLayout5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return categoryListItems.size();
    }

    /**
     * Looks up the row's views once at creation; textView_checkint is bound to
     * R.id.textView_checkin.
     */
    class ItemVIewHolder extends RecyclerView.ViewHolder {
        private TextView textView_name, textView_checkout, textView_checkint;
        private Button checkoutbutton;
        private LinearLayout linearLayout5;
        private TextView textView_checkin_title, textView_checkout_title;

        ItemVIewHolder(@NonNull View itemView) {
            super(itemView);
            textView_name = (TextView) itemView.findViewById(R.id.textView_name);
            checkoutbutton = (Button) itemView.findViewById(R.id.checkoutbutton);
            textView_checkout = (TextView) itemView.findViewById(R.id.textView_checkout);
            textView_checkint = (TextView) itemView.findViewById(R.id.textView_checkin);
            linearLayout5 = (LinearLayout) itemView.findViewById(R.id.linearLayout5);
            textView_checkin_title = (TextView) itemView.findViewById(R.id.textView_checkin_title);
            textView_checkout_title = (TextView) itemView.findViewById(R.id.textView_checkout_title);
        }
    }

    /**
     * Receives the bound record when its button is tapped, whether the button reads check-in or
     * check-out.
     */
    public interface ItemClickListner {
        void onCheckOUtClick(ArrListItem listItem);
    }
}
