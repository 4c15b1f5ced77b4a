/*
 * Loads the cash book invoices from the local database and passes them to the attached view.
 */
package com.jalnerex.distribution.fragments.cashbook;

import android.content.Context;

import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.base.BasePresenter;

class CashBookPresenter extends BasePresenter<CashBookView> {
    
    CashBookPresenter(CashBookView cashBookView) {
        super.attachView(cashBookView);
    }
    
    /**
     * Runs the query synchronously on the caller's thread, so the view is updated before this
     * returns.
     */
    void getDataFromLocalDataBase(Context context) {
        InvoiceDao invoiceDao=new InvoiceDao();
        view.setDeliverList(invoiceDao.getCollectedAmount(context));
    }
}
