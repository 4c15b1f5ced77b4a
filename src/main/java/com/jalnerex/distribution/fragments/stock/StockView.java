/*
 * Receives the list of stock items that the stock screen should display.
 */
package com.jalnerex.distribution.fragments.stock;

import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public interface StockView {

    void setStockList(ArrayList<InvoiceDetailDaoModel> invoiceDetails);
}
