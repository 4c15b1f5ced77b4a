/*
 * The callback the pending-delivery presenter uses to give the screen a loaded or filtered list of
 * invoice lines.
 */
package com.jalnerex.distribution.fragments.pendingDelivery;

import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public interface PendingDeliveryView {
    void setpendingList(ArrayList<InvoiceDetailDaoModel> arrayList);
}
