/*
 * Callbacks the upload screen implements: sync progress and results from the presenter, loader
 * visibility, and one method per data category whose flag is true when that category still has
 * records waiting for upload.
 */
package com.jalnerex.distribution.fragments.uploadData;

public interface UploadDataView {
    void onDataBaseDataSyncSucess();

    void onDataBaseDataSyncFail();

    void onDataBaseDataSyncNext(boolean status);

    void onDataBaseDataMessage(String mgs);

    void isSyncNeeded(boolean status);

    void showAPILoading();

    void hideAPILoading();

    void isSyncinvoiceDaotusNeeded(boolean status);

    void isSyncinvoiceDetailDaotusNeeded(boolean needed);

    void isSyncimageDaoModelstusNeeded(boolean needed);

    void isSyncshopDaotusNeeded(boolean needed);

    void isSyncPaymentDaoModelstusNeeded(boolean needed);

    void isSyncChequeImageDaoModelstusNeeded(boolean needed);
}
