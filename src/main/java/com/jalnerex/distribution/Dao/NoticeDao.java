package com.jalnerex.distribution.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnerex.distribution.model.NetworkResponse.dashboard.ArrNoticeItem;
import com.jalnerex.distribution.model.daoModel.NoticeDaoModel;
import com.jalnerex.distribution.utils.DatabaseHandler;

import java.util.ArrayList;

/**
 * Data access for notice_table, backed by the writable database from DatabaseHandler.
 */
public class NoticeDao {


    public static final String NOTICE_TABLE = "notice_table";
    public static final String NOTICE_HEADING = "notice_head";
    public static final String NOTICE_DESCRIPTIONS = "notice_descriptions";
    public static final String NOTICE_ID = "notice_id";

    private SQLiteDatabase getNoticeDao(Context context) {

        // getting writable database from the DatabaseHandler helper
        return DatabaseHandler.getHelper(context).getWritableDatabase();

    }

    // insert list of Data to the table using Transaction
    public void insertData(Context context, ArrayList<ArrNoticeItem> notice) {
        // Open the database for writing
        SQLiteDatabase db = getNoticeDao(context);
        // Notices are inserted as one batch. An exception rolls back every notice from this call.
        db.beginTransaction();
        try {
            // The reused ContentValues stays correct only because all three columns are put on
            // every pass.
            ContentValues values = new ContentValues();
            for (int i = 0; i < notice.size(); i++) {
                values.put(NOTICE_ID, notice.get(i).getId());
                values.put(NOTICE_HEADING, notice.get(i).getNoticeHead());
                values.put(NOTICE_DESCRIPTIONS, notice.get(i).getNoticeDescriptions());
                db.insert(NOTICE_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    // deletig  All Data from the table
    public void deleteNoticeData(Context context) {
        try {
            SQLiteDatabase db = getNoticeDao(context);


            db.delete(NOTICE_TABLE, null, null);

            db.close();
        } catch (Exception e) {
            // making sure we can see errors if they occur (db locked? etc..)
            e.printStackTrace();
            // and handing them on, so the caller's delete-then-insert step fails instead of
            // inserting the new notices over the old ones
            throw e;

        }
    }
    // get list Of Notice Data
    public ArrayList<NoticeDaoModel> getNoticeList(Context context) {

        ArrayList<NoticeDaoModel> noticeItem = new ArrayList<>();
        try {

            String selectQuery = "SELECT * FROM " + NOTICE_TABLE;
            noticeItem = getDataFromTable(context, selectQuery);


        } catch (Exception e) {
            // making sure we can see errors if they occur (db locked? etc..)
            e.printStackTrace();

        }
        return noticeItem;
    }

    // get Data from the table
    private ArrayList<NoticeDaoModel> getDataFromTable(Context context, String query) {
        ArrayList<NoticeDaoModel> noticeDaoModels = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getNoticeDao(context);
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {

                NoticeDaoModel noticeDaoModel = new NoticeDaoModel();

                noticeDaoModel.setId(cursor.getInt(cursor.getColumnIndex(NOTICE_ID)));
                noticeDaoModel.setHeading(cursor.getString(cursor.getColumnIndex(NOTICE_HEADING)));
                noticeDaoModel.setDiscription(cursor.getString(cursor.getColumnIndex(NOTICE_DESCRIPTIONS)));
                noticeDaoModels.add(noticeDaoModel);

            }
            db.close();
        } catch (Exception e) {
            // making sure we can see errors if they occur (db locked? etc..)
            e.printStackTrace();

        } finally {
            if (cursor != null) cursor.close();
        }
        return noticeDaoModels;
    }
}
