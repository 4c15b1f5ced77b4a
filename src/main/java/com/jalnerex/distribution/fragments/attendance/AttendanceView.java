/*
 * Callbacks the presenter drives: the loader around each request, error text, delivered lists, a
 * status-change signal and the local sync check result.
 */
package com.jalnerex.distribution.fragments.attendance;

import com.jalnerex.distribution.model.NetworkResponse.attendance.ArrListItem;
import com.jalnerex.distribution.model.NetworkResponse.attendanceTypr.ArrCategoryListItem;
import com.jalnerex.distribution.model.NetworkResponse.mandatoryList.MandatoryList;

import java.util.ArrayList;

public interface AttendanceView {
    void onShowApiLoadet();

    void onHideApiLoaader();

    void onError(String msg);

    void setAttendanceList(ArrayList<ArrListItem> dataentryItemArrayList);
    void setAttendanceTypeList(ArrayList<ArrCategoryListItem> attendanceTypeList);

    void setMandatoryList(ArrayList<MandatoryList> dataentryItemArrayList);

    /**
     * Called once for each successful check-in or check-out request.
     */
    void StatusUpdated();

    void isSyncNeeded(boolean isSyncNeeded);
}
