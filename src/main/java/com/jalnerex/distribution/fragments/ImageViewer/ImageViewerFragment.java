/*
 * Shows one image full-screen in a borderless dialog, using a PhotoView so the user can zoom and
 * pan. The caller's arguments choose the source: fragmentCode 1 loads a file path passed as
 * "data", while codes 2 and 3 load a record through the presenter by the id in "bitmap" and decode
 * its Base64 text. Views are looked up in onViewCreated before onStart fills photoView, and the
 * close icon dismisses the dialog.
 */
package com.jalnerex.distribution.fragments.ImageViewer;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpDialogueFragment;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

public class ImageViewerFragment extends MvpDialogueFragment<ImageViewerPresenter>  implements  ImageViewerView{
    public static int CASHBOOKFRAGMENT=2541;

    private View rootView;

    private PhotoView photoView;
    private ImageView imageView_close;

    
    /**
     * Chooses the image source. Only 1, 2 and 3 are handled; any other value leaves the view
     * without an image.
     */
    private int FRAGMENTCODE;
    private String data;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_imageviewer, container, false);
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog's content is set, so this happens
        // here and not in onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }
    @Override
    protected ImageViewerPresenter createPresenter() {
        return new ImageViewerPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inIt runs first because onCreate attaches a listener to imageView_close.
        inIt();
        onCreate();
    }
    private void inIt() {
        photoView=rootView.findViewById(R.id.iv_photo);
        imageView_close=rootView.findViewById(R.id.imageView_close);
    }

    private void onCreate() {
        imageView_close.setOnClickListener(view -> dismiss());


    }

    @Override
    public void onStart() {
        super.onStart();
         Dialog dialog = getDialog();
              if (dialog != null) {
             // The dialog fills the screen in both directions.
             int width = ViewGroup.LayoutParams.MATCH_PARENT;
              int height = ViewGroup.LayoutParams.MATCH_PARENT;
              dialog.getWindow().setLayout(width, height);
                 // The default window background is replaced so that only the layout's own
                 // background is drawn around the image.
                 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


        // Runs on every onStart, so the image is reloaded each time the dialog returns to the
        // foreground. Arguments are required, and a missing "fragmentCode" reads as 0, which loads
        // nothing.
        FRAGMENTCODE=getArguments().getInt("fragmentCode");

        Bitmap bitmap = null;
        if(FRAGMENTCODE==1){
            data=getArguments().getString("data");
            File file=new File(data);
          bitmap = new BitmapDrawable(getContext().getResources(), file.getAbsolutePath()).getBitmap();
        }else   if(FRAGMENTCODE==2){
            int id=getArguments().getInt("bitmap");
            ArrayList<ImageDaoModel> checkImage = presenter.getCheckImage(getContext(), id);
            if(checkImage !=null && checkImage.size()>0){
              // stored Base64 may contain escaped slashes
              byte[] decodedByte =  Base64.decode(checkImage.get(0).getImg().replace("\\", ""), Base64.DEFAULT);
              // decodeByteArray returns null when the bytes are not an image, and the view is then
              // cleared.
              bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
            }


        }
        // This is a separate if and not an else-if. Because the codes are distinct values, at most
        // one branch runs.
        if(FRAGMENTCODE==3){
            int id=getArguments().getInt("bitmap");
            ArrayList<ImageDaoModel> checkImage = presenter.getImage(getContext(), id);
            if(checkImage !=null && checkImage.size()>0){
                // Same decoding as code 2: backslashes are removed, then the text is decoded with
                // Base64.DEFAULT. Malformed text makes Base64.decode throw.
                byte[] decodedByte =  Base64.decode(checkImage.get(0).getImg().replace("\\", ""), Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
            }

        }
        // A null bitmap clears the view.
        photoView.setImageBitmap(bitmap);


    }
}
