/*
 * Shows a list of Base64-encoded images as thumbnails in a RecyclerView and reports taps on them.
 * Each bind decodes the row's string into a Bitmap. A tap sends the row's image id, together with
 * the fragment value given at construction, to the ImageClick listener, so one listener can serve
 * several screens.
 */
package com.jalnerex.distribution.fragments.historydetail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;

import java.util.ArrayList;

public class ImageRecycleAdaptor extends RecyclerView.Adapter<ImageRecycleAdaptor.ItemViewHolder> {

    private ArrayList<ImageDaoModel> imageDaoModels;
    private ImageClick imageClick;
    /**
     * Shared by all rows; it only ever holds the bitmap of the most recently bound row.
     */
    private Bitmap bitmap;
    /**
     * Stays 1 when the two-argument constructor is used, and is passed back unchanged on every
     * tap.
     */
    private int fragment = 1;

    ImageRecycleAdaptor(ArrayList<ImageDaoModel> imageDaoModels, ImageClick imageClick) {
        this.imageDaoModels = imageDaoModels;
        this.imageClick = imageClick;
    }

    ImageRecycleAdaptor(ArrayList<ImageDaoModel> imageDaoModels, ImageClick imageClick,int fragment) {
        this.imageDaoModels = imageDaoModels;
        this.imageClick = imageClick;
        this.fragment=fragment;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The field and the holder's ImageView are cleared before each bind, so a row with null
        // image data shows no picture.
        bitmap = null;
        holder.imageView.setImageBitmap(null);
        if (imageDaoModels.get(position).getImg() != null) {
            // Images are stored as Base64 text with escaped slashes
            byte[] decodedString = Base64.decode(imageDaoModels.get(position).getImg().replace("\\", ""), Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a recognised image, which leaves
            // the row blank; malformed Base64 instead makes Base64.decode throw
            // IllegalArgumentException.
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.imageView.setImageBitmap(bitmap);
        }

        holder.itemView.setOnClickListener(view -> {
            // Reads the id from the list at tap time, using the position captured at bind time.
            imageClick.imageSelected(imageDaoModels.get(position).getId(),fragment);
        });
    }

    @Override
    public int getItemCount() {
        return imageDaoModels.size();
    }

    public interface ImageClick {
        void imageSelected(int imageId,int fragment);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_selected_photos);
        }
    }
}
