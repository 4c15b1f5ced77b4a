/*
 * Runs a full database sync on request: an intent with the SYNC_ALL action creates a
 * DataBaseDataSyncManager, registers this service as its listener and calls syncAll. Any other
 * action does nothing, and the listener callbacks are empty.
 */
package com.jalnerex.distribution.sync;

import android.app.IntentService;
import android.content.Intent;

public class SyncIntentService extends IntentService implements DataBaseDataSyncManager.OnDataBaseDataSyncManagerInterface {
    /**
     * Passed to the IntentService constructor, which uses it to name the worker thread.
     */
    public static final String DATABASE_SYNC = "database_sync";
    public static  final String SYNC_NOTIFICATION = "sync_notification";
    public static  final String SYNC_ALL= "syn_call";

    public SyncIntentService() {
        super(DATABASE_SYNC);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent runs on the IntentService worker thread, one intent at a time.
        if (intent.getAction().equals(SYNC_ALL)){
           DataBaseDataSyncManager manager  = new DataBaseDataSyncManager(this);
           // The listener is set before syncAll so that callbacks raised during the sync have a
           // receiver.
           manager.onDataBaseDataSyncManagerInterface = this;
           manager.syncAll();
        }
    }

    @Override
    public void onDataBaseDataMessage(String message) {
    }

    @Override
    public void onDataBaseDataSyncFail() {

    }

    @Override
    public void onDataBaseDataSyncSucess() {

    }

    @Override
    public void onDataBaseDataSyncNext(boolean next) {

    }
}
