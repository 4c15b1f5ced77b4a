/*
 * Hosts the app's bottom-navigation shell. onCreate builds four fragments once, shows either the
 * shop list or the dashboard depending on the launch intent's FRAGEMENTCODE extra, and starts
 * TrackerService. Tab taps go through mOnNavigationItemSelectedListener, which swaps a fragment
 * into detailsactivity_content and records the tab in PAGE_ID. onResume reads any delivery extras
 * and then reselects PAGE_ID in code, which routes back through the same listener. Back presses
 * ask for confirmation before the activity closes.
 */
package com.jalnerex.distribution.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.base.MvpActivity;
import com.jalnerex.distribution.fcm.TrackerService;
import com.jalnerex.distribution.fragments.attendance.AttendanceFragment;
import com.jalnerex.distribution.fragments.cashbook.CashBookFragment;
import com.jalnerex.distribution.fragments.dashboard.DashBoardFragment;
import com.jalnerex.distribution.fragments.shoplist.ShopFragment;
import com.jalnerex.distribution.utils.ActivityUtils;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Objects;

public class MainActivity extends MvpActivity<MainPresenter> implements MainVIew {
    BottomNavigationView navigation;
    /**
     * Created once per onCreate and reused, so switching tabs shows the same fragment instances
     * rather than fresh ones.
     */
    private Fragment HomeFragment,shopFragment,AttendanceFragment,cashbookFragment;
    private int FRAGEMENTCODE;
    /**
     * Stays -1 until a tab is chosen or delivery extras arrive; onResume only reselects a tab once
     * it differs from -1.
     */
    int PAGE_ID = -1;
    /**
     * Filled from the intent in onResume and handed to the shop fragment each time the delivery
     * tab is selected.
     */
    String doNumber ="";
    String customercode= "";


    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both calls throw if getSupportActionBar returns null; the title is set even though the
        // bar is hidden straight after.
        Objects.requireNonNull(getSupportActionBar()).setTitle("Home");
        Objects.requireNonNull(getSupportActionBar()).hide();

        FRAGEMENTCODE =  getIntent().getIntExtra("FRAGEMENTCODE", -11);
        shopFragment = new ShopFragment();
        HomeFragment = new DashBoardFragment();
        AttendanceFragment = new AttendanceFragment();
        cashbookFragment = new CashBookFragment();
        // A launch carrying DASHBOARDFRAGMENT opens the shop list directly; any other value shows
        // the dashboard.
        if(FRAGEMENTCODE == DashBoardFragment.DASHBOARDFRAGMENT) {
            ActivityUtils.replaceFragment(getSupportFragmentManager(),shopFragment,R.id.detailsactivity_content);
        }else{
            ActivityUtils.replaceFragment(getSupportFragmentManager(),HomeFragment,R.id.detailsactivity_content);

        }

        navigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Runs on every onCreate; TrackerService removes its earlier location callback on a repeat
        // start, so recreating this activity does not stack callbacks.
        startService(new Intent(this, TrackerService.class));
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.home:
                    PAGE_ID = R.id.home;
                    ActivityUtils.replaceFragmentAnimation(getSupportFragmentManager(),HomeFragment,R.id.detailsactivity_content);
                    return true;

                case R.id.delivery:
                    PAGE_ID = R.id.delivery;
                    Objects.requireNonNull(getSupportActionBar()).setTitle("Delivery");
                    // The current delivery extras are attached again on each selection, so the
                    // shop fragment sees whatever onResume last read.
                    Bundle bundle = new Bundle();
                    bundle.putString("donumber",doNumber);
                    bundle.putString("customercode",customercode);
                    shopFragment.setArguments(bundle);
                    ActivityUtils.replaceFragmentAnimation(getSupportFragmentManager(), shopFragment, R.id.detailsactivity_content);
                    return true;
                case R.id.grv:
                    PAGE_ID = R.id.grv;
                    Objects.requireNonNull(getSupportActionBar()).setTitle("Attendance");
                    ActivityUtils.replaceFragmentAnimation(getSupportFragmentManager(),AttendanceFragment,R.id.detailsactivity_content);
                    return true;
                case R.id.cashbook:
                    PAGE_ID = R.id.cashbook;
                    Objects.requireNonNull(getSupportActionBar()).setTitle("Cash Book");
                    ActivityUtils.replaceFragmentAnimation(getSupportFragmentManager(),cashbookFragment,R.id.detailsactivity_content);
                    return true;
                case R.id.more:
                    // PAGE_ID is left unchanged here, so on returning from DetailActivity onResume
                    // reselects the previous tab.
                    startActivity(DetailActivity.Pages.MORE_MENU);
                    return true;

            }
            // Unknown ids return false, which tells the bar not to mark the item as selected.
            return false;
        }
    };

    private void startActivity(DetailActivity.Pages page) {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("page", page);
        startActivity(intent);
        // overridePendingTransition has to follow startActivity for the slide-up animation to
        // apply to this launch.
        overridePendingTransition(R.anim.slide_up, R.anim.fadeout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any extras at all switch to the delivery tab; a string extra that is absent reads as
        // null here.
        if(getIntent() != null && getIntent().getExtras() != null){
            doNumber =   getIntent().getStringExtra("donumber");
            customercode = getIntent().getStringExtra("customercode");
            PAGE_ID = R.id.delivery;
        }else {
            doNumber ="";
            customercode ="";
        }
        // Removing the extras keeps a later resume from reading the same delivery again;
        // setSelectedItemId then fires the navigation listener, which swaps in the fragment.
        if(PAGE_ID != -1){
            getIntent().removeExtra("donumber");
            getIntent().removeExtra("customercode");
            getIntent().removeExtra("FRAGEMENTCODE");
            navigation.setSelectedItemId(PAGE_ID);
        }

    }

    @Override
    public void onBackPressed(){
       showDialogue();

    }

    private void showDialogue() {

        new CFAlertDialog.Builder(this)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle("Do you want to exit")
                .setCornerRadius(10)
                .setCancelable(false)
                .setDialogBackgroundColor(getResources().getColor(R.color.colorWhite))
                .addButton("Yes", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> {
                            // Calls the superclass handler rather than this class's onBackPressed,
                            // which would only open the dialog again.
                            super.onBackPressed();
                            dialog.dismiss();
                        }
                )
                .addButton("No ", getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.green), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, (dialog, which) -> dialog.dismiss())

                .show();

    }
    }
