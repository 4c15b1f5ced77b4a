/*
 * Shows one delivery's line items as a checkable list. The user can tick items, move ticked
 * quantities into the cart, find a product by scanned or typed barcode, and open the cart or
 * invoice pages. On view creation inIt has the presenter rebuild the temp table for this delivery,
 * stamps the check-in time, binds the views and loads the list. Later actions go through
 * CheckoutPresenter, which writes the temp table and calls back updateCount and updateList.
 * Because updateList stores whatever list it is given, barcode lookups search the currently
 * filtered rows, not always the full delivery.
 */
package com.jalnerex.distribution.fragments.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.fragments.cart.CartFragment;
import com.jalnerex.distribution.fragments.productDetailDialogue.ProductDetailDialogueFragment;
import com.jalnerex.distribution.fragments.qrscanner.QRscannerFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Acts as the presenter's view, the adapter's item listener and the product dialog's add-to-cart
 * callback.
 */
public class CheckoutFragment extends MvpFragment<CheckoutPresenter> implements CheckoutView, Filterable, CheckListRecycleAdaptor.ItemClickListner, ProductDetailDialogueFragment.OnDetailDialogue {

    private RecyclerView recyclerView_checkList;
    private View rootView;
    /**
     * Passed as fragmentCode by the proceed button, the view-all link and the product dialog, but
     * not by the bottom-bar cart launch.
     */
    public static final int CHECKOUT_FRAGMENT = 124;
    private CheckListRecycleAdaptor checkListRecycleAdaptor;
    private ConstraintLayout buttom_constraintlayout;
    private TextView textView_viewAll, textView_count, textView_totsl_Products, textView_Total_items;
    private Button button_procced, button_checkAll;
    private CheckBox checkbox_checkAll;
    private InvoiceDaoModel invoiceDaoModel;
    private LinearLayout linearLayoutLoaderView;
    private ImageView backButton;
    private FloatingActionButton actionButton_scan;
    /**
     * Holds the last camera result or typed text. The lookups compare it for exact equality with
     * each hyphen-separated part of an item's barcode.
     */
    private String barcodeData = "";
    /**
     * Set only by updateList; inIt's last call triggers it, so the list exists before any scan can
     * run.
     */
    private ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels;
    private SearchView mSearchView;
    /**
     * count holds the last value pushed through updateCount, and both cart entry points refuse to
     * open while it is below 1. scanResultCount makes only the first non-empty scanner result after a scan press
     * open the product dialog.
     */
    private int count = 0, scanResultCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_checkout, container, false);

        return rootView;
    }

    @Override
    protected CheckoutPresenter createPresenter() {
        return new CheckoutPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inIt must run first because onClick attaches listeners to the views inIt binds.
        inIt();
        onClick();
    }

    private void onClick() {


        // requireNonNull throws if the fragment is no longer attached to an activity when the
        // click arrives.
        backButton.setOnClickListener(v -> Objects.requireNonNull(getActivity()).onBackPressed());


        button_procced.setOnClickListener(v -> {
            if (count < 1) {
                Toast.makeText(getContext(), "Cart is empty", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("invoiceDaoModel", invoiceDaoModel);
            intent.putExtra("fragmentCode", CHECKOUT_FRAGMENT);
            // onActivityResult matches request code CART_FRAGMENT to reload the list and clear the check-all
            // box on return.
            startActivityForResuit(DetailActivity.Pages.CART, CartFragment.CART_FRAGMENT, intent);

        });


        // The presenter adds each ticked row's checkout quantity to its cart quantity, then pushes
        // the new list and badge.
        button_checkAll.setOnClickListener(v -> {

            presenter.addtocart(getContext(), invoiceDaoModel.getDeliveryNo());

        });


        // When both preferences are on, the camera wins; when neither is on, only a toast appears.
        actionButton_scan.setOnClickListener(v -> {

            if (ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getCamera()) {

                scanResultCount = 0;
                startActivityForResuit(DetailActivity.Pages.QRSCANNER, QRscannerFragment.REQUESTCODE);

            } else if (ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getBarcodeScanner()) {

                onSanner();

            } else {

                Toast.makeText(getContext(), "Please select scan type in settings ", Toast.LENGTH_SHORT).show();

            }

        });


        // Started without a result, so coming back from invoice details does not reload the list.
        textView_viewAll.setOnClickListener(v -> {

            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("invoiceDaoModel", invoiceDaoModel);
            intent.putExtra("fragmentCode", CHECKOUT_FRAGMENT);

            startActivity(DetailActivity.Pages.INVOICE_DETAILS, intent);

        });


        // Submit and every text change run the same search, which rereads the temp table each
        // time; returning false leaves SearchView's default handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                presenter.searchitem(query, getContext(), String.valueOf(invoiceDaoModel.getDeliveryNo()));

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                presenter.searchitem(newText, getContext(), String.valueOf(invoiceDaoModel.getDeliveryNo()));

                return false;
            }
        });


        // Same cart launch as the proceed button, minus the fragmentCode extra; it shares the
        // request code, so the return path in onActivityResult still reloads.
        buttom_constraintlayout.setOnClickListener(v -> {

            if (count < 1) {
                Toast.makeText(getContext(), "Cart is empty", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra("invoiceDaoModel", invoiceDaoModel);
            startActivityForResuit(DetailActivity.Pages.CART, CartFragment.CART_FRAGMENT, intent);

        });

        // This also fires when onActivityResult calls setChecked(false) on a ticked box, so
        // returning from the cart marks every row UNSELECTED.
        checkbox_checkAll.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                presenter.checkAllItems(getContext(), invoiceDaoModel.getDeliveryNo(), TempInvoiceDetailDao.SELECTED);
            } else {
                presenter.checkAllItems(getContext(), invoiceDaoModel.getDeliveryNo(), TempInvoiceDetailDao.UNSELECTED);
            }

        });

    }

    private void inIt() {

        // The arguments must carry a serialized InvoiceDaoModel under this key; without it the
        // next call throws on a null model.
        invoiceDaoModel = (InvoiceDaoModel) getArguments().getSerializable("invoiceDaoModel");


        // Runs before anything reads rows, since the adapter, counts and lookups all come from the
        // temp table.
        presenter.insertDataToTempTable(getContext(), invoiceDaoModel.getDeliveryNo());

        Date d = Calendar.getInstance().getTime();

        // Stored as milliseconds since the epoch written as decimal text, then persisted through
        // the presenter.
        invoiceDaoModel.setCheckInTime(String.valueOf(d.getTime()));

        presenter.updateTime(getContext(), invoiceDaoModel);

        textView_totsl_Products = rootView.findViewById(R.id.textView_totsl_Products);
        checkbox_checkAll = rootView.findViewById(R.id.checkbox_checkAll);
        textView_Total_items = rootView.findViewById(R.id.textView_Total_items);
        linearLayoutLoaderView = rootView.findViewById(R.id.layoutloader_main);
        buttom_constraintlayout = rootView.findViewById(R.id.buttom_constraintlayout);
        backButton = rootView.findViewById(R.id.backButton);
        textView_viewAll = rootView.findViewById(R.id.textView_viewAll);
        button_procced = rootView.findViewById(R.id.button_procced);
        button_checkAll = rootView.findViewById(R.id.button_checkAll);
        mSearchView = rootView.findViewById(R.id.search_bar_check_list);
        actionButton_scan = rootView.findViewById(R.id.actionButton_scan);
        textView_count = rootView.findViewById(R.id.textView_count);
        recyclerView_checkList = rootView.findViewById(R.id.recyclerView_checkList);

        // getInvoiceDetails also calls updateCount, so textView_count must already be bound above
        // this line.
        checkListRecycleAdaptor = new CheckListRecycleAdaptor(presenter.getInvoiceDetails(getContext(), invoiceDaoModel.getDeliveryNo()), this);
        recyclerView_checkList.setAdapter(checkListRecycleAdaptor);


        // Goes through updateList, which replaces this first adapter, fills both totals and sets
        // invoiceDetailDaoModels.
        presenter.getInvoiceDetailData(getContext(), invoiceDaoModel.getDeliveryNo());


    }


    @Override
    public Filter getFilter() {
        return null;
    }


    @Override
    public void updateCount(int count) {


        this.count = count;

        if (count < 1) {
            textView_count.setVisibility(View.INVISIBLE);
        } else {
            textView_count.setVisibility(View.VISIBLE);
            textView_count.setText(String.valueOf(count));
        }

    }

    @Override
    public void updateList(ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels) {

        this.invoiceDetailDaoModels = invoiceDetailDaoModels;


        // Each call installs a new adapter over the given list instead of updating the old one.
        checkListRecycleAdaptor = new CheckListRecycleAdaptor(invoiceDetailDaoModels, this);
        recyclerView_checkList.setAdapter(checkListRecycleAdaptor);


        for (int i = 0; i < invoiceDetailDaoModels.size(); i++) {

            Log.d("barcode", invoiceDetailDaoModels.get(i).getBarCode());

        }


        // Pads to two digits: 7 products show "07", 12 show "12".
        if (invoiceDetailDaoModels.size() < 10) {
            textView_totsl_Products.setText("0" + String.valueOf(invoiceDetailDaoModels.size()));

        } else {
            textView_totsl_Products.setText(String.valueOf(invoiceDetailDaoModels.size()));

        }


        // Sums checkout quantities of the rows shown, so a search narrows the total too;
        // quantities 2, 3 and 4 give 9, displayed as "09".
        int total_count = 0;

        for (int i = 0; i < invoiceDetailDaoModels.size(); i++) {

            total_count += invoiceDetailDaoModels.get(i).getCheckOutQty();
        }


        if (total_count < 10) {
            textView_Total_items.setText("0" + String.valueOf(total_count));

        } else {
            textView_Total_items.setText(String.valueOf(total_count));

        }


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
    public void onError(String meassage) {

        Utils.infoDialogue(getContext(), meassage);

    }

    @Override
    public void oncheckAll() {

        // Called after checkAllItems has written the flags, to redraw the list and badge from the
        // temp table.
        presenter.getInvoiceDetailData(getContext(), invoiceDaoModel.getDeliveryNo());

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Tested against the result code, not the request code, so the scanner page must finish
        // with REQUESTCODE as its result.
        if (resultCode == QRscannerFragment.REQUESTCODE) {//qr scanner result

            if (data != null) {
                // With no data, barcodeData keeps its previous value and is tested below.
                barcodeData = data.getStringExtra("barCode");
            }

            // Objects.equals tolerates null, so this order never dereferences a null barcode.
            if (Objects.equals(barcodeData, "") || barcodeData == null) {

                Toast.makeText(getContext(), "not found", Toast.LENGTH_SHORT).show();

            } else {
                scanResultCount = scanResultCount + 1;
                // Only the first result since the scan button reset scanResultCount opens the dialog.
                if (scanResultCount == 1) {

                    getProdutDetails();
                }
            }

        } else if (requestCode == CartFragment.CART_FRAGMENT) {

            // Rereads rows and count from the temp table, because the cart page may have changed
            // them.
            updateList(presenter.getInvoiceDetails(getContext(), invoiceDaoModel.getDeliveryNo()));

            checkbox_checkAll.setChecked(false);

        }


    }

    /**
     * The dialog cannot be cancelled by back or outside taps. Registering this fragment as
     * onDetailDialogue routes its add-to-cart back to onAddedToCartFromDetailDialogue.
     */
    private void openDetailDialogue(InvoiceDetailDaoModel detailDaoModel) {

        Bundle bundle = new Bundle();

        bundle.putInt("fragmentCode", CHECKOUT_FRAGMENT);
        bundle.putSerializable("detailDaoModel", detailDaoModel);

        ProductDetailDialogueFragment productDetailDialogueFragment = new ProductDetailDialogueFragment();

        FragmentManager fm = getFragmentManager();

        productDetailDialogueFragment.onDetailDialogue = this;
        productDetailDialogueFragment.setCancelable(false);
        productDetailDialogueFragment.setArguments(bundle);
        productDetailDialogueFragment.show(fm, "fragment_name");


    }

    /**
     * Splits each row's barcode on "-" and checks every part. With barcode "A1-B2", a scan of "B2"
     * matches but "A1-B" does not. Each matching part starts its own lookup, and each successful
     * lookup opens a dialog.
     */
    private void getProdutDetails() {

        for (int i = 0; i < invoiceDetailDaoModels.size(); i++) {

            Log.d("barcode", invoiceDetailDaoModels.get(i).getBarCode());
            String[] splitArray = invoiceDetailDaoModels.get(i).getBarCode().split("-");


            for (String s : splitArray) {

                if (s.equals(barcodeData)) {


                    // Rereads the row from the temp table by product number and delivery, so the
                    // dialog gets the stored row rather than the list's copy.
                    InvoiceDetailDaoModel data = presenter.getScanedProductDetails(getContext(), invoiceDetailDaoModels.get(i).getProductNo(), invoiceDaoModel.getDeliveryNo());

                    if (data != null) {

                        openDetailDialogue(data);

                    } else {
                        Toast.makeText(getContext(), "Product not found", Toast.LENGTH_SHORT).show();
                    }

                }
            }


        }

    }


    @Override
    public void onItemClick(InvoiceDetailDaoModel detailDaoModel) {

        openDetailDialogue(detailDaoModel);

    }

    @Override
    public void onItemChecked(InvoiceDetailDaoModel detailDaoModel) {

        // The presenter writes the flag and then pushes a fresh list and count.
        presenter.updateCheck(getContext(), detailDaoModel);

    }

    @Override
    public void onItemUnChecked(InvoiceDetailDaoModel detailDaoModel) {

    }

    @Override
    public void onAddedToCartFromDetailDialogue(int count) {

        // Rebuilds the badge and list from the temp table, using the same path as the initial
        // load.
        presenter.getDataFromLocalDataBase(getContext(), invoiceDaoModel.getDeliveryNo());

    }

    /**
     * Opens a dialog with a text field for barcode entry. Each edit reruns the hyphen-part match
     * used by getProdutDetails and dismisses the dialog once a product is found.
     */
    private void onSanner() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        final ViewGroup nullParent = rootView.findViewById(android.R.id.content);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_barcode_result, nullParent, false);

        alertDialogBuilder.setView(view);

        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

        Button bottom_continue = view.findViewById(R.id.bottom_continue);
        final EditText editText = view.findViewById(R.id.edit_query);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Rematched on every keystroke, so only text that equals a whole barcode part
                // finds anything.
                barcodeData = editText.getText().toString();

                for (int i = 0; i < invoiceDetailDaoModels.size(); i++) {

                    Log.d("barcode", invoiceDetailDaoModels.get(i).getBarCode());
                    String[] splitArray = invoiceDetailDaoModels.get(i).getBarCode().split("-");


                    for (String scanData : splitArray) {

                        if (scanData.equals(barcodeData)) {


                            InvoiceDetailDaoModel data = presenter.getScanedProductDetails(getContext(), invoiceDetailDaoModels.get(i).getProductNo(), invoiceDaoModel.getDeliveryNo());

                            if (data != null) {

                                openDetailDialogue(data);

                                alertDialog.dismiss();

                            } else {
                                Toast.makeText(getContext(), "Product not found", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }


                }

            }
        });


        // Only closes the dialog; all matching happens in the text watcher above.
        bottom_continue.setOnClickListener(v -> {

            alertDialog.dismiss();

            Toast.makeText(getContext(), "Updated", Toast.LENGTH_SHORT).show();
        });


    }


}
