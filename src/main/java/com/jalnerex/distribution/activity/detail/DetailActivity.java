/*
 * Hosts one of many screens in a single fragment container. The caller puts a Pages value under
 * the "page" extra. loadPage then creates the matching fragment, copies any needed models and
 * codes from the intent into its arguments, and replaces the container's content through
 * ActivityUtils. Back presses pop the fragment back stack before leaving the activity, with a
 * separate exit animation after the menu screen. Activity results are forwarded to every attached
 * fragment. The presenter is created through createPresenter and holds this activity as its view.
 */
package com.jalnerex.distribution.activity.detail;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpActivity;
import com.jalnerex.distribution.fragments.History.HistoryFragment;
import com.jalnerex.distribution.fragments.ImageViewer.ImageViewerFragment;
import com.jalnerex.distribution.fragments.attendance.AttendanceFragment;
import com.jalnerex.distribution.fragments.cart.CartFragment;
import com.jalnerex.distribution.fragments.cashbook.CashBookFragment;
import com.jalnerex.distribution.fragments.checkout.CheckoutFragment;
import com.jalnerex.distribution.fragments.confirmation.ConfirmationFragment;
import com.jalnerex.distribution.fragments.gatepass.GatePassFragment;
import com.jalnerex.distribution.fragments.grv.GRVFragment;
import com.jalnerex.distribution.fragments.historydetail.HistoryInvoiceDetailFragment;
import com.jalnerex.distribution.fragments.invoicedetail.InvoiceDetailFragment;
import com.jalnerex.distribution.fragments.invoicelist.InvoiceListFragment;
import com.jalnerex.distribution.fragments.login.LoginFragment;
import com.jalnerex.distribution.fragments.mapsView.MapsFragment;
import com.jalnerex.distribution.fragments.moremenu.MoreMenuFragment;
import com.jalnerex.distribution.fragments.qrscanner.QRscannerFragment;
import com.jalnerex.distribution.fragments.settings.SettingsFragment;
import com.jalnerex.distribution.fragments.shoplist.ShopFragment;
import com.jalnerex.distribution.fragments.stock.StockFragment;
import com.jalnerex.distribution.fragments.uploadData.UploadDataFragment;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.utils.ActivityUtils;

import java.util.List;
import java.util.Objects;

public class DetailActivity extends MvpActivity<DetailPresenter> implements DetailView {

    /**
     * Screens loadPage can show, passed as a serializable extra. SERVICE_REQUEST, PROFILE and
     * EXPENCE have no case in loadPage, so requesting one of them loads no fragment.
     */
    public enum Pages {
        LOGIN
        , SHOP_LIST
        , INVOICE_LIST
        , MORE_MENU
        , SERVICE_REQUEST
        , GATE_PASS
        , PROFILE
        , EXPENCE
        , STOCK
        , CASH_BOOK
        , HISTORY
        , ATTENDANCE
        , INVOICE_DETAILS
        ,HISTORY_INVOICE_DETAILS
        , CHECKOUT
        , CART
        , CONFIRMATION
        , QRSCANNER
        , GRV
        , SETTINGS
        ,UPLOAD
        ,IMAGEVIEWER
        ,MAPSVIEW
    }

    @Override
    protected DetailPresenter createPresenter() {
        return new DetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Up-arrow settings are applied before the bar is hidden; the LOGIN page turns them off
        // again.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Objects.requireNonNull(getSupportActionBar()).hide();
        // getSerializableExtra returns null when no page was sent, and a switch on a null enum
        // throws NullPointerException, so every caller must supply "page".
        if (getIntent() != null) {
            Pages page = (Pages) getIntent().getSerializableExtra("page");
            loadPage(page);
        }
    }

    private void loadPage(Pages page) {

        // Each case builds a fresh fragment; where arguments are needed, they carry values read
        // from this activity's intent and are stored under the same key names.
        switch (page) {
            case LOGIN:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Login");
                Objects.requireNonNull(getSupportActionBar()).hide();
                LoginFragment loginFragment = new LoginFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), loginFragment, R.id.detailsactivity_content);
                // SplashActivity opens this page when no user is logged in, so the up arrow is
                // turned off here.
                Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                break;
            case SHOP_LIST:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Shop list");
                ShopFragment shopListFragment = new ShopFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), shopListFragment, R.id.detailsactivity_content);

                break;
            case INVOICE_LIST:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Invoice list");
                // Only this page sets a white bar background.
                Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));

                // The shop model comes from the "shopDaoModel" extra and is passed on under the
                // same key; a missing extra passes null.
                DeliveryShopDaoModel deliveryShopDaoModel=(DeliveryShopDaoModel)getIntent().getSerializableExtra("shopDaoModel");
                Bundle bundle = new Bundle();
                bundle.putSerializable("shopDaoModel",deliveryShopDaoModel);
                Fragment invoiceListFragment=new InvoiceListFragment();
                invoiceListFragment.setArguments(bundle);
                ActivityUtils.replaceFragment(getSupportFragmentManager(), invoiceListFragment, R.id.detailsactivity_content);
                break;
            case MORE_MENU:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Menu");
                Objects.requireNonNull(getSupportActionBar()).hide();
                MoreMenuFragment moreMenuFragment = new MoreMenuFragment();
                // The menu uses the animated replace, and its matching exit animation is applied
                // in onBackPressed.
                ActivityUtils.replaceFragmentAnimation(getSupportFragmentManager(), moreMenuFragment, R.id.detailsactivity_content);
                break;
            case GATE_PASS:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Gate Pass");
                GatePassFragment gatePassFragment = new GatePassFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), gatePassFragment, R.id.detailsactivity_content);
                break;
            case STOCK:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Stock");
                StockFragment stockFragment = new StockFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), stockFragment, R.id.detailsactivity_content);
                break;
            case CASH_BOOK:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Cash Book");
                CashBookFragment cashBookFragment = new CashBookFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), cashBookFragment, R.id.detailsactivity_content);

                break;
            case GRV:
                Objects.requireNonNull(getSupportActionBar()).setTitle("GRV");
                GRVFragment grvFragment = new GRVFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), grvFragment, R.id.detailsactivity_content);
                break;
            case HISTORY:
                Objects.requireNonNull(getSupportActionBar()).setTitle("History");
                HistoryFragment historyFragment = new HistoryFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), historyFragment, R.id.detailsactivity_content);
                break;
            case ATTENDANCE:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Attendance");
                AttendanceFragment attendanceFragment = new AttendanceFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), attendanceFragment, R.id.detailsactivity_content);
                break;
            case INVOICE_DETAILS:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Invoice Details");
                InvoiceDaoModel invoiceDaoModel = (InvoiceDaoModel) getIntent().getSerializableExtra("invoiceDaoModel");
                // Defaults to -1 when the caller sent no code, so the fragment always receives a
                // "fragmentCode" entry.
                int fragmentCode = getIntent().getIntExtra("fragmentCode", -1);
                Bundle invoiceDetailBundle = new Bundle();
                invoiceDetailBundle.putSerializable("invoiceDaoModel",invoiceDaoModel);
                invoiceDetailBundle.putInt("fragmentCode", fragmentCode);
                InvoiceDetailFragment invoiceDetailFragment = new InvoiceDetailFragment();
                invoiceDetailFragment.setArguments(invoiceDetailBundle);
                ActivityUtils.replaceFragment(getSupportFragmentManager(), invoiceDetailFragment, R.id.detailsactivity_content);
                break;
            case HISTORY_INVOICE_DETAILS:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Invoice Details");
                // Same argument layout as INVOICE_DETAILS, but shown in the history detail
                // fragment.
                InvoiceDaoModel invoiceDaoModelHistory = (InvoiceDaoModel) getIntent().getSerializableExtra("invoiceDaoModel");
                int fragmentCodeHistory=getIntent().getIntExtra("fragmentCode",-1);
                Bundle bundleHistory=new Bundle();
                bundleHistory.putSerializable("invoiceDaoModel",invoiceDaoModelHistory);
                bundleHistory.putInt("fragmentCode",fragmentCodeHistory);
                Fragment historyInvoiceDetailFragment=new HistoryInvoiceDetailFragment();
                historyInvoiceDetailFragment.setArguments(bundleHistory);
                ActivityUtils.replaceFragment(getSupportFragmentManager(), historyInvoiceDetailFragment, R.id.detailsactivity_content);
                break;
            case CHECKOUT:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Check out");
                // Checkout, cart and confirmation receive only the invoice model, with no
                // fragmentCode.
                InvoiceDaoModel invoiceDaoModelCheckOut = (InvoiceDaoModel) getIntent().getSerializableExtra("invoiceDaoModel");
                Bundle checkoutBundle = new Bundle();
                checkoutBundle.putSerializable("invoiceDaoModel",invoiceDaoModelCheckOut);
                CheckoutFragment checkoutFragment = new CheckoutFragment();
                checkoutFragment.setArguments(checkoutBundle);
                ActivityUtils.replaceFragment(getSupportFragmentManager(), checkoutFragment, R.id.detailsactivity_content);
                break;
            case CART:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Cart");
                InvoiceDaoModel invoiceDaoModelCart = (InvoiceDaoModel) getIntent().getSerializableExtra("invoiceDaoModel");
                Bundle cartBundle=new Bundle();
                cartBundle.putSerializable("invoiceDaoModel",invoiceDaoModelCart);
                Fragment cartFragment= new CartFragment();
                cartFragment.setArguments(cartBundle);
                ActivityUtils.replaceFragment(getSupportFragmentManager(), cartFragment, R.id.detailsactivity_content);
                break;
            case CONFIRMATION:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Confirmation");
                InvoiceDaoModel invoiceDaoModelConfirmation = (InvoiceDaoModel) getIntent().getSerializableExtra("invoiceDaoModel");
                Bundle confirmationBundle=new Bundle();
                confirmationBundle.putSerializable("invoiceDaoModel",invoiceDaoModelConfirmation);
                Fragment confirmationFragment=new ConfirmationFragment();
                confirmationFragment.setArguments(confirmationBundle);
                ActivityUtils.replaceFragment(getSupportFragmentManager(), confirmationFragment, R.id.detailsactivity_content);
                break;
            case QRSCANNER:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Confirmation");
               Fragment qRscannerFragment=new QRscannerFragment();
               ActivityUtils.replaceFragment(getSupportFragmentManager(), qRscannerFragment, R.id.detailsactivity_content);
                break;
            case SETTINGS:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Confirmation");
                Fragment settingsFragment=new SettingsFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), settingsFragment, R.id.detailsactivity_content);
                break;
            case UPLOAD:
                Objects.requireNonNull(getSupportActionBar()).setTitle("Confirmation");
                Fragment uploadDataFragment=new UploadDataFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), uploadDataFragment, R.id.detailsactivity_content);
                break;
            case IMAGEVIEWER:
                // The image viewer and map pages get no arguments and set no title.
                Fragment imageViewerFragment=new ImageViewerFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), imageViewerFragment, R.id.detailsactivity_content);
                break;
            case MAPSVIEW:
                Fragment mapsFragment=new MapsFragment();
                ActivityUtils.replaceFragment(getSupportFragmentManager(), mapsFragment, R.id.detailsactivity_content);
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {

        // Captured before popping, because after popBackStack or finishing the container may hold
        // another fragment, and the menu check below would miss it.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.detailsactivity_content);

        // Back-stack entries are unwound one at a time; only when the stack is empty does the
        // default handler close the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            getSupportFragmentManager().popBackStack();

        } else {
            super.onBackPressed();
        }

        // Pairs with the animated replace used for MORE_MENU, so leaving the menu fades in and
        // slides down.
        if (currentFragment instanceof MoreMenuFragment) {
            overridePendingTransition(R.anim.fadein, R.anim.slide_down);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment the manager holds receives each result, so each fragment must check
        // requestCode itself.
        List<Fragment> list=getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
