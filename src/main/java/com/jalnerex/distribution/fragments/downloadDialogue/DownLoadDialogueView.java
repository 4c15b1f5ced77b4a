/*
 * Callbacks the download presenter uses to report progress, errors, missing connectivity and
 * completion back to the dialog.
 */
package com.jalnerex.distribution.fragments.downloadDialogue;

public interface DownLoadDialogueView {

    void onError(String string);
    void noInternetError(String string);
    void onLoadingCompleted() ;
    void updatPerssatage(int perssatage);
    void isSyncNeeded(boolean na);
    void onShowApiLoadet() ;
    void onHideApiLoaader();
}
