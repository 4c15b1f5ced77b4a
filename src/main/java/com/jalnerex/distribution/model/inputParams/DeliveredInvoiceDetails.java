/*
 * Holds one delivered invoice together with its detail lines and images. InvoiceListAndDetailsSync
 * reads a list of these from InvoiceDao and sends that list as the body of the updateDelivery
 * POST.
 */
package com.jalnerex.distribution.model.inputParams;

import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class DeliveredInvoiceDetails {
    private InvoiceDaoModel invoice;
    private ArrayList<InvoiceDetailDaoModel> invoiceDetail;
    private ArrayList<ImageDaoModel> image;


    public InvoiceDaoModel getInvoice() {
        return invoice;
    }

    public void setInvoice(InvoiceDaoModel invoice) {
        this.invoice = invoice;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * object. It stays null until setInvoiceDetail is called.
     */
    public ArrayList<InvoiceDetailDaoModel> getInvoiceDetail() {
        return invoiceDetail;
    }

    public void setInvoiceDetail(ArrayList<InvoiceDetailDaoModel> invoiceDetail) {
        this.invoiceDetail = invoiceDetail;
    }

    public ArrayList<ImageDaoModel> getImage() {
        return image;
    }

    public void setImage(ArrayList<ImageDaoModel> image) {
        this.image = image;
    }
}
