/*
 * Screen for daily attendance: starting the day, checking in to categories, checking out of them
 * and ending the day. initApiCall runs on view creation, on swipe refresh and from StatusUpdated.
 * It asks the presenter for sync state, the attendance list, the day-status record and the
 * category list. The presenter answers through the AttendanceView callbacks, which fill the fields
 * that the click handlers later read. A record is open while its punch-out is "00:00:00". An
 * accommodation record is labelled the other way round from other categories: adding it reads as
 * checking out, and closing it reads as checking in.
 */
package com.jalnerex.distribution.fragments.attendance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.model.NetworkResponse.attendance.ArrListItem;
import com.jalnerex.distribution.model.NetworkResponse.attendanceTypr.ArrCategoryListItem;
import com.jalnerex.distribution.model.NetworkResponse.mandatoryList.MandatoryList;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

public class AttendanceFragment extends MvpFragment<AttendancePresenter> implements AttendanceView, AttendanceCategoryRecycleAdaptor.ItemClickListner,AttendanceListRecycleAdaptor.ItemClickListner {
    /**
     * Status codes passed to the presenter: CHECKIN with updateCheckin and CHECKOUT with
     * updateCheckOut.
     */
    public static int  CHECKOUT=1;
    public static int  CHECKIN=0;
    /**
     * Category ids. Master ids arrive as strings, so comparisons go through String.valueOf, as in
     * "2".equals(String.valueOf(ACCOMMADATION)).
     */
    public static int  ACCOMMADATION=2;
    public static int  WAREHOUSE=3;
    /**
     * Master id of the day record. It shares the value 1 with CHECKOUT, but the two are used for
     * different things.
     */
    static int DAY_STATUS =1;


    private View rootView;
    private LinearLayout linearLayoutLoaderView;

   private TextView textView_checkout;
    private TextView textView_checkin;
    private TextView textView_acccommadation_type;


    private FloatingActionButton addButton;
    private ImageView backButton;
    private Button buttonStartDay;
    private Button buttonEndDay;
    private RecyclerView recyclerView_AttebdanceList;
    private SwipeRefreshLayout swiperefreshlayout;
    /**
     * Set by isSyncNeeded. While it is true, ending the day is refused.
     */
    private boolean syncNeeded;

    /**
     * Stays null until setAttendanceTypeList runs, and the add button refuses to open the picker
     * until the list is non-empty.
     */
    private ArrayList<ArrCategoryListItem> arrCategoryList;
    /**
     * The category picker opened by AttendanceDialogue. onCheckInClick closes it after either
     * confirm button.
     */
    private AlertDialog alertDialog;
    /**
     * Null until the first list arrives. The open-record checks skip their loops while it is null.
     */
    private ArrayList<ArrListItem> attendances;
    private AttendanceListRecycleAdaptor attendanceListRecycleAdaptor;


    private MandatoryList dayStatusData;
    private MandatoryList warehouseData;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
        return rootView;
    }


    @Override
    protected AttendancePresenter createPresenter() {
        return new AttendancePresenter(this);
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inIt();
        onClick();
    }
    private void inIt() {
        textView_checkout=rootView.findViewById(R.id.textView_checkout);
        textView_checkin=rootView.findViewById(R.id.textView_checkin);
        textView_acccommadation_type=rootView.findViewById(R.id.textView_acccommadation_type);
        buttonEndDay=rootView.findViewById(R.id.checkoutbutton);
        buttonStartDay=rootView.findViewById(R.id.checkInbutton);
        swiperefreshlayout=rootView.findViewById(R.id.swiperefreshlayout);
        linearLayoutLoaderView = rootView.findViewById(R.id.layoutloader_main);
        backButton = rootView.findViewById(R.id.backButton);
        addButton = rootView.findViewById(R.id.addButton);
        recyclerView_AttebdanceList = rootView.findViewById(R.id.recyclerView_AttebdanceList);

        // Loading starts only after every view is found, because the callbacks write into these
        // views.
        initApiCall();

    }

    private void onClick() {
        // The spinner is stopped at once and does not wait for the reloaded data.
        swiperefreshlayout.setOnRefreshListener(() -> {
            initApiCall();
            swiperefreshlayout.setRefreshing(false);
        });
        backButton.setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());
        addButton.setOnClickListener(view -> {
            if(arrCategoryList!=null &&arrCategoryList.size()>0) {
                // The picker opens only when the day-status flag is 1. A value of 0 (day not
                // started) or 2 (day ended) shows the message instead.
                if(ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getDayStatusStatus()==1){
                    AttendanceDialogue();
                }else  Utils.infoDialogue(getContext(),"Please start your day");

            }else Toast.makeText(getContext(), "No data avilable", Toast.LENGTH_SHORT).show();



        });

        buttonStartDay.setOnClickListener(view->{

                new CFAlertDialog.Builder(getContext())
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle("want to start your day")
                        .setCornerRadius(10)
                        .setCancelable(false)
                    .setDialogBackgroundColor(getResources().getColor(R.color.colorWhite))
                        .addButton("Yes", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                            // Starting the day is a check-in with master id DAY_STATUS.
                            presenter.updateCheckin(getContext(),DAY_STATUS,"Day Status",CHECKIN);
                            dialog.dismiss();
                        })
                        .addButton("No ", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.green), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> dialog.dismiss())
                        .show();



        });
        buttonEndDay.setOnClickListener(view->{

            // Any open record blocks ending the day. Unlike the check-in guard, open accommodation
            // records also count here.
            if(attendances!=null) {
           for (int i=0;i<attendances.size();i++){
               if(attendances.get(i).getPunchOut().equals("00:00:00")){
                   Utils.infoDialogue(getContext(),"Please check-out all pending Attendance");
                   return;
               }
           }
          }
            if(syncNeeded){
                onError("Please upload all date to server");
                return;

            }


            new CFAlertDialog.Builder(getContext())
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("want to end your day")
                    .setCornerRadius(10)
                    .setCancelable(false)
                    .setDialogBackgroundColor(getResources().getColor(R.color.colorWhite))
                    .addButton("Yes", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                        // dayStatusData is set only by setMandatoryList when a day-status record
                        // arrives, and stays null before that.
                        presenter.updateCheckOut(getContext(),DAY_STATUS,"Day Status",CHECKOUT,dayStatusData.getId());
                        dialog.dismiss();
                    })
                    .addButton("No ", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.green), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> dialog.dismiss())
                    .show();



        });
    }

    private void initApiCall() {
        // When offline, nothing is requested and only the error is shown.
        if(isNetworkConnected()) {

            // onResume repeats only this call, so returning to the screen refreshes the sync gate
            // without reloading the lists.
            presenter.isDataSync(getContext());

            presenter.getAttendanceList(getContext());
         presenter.getMandatoryList(getContext());
            presenter.getAttendanceTypeList(getContext());
        }
        else{
            onError("Please connect to internet");
        }

    }

    /**
     * Each call builds a new picker and adapter over the current arrCategoryList, and replaces
     * alertDialog with the new picker.
     */
    private void AttendanceDialogue() {

        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_attendancetype_selection_dialog, viewGroup, false);
        builder.setView(dialogView);
        alertDialog = builder.create();
        RecyclerView recyclerView_filter_dialog = dialogView.findViewById(R.id.RecyclerView_attendenceList);

        AttendanceCategoryRecycleAdaptor reCycleAdapter = new AttendanceCategoryRecycleAdaptor(arrCategoryList, this);

        recyclerView_filter_dialog.setAdapter(reCycleAdapter);

        alertDialog.show();
    }

    @Override
    public void onShowApiLoadet() {
        linearLayoutLoaderView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHideApiLoaader() {
        linearLayoutLoaderView.setVisibility(View.GONE);
    }

    @Override
    public void onError(String s) {
        Utils.infoDialogue(getContext(),s);
    }

    @Override
    public void setAttendanceTypeList(ArrayList<ArrCategoryListItem> arrCategoryList) {
        // Only stored. The list is shown when the add button opens the picker.
        this.arrCategoryList=arrCategoryList;

    }

    @Override
    public void setAttendanceList(ArrayList<ArrListItem> attendances) {
        this.attendances=attendances;
        // Both branches set the same adapter. An empty list also resets the accommodation and
        // warehouse flags in preferences to 0.
        if(attendances.size()>0) {
            recyclerView_AttebdanceList.setAdapter(new AttendanceListRecycleAdaptor(getContext(), attendances, this));
        }else{
            ObjectFactory.getInstance(getContext()).getAppPreferenceManager().settAccommadtionStatus(0);
            ObjectFactory.getInstance(getContext()).getAppPreferenceManager().settWareHouseStatus(0);
            recyclerView_AttebdanceList.setAdapter(new AttendanceListRecycleAdaptor(getContext(), attendances, this));
        }


    }

    @Override
    public void StatusUpdated() {
        // Any status change reloads all four data sets.
        initApiCall();
    }

    @Override
    public void onCheckOUtClick(ArrListItem arrListItem) {
        String  message="want to check-out ?";
        if(arrListItem.getMasterId().equals(String.valueOf(ACCOMMADATION))){

            if(attendances!=null) {
                for (int i=0;i<attendances.size();i++){
                    if(attendances.get(i).getPunchOut().equals("00:00:00") && !attendances.get(i).getMasterId().equals(String.valueOf(ACCOMMADATION))){
                        Utils.infoDialogue(getContext(),"Please check-out all pending Attendance");
                        return;
                    }
                }
            }


            message="check-in to Accommodation ?";}


        new CFAlertDialog.Builder(getContext())
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle(message)
                .setCornerRadius(10)
                .setCancelable(false)
                .setDialogBackgroundColor(getResources().getColor(R.color.colorWhite))
                .addButton("Yes", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    // The master id must be numeric, or Integer.parseInt throws.
                    presenter.updateCheckOut(getContext(), Integer.parseInt(arrListItem.getMasterId()), arrListItem.getDescriptions(), CHECKOUT, arrListItem.getId());

                    dialog.dismiss();
                })
                .addButton("No ", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.green), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> dialog.dismiss())
                .show();

    }

    @Override
    public void onCheckInClick(ArrCategoryListItem arrListItem) {


        if(attendances!=null) {
            for (int i=0;i<attendances.size();i++){
                if(attendances.get(i).getPunchOut().equals("00:00:00") && !attendances.get(i).getMasterId().equals(String.valueOf(ACCOMMADATION))){
                    Utils.infoDialogue(getContext(),"Please check-out all pending Attendance");
                    return;
                }
            }
        }

        if(attendances!=null) {
        // The if below is the whole loop body.
        for(int i=0;i<attendances.size();i++)
            if(attendances.get(i).getMasterId().equals(String.valueOf(arrListItem.getId())) && attendances.get(i).getPunchOut().equals("00:00:00") ){
                Utils.infoDialogue(getContext(),"Already added "+arrListItem.getCategoryType());
                return;
            }

        }else{
            // With no list yet, only accommodation may proceed.
            if(arrListItem.getId()!=ACCOMMADATION){
            Utils.infoDialogue(getContext(),"check-out from Accommodation first");
                return;}
        }
        // This file only resets this flag, to 0 on an empty list. A value of 2 blocks every
        // category except accommodation.
        if(ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getAccommadtionStatus()==2&& arrListItem.getId()!=ACCOMMADATION){
            Utils.infoDialogue(getContext(),"Please Check out From Accommodation");
            return;
        }
        String  message="want to check-in";
        if(arrListItem.getId()==ACCOMMADATION)message="want to check-out from Accommodation";

        new CFAlertDialog.Builder(getContext())
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle(message)
                .setCornerRadius(10)
                .setCancelable(false)
                .setDialogBackgroundColor(getResources().getColor(R.color.colorWhite))
                .addButton("Yes", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                    presenter.updateCheckin(getContext(),arrListItem.getId(),arrListItem.getCategoryType(),CHECKIN);
                    // Both buttons also close the picker, which is the only place this listener is
                    // attached.
                    alertDialog.dismiss();
                    dialog.dismiss();
                })
                .addButton("No ", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.green), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) ->{ dialog.dismiss();alertDialog.dismiss();})
                .show();


    }
    @Override
    public void setMandatoryList(ArrayList<MandatoryList> mandatoryLists) {
        // Only the first record is read. If its master id is not DAY_STATUS, the fields and
        // buttons keep their previous state.
        if(mandatoryLists!=null && !mandatoryLists.isEmpty()) {
            MandatoryList mandatoryList = mandatoryLists.get(0);
            if (mandatoryList.getMasterId().equals(String.valueOf( DAY_STATUS))) {
                dayStatusData=mandatoryList;


                    textView_acccommadation_type.setText(dayStatusData.getDescriptions());
                    textView_checkout.setText(Constants.convertTime(dayStatusData.getPunchOut()));
                    textView_checkin.setText(Constants.convertTime(dayStatusData.getPunchIn()));


                // Example: punch-in "09:00:00" with punch-out "00:00:00" sets the flag to 1 and
                // shows End Day. Punch-in "00:00:00" sets it to 0 and shows Start Day.
                if (dayStatusData.getPunchIn().equals("00:00:00")) {
                    ObjectFactory.getInstance(getContext()).getAppPreferenceManager().settDayStatusStatus(0);
                    buttonStartDay.setVisibility(View.VISIBLE);
                    buttonEndDay.setVisibility(View.GONE);
                }
                else{
                    ObjectFactory.getInstance(getContext()).getAppPreferenceManager().settDayStatusStatus(1);
                    buttonEndDay.setVisibility(View.VISIBLE);
                    buttonStartDay.setVisibility(View.GONE);
                }

                // Checked after the punch-in branch so that an ended day overrides it: the flag
                // becomes 2 and both buttons are hidden.
                if (!dayStatusData.getPunchOut().equals("00:00:00")) {
                    ObjectFactory.getInstance(getContext()).getAppPreferenceManager().settDayStatusStatus(2);
                    buttonStartDay.setVisibility(View.GONE);
                    buttonEndDay.setVisibility(View.GONE);


                }

            }

        }else {
            // With no record, the day counts as not started. End Day's visibility is left as it
            // was.
            ObjectFactory.getInstance(getContext()).getAppPreferenceManager().settDayStatusStatus(0);
            buttonStartDay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void isSyncNeeded(boolean sync) {
        // Read by the End Day handler when it is tapped.
        this.syncNeeded=sync;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.isDataSync(getContext());
    }
}
