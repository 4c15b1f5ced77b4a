/*
 * Runs three sync steps in a fixed order: delivery shop list, then invoice details, then payment
 * details. It acts as the listener of each step's helper and starts the next helper only when the
 * current one reports next(true). Status messages and failures from every step are forwarded to
 * one OnDataBaseDataSyncManagerInterface listener. A failure ends the chain because no later step
 * is started, and overall success is reported only from the payment step.
 */
package com.jalnerex.distribution.sync;

import android.content.Context;
import android.util.Log;

public class DataBaseDataSyncManager implements DeliveryShopListSync.OneliveryShopListSyncInterface,
        InvoiceListAndDetailsSync.OnInvoiceListSyncInterface, PaymentDetailsSync.OnPaymentDetailsSyncInterface {
    String TAG = "DATABASEDATASYNCMANAGER";
    private Context context;
    /**
     * Must be set before syncAll, since the first status message from a step is forwarded to it
     * without a null check.
     */
    public OnDataBaseDataSyncManagerInterface onDataBaseDataSyncManagerInterface;

    public DataBaseDataSyncManager(Context context) {
        this.context = context;
    }

    /**
     * Only starts the first step. The rest follow asynchronously through the listener callbacks,
     * so this method returns before any syncing is done.
     */
    public void syncAll() {
        Log.d(TAG, "start syncing");
        deliveryShopList();
    }

    private void sendMessage(String message) {
        Log.e(TAG, message);
        onDataBaseDataSyncManagerInterface.onDataBaseDataMessage(message);
    }

    private void sendFail() {
        Log.e(TAG, "sendFail");
        onDataBaseDataSyncManagerInterface.onDataBaseDataSyncFail();
    }

    public void onDataBaseDataSyncNext(boolean next) {
        Log.e(TAG, "onDataBaseDataSyncNext");
        onDataBaseDataSyncManagerInterface.onDataBaseDataSyncNext(next);
    }

    private void onDataBaseDataSyncSucess() {
        Log.e(TAG, "onDataBaseDataSyncSucess");
        onDataBaseDataSyncManagerInterface.onDataBaseDataSyncSucess();
    }

    private void deliveryShopList() {
        // A fresh helper is created for each run and given this object as its listener before it
        // starts, because the helper reports every result through that field.
        DeliveryShopListSync deliveryShopListSync = new DeliveryShopListSync(context);
        deliveryShopListSync.oneDliveryShopListSyncInterface = this;
        deliveryShopListSync.syncDeliveryShopListTable(context);
    }

    private void SyncInvoiceDttails() {
        InvoiceListAndDetailsSync invoiceListAndDetailsSync = new InvoiceListAndDetailsSync(context);
        invoiceListAndDetailsSync.onInvoiceListSyncInterface = this;
        invoiceListAndDetailsSync.syncInvoiceListTable(context);
    }


    private void syncePaymentDetails() {
        PaymentDetailsSync paymentDetailsSync = new PaymentDetailsSync(context);
        paymentDetailsSync.onPaymentDetailsSyncInterface = this;
        paymentDetailsSync.syncPaymentDetailsTable(context);
    }


    public interface OnDataBaseDataSyncManagerInterface {
        void onDataBaseDataSyncSucess();

        void onDataBaseDataMessage(String message);

        void onDataBaseDataSyncNext(boolean next);

        void onDataBaseDataSyncFail();


    }

    @Override
    public void onDeDliveryShopListSyncSucess() {
        // The whole sync succeeds only when its last step, the payment details, does.
    }

    @Override
    public void onDeliveryShopListSyncFail() {
        sendFail();
    }

    @Override
    public void onDeliveryShopListSyncNext(boolean next) {
        // Only true starts the invoice step. False leaves the chain stopped, with neither success
        // nor failure forwarded.
        if (next) {
            SyncInvoiceDttails();
        }
    }

    @Override
    public void onDeliveryShopListSyncStatusMessage(String message) {
        sendMessage(message);
    }

    @Override
    public void onInvoiceListSyncSucess() {
        // The whole sync succeeds only when its last step, the payment details, does.
    }

    @Override
    public void onInvoiceListSyncFail() {
        sendFail();
    }

    @Override
    public void onInvoiceListSyncNext(boolean next) {
        if (next) {
            syncePaymentDetails();
        }
    }

    @Override
    public void onInvoiceListSyncStatusMessage(String message) {
        sendMessage(message);
    }

    @Override
    public void onPaymentDetailsSyncSucess() {
        onDataBaseDataSyncSucess();
    }

    @Override
    public void onPaymentDetailsSyncFail() {
        sendFail();
    }

    @Override
    public void onPaymentDetailsSyncStatusMessage(String message) {
        sendMessage(message);
    }

    /**
     * Payment details is the last step, so there is nothing further to start here.
     */
    @Override
    public void onPaymentDetailsSyncNext(boolean next) {

    }
}
