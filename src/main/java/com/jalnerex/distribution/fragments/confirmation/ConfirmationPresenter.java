package com.jalnerex.distribution.fragments.confirmation;

import android.content.Context;
import android.text.TextUtils;

import com.jalnerex.distribution.Dao.DeliveredProductDao;
import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.Dao.ImageDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.Dao.InvoiceDetailDao;
import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ConfirmationPresenter extends BasePresenter<ConfirmationView> {
    ConfirmationPresenter(ConfirmationView view) {
        super.attachView(view);
    }
    //method for get cart data
    private ArrayList<InvoiceDetailDaoModel> getCartList(Context context, String invoiceNo) {
        TempInvoiceDetailDao dao = new TempInvoiceDetailDao();
        //call getCartList method from dao database
        return dao.getCartInvoiceProductDetailsByInvoiceNo(context, invoiceNo, 1);
    }
    //method for confirmation bottom click
    public void confirmation(Context context, InvoiceDaoModel model) {
        //call instance for Dao method
        InvoiceDao invoiceDao=new InvoiceDao();
        // One timestamp, in epoch milliseconds as a string, is used for both the invoice check-out
        // time and the shop check-out time, so they always match.
        Date currentTime = Calendar.getInstance().getTime();
        model.setCheckOutTime(String.valueOf(currentTime.getTime()));
        //update invoice
        invoiceDao.updateInvoice(context,model);
       //update shop check out time
        DeliveryShopDao deliveryShopDao=new DeliveryShopDao();
        deliveryShopDao.updateCheckTIme(context,model.getCustomerCode(),"delivery_chechouttime",String.valueOf(currentTime.getTime()));

        // Only the exact mode "CREDIT SALES" is marked paid: status "1" with credit as the
        // collected mode. This update runs after the main invoice update.
        if(model.getDeliveryMode().equals("CREDIT SALES")){
            model.setPaymentStatus("1");
            model.setPayment_collected_mode("CREDIT SALES");
            invoiceDao.updateInvoicePayemntStatus(context,model);
        }
        //update invoice detail
        InvoiceDetailDao invoiceDetailDao=new InvoiceDetailDao();
        invoiceDetailDao.updateDeliveryStatus(context,model.getDeliveryNo());
        TempInvoiceDetailDao tempInvoiceDetailDao=new TempInvoiceDetailDao();
      //get data form TempInvoiceDetial
      ArrayList<InvoiceDetailDaoModel> temList=  tempInvoiceDetailDao.getAllInvoiceDetailsByInvoiceNumber(context,model.getDeliveryNo());
      //new instance for deliveredProductDao data base
        DeliveredProductDao deliveredProductDao=new DeliveredProductDao();
        //call the dao method for currOrder=2
        deliveredProductDao.insertData(context,temList,ConfirmationFragment.CONFIRMATIONFRAGMENT);
       //view call for onSuccess
        view.onSuccess();
    }

    /**
     * update image in database
     * @param context for database
     * @param list for image list
     */
  public void updateImage(Context context, ArrayList<ImageDaoModel> list) {
      ImageDao imageDao = new ImageDao();
      //call method for database query
      imageDao.insertData(context,list);
    }

    public int getTripStatus(Context context) {
        String tripStatus = ObjectFactory.getInstance(context).getAppPreferenceManager().getTripstatus();
        // An empty or missing status becomes 0, which blocks confirmation. A non-numeric value
        // throws NumberFormatException.
        return  Integer.parseInt(   TextUtils.isEmpty(tripStatus)?"0":tripStatus);

    }
}
