/*
 * Presenter for the image viewer. It attaches its view when constructed and creates a new DAO on
 * each call, returning that DAO's list unchanged: ImageDao for getImage and ChequeImageDao for
 * getCheckImage.
 */
package com.jalnerex.distribution.fragments.ImageViewer;

import android.content.Context;

import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;

import java.util.ArrayList;

public class ImageViewerPresenter extends BasePresenter<ImageViewerView> {
    public ImageViewerPresenter(ImageViewerView view) {
        super.attachView(view);
    }
    public ArrayList<ImageDaoModel> getImage(Context context, int id){
        return new ImageDao().getImageByID(context,id);
    }
    public ArrayList<ImageDaoModel> getCheckImage(Context context, int id){
        return new ChequeImageDao().getCheckImageID(context,id);
    }
}
