/*
 * Shows the cart rows of one delivery, read from the local database by CartPresenter, and lets the
 * user tick, untick, search, remove and scan them. The presenter pushes data back through the
 * CartView callbacks. updateList rebuilds the adapter and recomputes the footer totals, and
 * updateCount stores the number that gates the proceed button. Row taps and barcode matches open
 * ProductDetailDialogueFragment with this fragment as its callback, and a confirmed add reloads
 * the list from the database. The delivery comes from the "invoiceDaoModel" argument, which must
 * be set before the view is created.
 */
package com.jalnerex.distribution.fragments.cart;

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
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.fragments.productDetailDialogue.ProductDetailDialogueFragment;
import com.jalnerex.distribution.fragments.qrscanner.QRscannerFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

public class CartFragment extends MvpFragment<CartPresenter> implements CartView, CartListRecycleAdaptor.ItemClickListner, ProductDetailDialogueFragment.OnDetailDialogue {

    /**
     * Request and result code shared with DetailActivity. It is set as the activity result on
     * back, and passed as fragmentCode to the confirmation page and to the detail dialog.
     */
    public static final int CART_FRAGMENT = 112;
    /**
     * Count reported by the presenter through updateCount; the proceed button refuses to continue
     * while it is below 1.
     */
    private int count = 0;
    /**
     * Counts barcode results since the last camera scan was started, so only the first result
     * after pressing scan triggers a product lookup.
     */
    private int scanResultCount = 0;
    private SearchView mSearchView;
    private TextView textView_Total_items, textView_Total_with_Vat, textView_total_amount_ex_vat, textView_totsl_Products;
    private CheckBox checkbox_checkAll;
    private Button button_procced, button_Remove;
    private FloatingActionButton actionButton_scan;
    private ImageView backButton;
    private RecyclerView recyclerView_checkList;
    private CartListRecycleAdaptor checkListRecycleAdaptor;
    private View rootView;
    /**
     * Last scanned or typed code, compared with each dash-separated segment of a row's barcode.
     */
    private String barcodeData = "";
    /**
     * Rows last shown by updateList. Barcode lookups search only these, so an active search filter
     * also narrows what a scan can find.
     */
    ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModels;
    private InvoiceDaoModel invoiceDaoModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        return rootView;
    }

    @Override
    protected CartPresenter createPresenter() {
        return new CartPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        onClick();
    }

    private void init() {
        // Read before anything else because every presenter call below keys on its delivery
        // number; a missing argument fails here.
        invoiceDaoModel = (InvoiceDaoModel) getArguments().getSerializable("invoiceDaoModel");

        textView_Total_items = rootView.findViewById(R.id.textView_Total_items);
        checkbox_checkAll = rootView.findViewById(R.id.checkbox_checkAll);
        textView_Total_with_Vat = rootView.findViewById(R.id.textView_Total_with_Vat);
        textView_total_amount_ex_vat = rootView.findViewById(R.id.textView_total_amount_ex_vat);
        textView_totsl_Products = rootView.findViewById(R.id.textView_totsl_Products);
        backButton = rootView.findViewById(R.id.backButton);
        actionButton_scan = rootView.findViewById(R.id.actionButton_scan);
        button_procced = rootView.findViewById(R.id.button_procced);
        button_Remove = rootView.findViewById(R.id.button_Remove);
        mSearchView = rootView.findViewById(R.id.search_bar_check_list);
        recyclerView_checkList = rootView.findViewById(R.id.recyclerView_checkList);
        // getCartList also reports the count through updateCount, so count is set before the
        // proceed button can be pressed.
        updateList(presenter.getCartList(getContext(), invoiceDaoModel.getDeliveryNo()));

    }

    private void onClick() {

        backButton.setOnClickListener(v -> {
            // Tells the host activity that the user left the cart, before handing back navigation.
            Objects.requireNonNull(getActivity()).setResult(CART_FRAGMENT);
            getActivity().onBackPressed();
        });

        button_procced.setOnClickListener(v -> {

            if (count < 1) {
                Toast.makeText(getContext(), "Cart is empty", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                intent.putExtra("invoiceDaoModel", invoiceDaoModel);
                intent.putExtra("fragmentCode", CART_FRAGMENT);
                startActivity(DetailActivity.Pages.CONFIRMATION, intent);
            }
        });
        // The presenter rewrites every ticked row and then calls updateList and updateCount
        // itself, so nothing else is refreshed here.
        button_Remove.setOnClickListener(v -> presenter.removeFormtocart(getContext(), invoiceDaoModel.getDeliveryNo()));

        // Both callbacks re-query the database and filter by product number; returning false
        // leaves the SearchView's default handling in place.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                presenter.searchitem(s, getContext(), invoiceDaoModel.getDeliveryNo());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                presenter.searchitem(s, getContext(), invoiceDaoModel.getDeliveryNo());
                return false;
            }
        });

        // The camera preference is checked first, so when both scan modes are enabled the camera
        // scanner is used.
        actionButton_scan.setOnClickListener(v -> {
            if (ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getCamera()) {
                // Reset so that the first result delivered to onActivityResult after this launch
                // is the one that opens a dialog.
                scanResultCount = 0;
                startActivityForResuit(DetailActivity.Pages.QRSCANNER, QRscannerFragment.REQUESTCODE);

            } else if (ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getBarcodeScanner()) {

                onSanner();
            } else {
                Toast.makeText(getContext(), "Please select scan type in settings ", Toast.LENGTH_SHORT).show();
            }

        });

        // The presenter writes the flag to each cart row and then calls oncheckAll, which reloads
        // the list from the database.
        checkbox_checkAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                presenter.checkAllItems(getContext(), invoiceDaoModel.getDeliveryNo(), TempInvoiceDetailDao.SELECTED);
            } else {
                presenter.checkAllItems(getContext(), invoiceDaoModel.getDeliveryNo(), TempInvoiceDetailDao.UNSELECTED);
            }
        });
    }

    /**
     * Binds a fresh adapter to the given rows and recomputes the footer: product count, summed
     * cart quantity, and totals with and without VAT, each rounded to the decimal places set in
     * preferences.
     */
    @Override
    public void updateList(ArrayList<InvoiceDetailDaoModel> arrayList) {

        invoiceDetailDaoModels = arrayList;

        checkListRecycleAdaptor = new CartListRecycleAdaptor(this, arrayList);
        recyclerView_checkList.setAdapter(checkListRecycleAdaptor);
        checkListRecycleAdaptor.setDataModels(arrayList);

        textView_totsl_Products.setText(String.valueOf(arrayList.size()));
        int totalQty = 0;
        float totalWithoutVatAmount = 0, totalWithVatAmount = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            InvoiceDetailDaoModel ivd = arrayList.get(i);
            double totalDiscount, totalAmount, totalwithouVatAmount, totalVat, totalwithVatAmount;
            int qty;
            // When only part of the ordered quantity is in the cart, the stored line totals cover
            // the full quantity. Discount and VAT are therefore derived from the full and cart
            // quantities, and the gross from cart quantity and unit price. The net is built from
            // gross and discount, and the with-VAT total from net and VAT.
            if (ivd.getCartQty() != ivd.getQty()) {
                // partial quantity in cart: recompute amounts for the cart quantity
                totalDiscount = Utils.getdiscount(ivd.getQty(), Double.parseDouble(ivd.getDiscount()), ivd.getCartQty());
                totalVat = Utils.gettotalVat(ivd.getQty(), Double.parseDouble(ivd.getVATAmount()), ivd.getCartQty());
                totalAmount = Utils.gettotalAmount(ivd.getCartQty(), Double.parseDouble(ivd.getUnitPrice()));
                totalwithouVatAmount = Utils.gettotalwithouVatAmount(totalAmount, totalDiscount);
                totalwithVatAmount = Utils.gettotalwithVatAmount(totalwithouVatAmount, totalVat);
                qty = ivd.getCartQty();
                // Sums are kept in float, so each double line total is narrowed before it is
                // added.
                totalWithVatAmount = (float) (totalWithVatAmount + totalwithVatAmount);
                totalWithoutVatAmount = (float) (totalWithoutVatAmount + totalwithouVatAmount);
            } else {
                // Quantities match, so the stored line totals, parsed from strings, are added
                // unchanged.
                totalWithVatAmount = totalWithVatAmount + Float.valueOf(ivd.getTotalWithVAT());
                totalWithoutVatAmount = totalWithoutVatAmount + Float.valueOf(ivd.getTotalWithoutVAT());
                qty = ivd.getCartQty();
            }
            totalQty = totalQty + qty;
        }
        // totalQty is an integer, yet it goes through the same decimal rounding as the amounts.
        textView_Total_items.setText(round(String.valueOf(totalQty)));
        textView_Total_with_Vat.setText(round(String.valueOf(totalWithVatAmount)));
        textView_total_amount_ex_vat.setText(round(String.valueOf(totalWithoutVatAmount)));

    }

    @Override
    public void onItemClick(InvoiceDetailDaoModel detailDaoModel) {

        openDetailDialogue(detailDaoModel);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner's result is recognised by the result code, not the request code. If data is
        // null, barcodeData keeps its previous value.
        if (resultCode == QRscannerFragment.REQUESTCODE) {

            if (data != null) {
                barcodeData = data.getStringExtra("barCode");
            }
            // An empty or absent code shows a toast; otherwise only the first good result since
            // the scan button was pressed runs the lookup.
            if (Objects.equals(barcodeData, "") || barcodeData == null) {
                Toast.makeText(getContext(), "not found", Toast.LENGTH_SHORT).show();
            } else {
                scanResultCount++;
                if (scanResultCount == 1) {
                    getProdutDetails();
                }
            }
        }
    }

    @Override
    public void onItemChecked(InvoiceDetailDaoModel detailDaoModel) {
        // The adapter reports both ticks and unticks through this method, so either state is
        // persisted here.
        presenter.updateCheck(getContext(), detailDaoModel);
    }

    /**
     * Looks through the displayed rows for a barcode that, split on dashes, has a segment equal to
     * barcodeData; for example "111-222" matches a scan of "222". The row is re-read from the
     * database by product number and shown in the detail dialog. Every matching row opens its own
     * dialog, and nothing is shown when no row matches.
     */
    private void getProdutDetails() {
        InvoiceDetailDaoModel invoiceDetailDaoModel = null;
        for (int i = 0; i < invoiceDetailDaoModels.size(); i++) {
            Log.d("barcode", invoiceDetailDaoModels.get(i).getBarCode());
            String[] bar = invoiceDetailDaoModels.get(i).getBarCode().split("-");
            for (String s : bar) {
                if (s.equals(barcodeData)) {
                    // Re-reading by product number gives the dialog the values stored in the
                    // database rather than the list entry.
                    invoiceDetailDaoModel = presenter.getScanedProductDetails(getContext(), invoiceDetailDaoModels.get(i).getProductNo(), invoiceDaoModel.getDeliveryNo());
                    if (invoiceDetailDaoModel != null) {
                        openDetailDialogue(invoiceDetailDaoModel);
                    } else {
                        Toast.makeText(getContext(), "Product not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onItemUnChecked(InvoiceDetailDaoModel detailDaoModel) {
        //do nothing
    }

    @Override
    public void updateCount(int count) {
        // Only stored here; the proceed button reads it later.
        this.count = count;
    }

    @Override
    public void oncheckAll() {
        // Called by the presenter after check-all. Reloading replaces the adapter so every
        // checkbox shows the new flags.
        presenter.getDataFromLocalDataBase(getContext(), invoiceDaoModel.getDeliveryNo());
    }

    @Override
    public void onAddedToCartFromDetailDialogue(int qty) {
        // The dialog changed quantities in the database, so the list and count are reloaded from
        // it.
        presenter.getDataFromLocalDataBase(getContext(), invoiceDaoModel.getDeliveryNo());
        // If the box was checked, this fires its listener, which marks every cart row unselected.
        checkbox_checkAll.setChecked(false);
    }

    /**
     * The dialog receives fragmentCode and the row, plus this fragment as callback so that
     * onAddedToCartFromDetailDialogue runs after an add. It cannot be dismissed by back or outside
     * taps.
     */
    private void openDetailDialogue(InvoiceDetailDaoModel invoiceDetailDaoModel) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentCode", CART_FRAGMENT);
        bundle.putSerializable("detailDaoModel", invoiceDetailDaoModel);
        ProductDetailDialogueFragment productDetailDialogueFragment = new ProductDetailDialogueFragment();
        FragmentManager fm = getFragmentManager();
        productDetailDialogueFragment.onDetailDialogue = this;
        productDetailDialogueFragment.setCancelable(false);
        productDetailDialogueFragment.setArguments(bundle);
        productDetailDialogueFragment.show(fm, "fragment_name");
    }

    private String round(String number) {
        // Constants.round takes the number as a string together with the decimal-point preference.
        return Constants.round(number, ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getDecimalPoint());
    }

    /**
     * Opens a dialog where an external barcode scanner types into a text field. Every text change
     * is matched against the displayed rows as in getProdutDetails, and a match opens the detail
     * dialog and closes this one.
     */
    private void onSanner() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_barcode_result, viewGroup, false);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button bottomContinue = dialogView.findViewById(R.id.bottom_continue);
        final EditText editText = dialogView.findViewById(R.id.edit_query);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                InvoiceDetailDaoModel invoiceDetailDaoModel = null;
                // The whole field is compared on each keystroke, so a partly typed code matches
                // only if it equals a full barcode segment.
                barcodeData = editText.getText().toString();
                for (int i = 0; i < invoiceDetailDaoModels.size(); i++) {
                    Log.d("barcode", invoiceDetailDaoModels.get(i).getBarCode());
                    String[] bar = invoiceDetailDaoModels.get(i).getBarCode().split("-");
                    for (String s1 : bar) {
                        if (s1.equals(barcodeData)) {
                            invoiceDetailDaoModel = presenter.getScanedProductDetails(getContext(), invoiceDetailDaoModels.get(i).getProductNo(), invoiceDaoModel.getDeliveryNo());
                            if (invoiceDetailDaoModel != null) {
                                openDetailDialogue(invoiceDetailDaoModel);
                                alertDialog.dismiss();

                            } else {
                                Toast.makeText(getContext(), "Product not found", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                }
            }
        });


        // Continue only closes the dialog; the toast appears whether or not anything matched.
        bottomContinue.setOnClickListener(v -> {
            alertDialog.dismiss();
            Toast.makeText(getContext(), "Updated", Toast.LENGTH_SHORT).show();

        });
    }


}
