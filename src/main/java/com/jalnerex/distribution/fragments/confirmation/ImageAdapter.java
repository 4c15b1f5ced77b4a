package com.jalnerex.distribution.fragments.confirmation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows picked photo files as thumbnails. A tap reports the file path of that photo.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ItemViewHolder> {

    private Context context;
    private ImageClick imageClick;
    /**
     * Empty until setList, so callers can read its size before any photo is picked.
     */
    private ArrayList<String> list = new ArrayList<>();

    public ImageAdapter(Context context, ImageClick imageClick) {
        this.context = context;
        this.imageClick = imageClick;
    }

    /**
     * Replaces the shown photos with the given file paths.
     */
    public void setList(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<String> getList() {
        return list;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_image_item_view, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // decodeFile gives null for a missing or unreadable file, and the ImageView then shows
        // nothing.
        holder.imageView_selected_image.setImageBitmap(BitmapFactory.decodeFile(list.get(position)));
        holder.itemView.setOnClickListener(v -> imageClick.imageSelected(list.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implemented by ConfirmationFragment and ChequeDetailDialogueFragment.
     */
    public interface ImageClick {
        void imageSelected(String path);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView_selected_image;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView_selected_image = itemView.findViewById(R.id.imageView_selected_image);
        }
    }
}
