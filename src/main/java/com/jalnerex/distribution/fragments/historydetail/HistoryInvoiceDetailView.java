/*
 * Callbacks a history detail presenter uses to drive its screen: show and hide a loader, report an
 * error, and hand over images, cheque collection details with their images, and the delivered
 * invoice lines.
 */
package com.jalnerex.distribution.fragments.historydetail;

import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public interface HistoryInvoiceDetailView {

    void onShowApiLoadet();

    void onError(String msg);

    void onHideApiLoaader();

    void onImage(ArrayList<ImageDaoModel> imageDaoModelArrayList);

    void setChequeDetails(ArrayList<CollectionDetailDaoModel> collectionDetailDaoModelArrayList, ArrayList<ImageDaoModel> imageDaoModelArrayList);

    void setDeliverList(ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModelArrayList);


}
