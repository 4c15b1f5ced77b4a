/*
 * Feeds a list of notices to an auto-image-slider view. The library asks getCount for the number
 * of pages and calls onCreateViewHolder to inflate one notice layout per page. It then calls
 * onBindViewHolder, which copies the heading and description of the notice at that position into
 * the holder's two text views. The Context passed to the constructor is not stored.
 */
package com.jalnerex.distribution.fragments.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.NoticeDaoModel;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

public class NoticeSliderAdapter extends SliderViewAdapter<NoticeSliderAdapter.SliderAdapterVH> {
    /**
     * Holds the same list object the caller passed in, not a copy, so a null list fails as soon as
     * getCount is called.
     */
    private ArrayList<NoticeDaoModel>  noticeDaoModels;
      NoticeSliderAdapter(Context context, ArrayList<NoticeDaoModel> noticeDaoModels) {
        this.noticeDaoModels =noticeDaoModels;
    }


    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_notice_item_layout, parent, false);
         return new SliderAdapterVH(view);
    }


    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        viewHolder.itemView.setOnClickListener(v -> {
        });
        // Position indexes the list directly, so it must stay below getCount; both texts come from
        // the same list entry.
        viewHolder.textViewDescription.setText(noticeDaoModels.get(position).getDiscription());
        viewHolder.textView_heading.setText(noticeDaoModels.get(position).getHeading());
     }

    @Override
    public int getCount() {
        return noticeDaoModels.size();
    }

    /**
     * Looks up the two text views once when the page is created, so binding only sets text and
     * does no view lookups.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        View itemView;
        TextView textViewDescription,textView_heading;

        SliderAdapterVH(View itemView) {
            super(itemView);
            textViewDescription =  itemView.findViewById(R.id.tv_auto_image_slider);
            textView_heading =  itemView.findViewById(R.id.textView_heading);
            this.itemView = itemView;
        }
    }
}
