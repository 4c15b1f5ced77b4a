/*
 * Persists the dialog's data. addNewCheck inserts each cheque through CollectionDetailDao, marks
 * the invoice paid by cheque and updates it, then reports onSuccess to the attached view.
 * addChequeImage stores the whole image batch in a single ChequeImageDao call.
 */
package com.jalnerex.distribution.fragments.chequeDetailDialogue;

import android.content.Context;

import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.Dao.CollectionDetailDao;
import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.base.BasePresenter;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import java.util.ArrayList;

public class ChequeDetailDialoguePresenter extends BasePresenter<ChequeDetailDialogueView> {
    ChequeDetailDialoguePresenter(ChequeDetailDialogueView view) {
        super.attachView(view);
    }

    public void addNewCheck(Context context, ArrayList<CollectionDetailDaoModel> chequeDetailDaoArrayList, InvoiceDaoModel invoiceDaoModel) {
        CollectionDetailDao collectionDetailDao = new CollectionDetailDao();
        InvoiceDao invoiceDao = new InvoiceDao();
        for (int i = 0; i < chequeDetailDaoArrayList.size(); i++) {
            collectionDetailDao.insertData(context, chequeDetailDaoArrayList.get(i));
        }
        // Payment mode "cheque" and status "1" are set on the passed invoice object itself before
        // the update, so the caller's instance carries the new values too.
        invoiceDaoModel.setPayment_collected_mode("cheque");
        invoiceDaoModel.setPaymentStatus("1");
        invoiceDao.updateInvoicePayemntStatus(context, invoiceDaoModel);
        // Reached only after every insert and the invoice update have returned.
        view.onSuccess();
    }

    public void addChequeImage(Context context, ArrayList<ImageDaoModel> imageDaoModels) {
        ChequeImageDao chequeImageDao = new ChequeImageDao();
        chequeImageDao.insertData(context, imageDaoModels);
    }
}
