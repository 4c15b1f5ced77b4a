/*
 * Shows one invoice's header and line items and lets the user filter the lines by product number.
 * The invoice and a fragment code arrive in the arguments. init fills the header and then asks the
 * presenter to load lines, and the presenter answers through setDeliverList, which installs a new
 * adapter each time. The first list delivered also sets the four summary totals; later lists from
 * the search box only replace the rows and the product count.
 */
package com.jalnerex.distribution.fragments.invoicedetail;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.ArrayList;
import java.util.Objects;

public class InvoiceDetailFragment extends MvpFragment<InvioiceDetailPresenter> implements InvoiceDetailView, InvoiceDetailRecycleAdaptor.onClickListner {

    private TextView textView_totsl_Products;
    private View rootView;
    private ImageView backButton;
    private RecyclerView recyclerView_ProductList;
    private SearchView search_bar_item;
    private TextView textView_Total_discount, textView_total_amount_ex_vat;
    private TextView textView_Total_with_Vat, textView_total_VAT_amount;
    private InvoiceDaoModel invoiceDaoModel;
    /**
     * Passed to the presenter, which loads lines at start only for the checkout fragment code.
     */
    private int FRAGMENTCODE;
    /**
     * Stays 0 until setDeliverList has run once and is 1 afterwards; it gates the totals so they
     * are computed a single time.
     */
    int count = 0;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_invoice_detail, viewGroup, false);
        return rootView;
    }

    @Override
    protected InvioiceDetailPresenter createPresenter() {
        return new InvioiceDetailPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        onClick();
    }

    /**
     * Requires arguments holding a serializable "invoiceDaoModel" and an int "fragmentCode";
     * without arguments, getArguments returns null and this throws. A missing "fragmentCode" reads
     * as 0.
     */
    private void init() {

        invoiceDaoModel = (InvoiceDaoModel) getArguments().getSerializable("invoiceDaoModel");
        FRAGMENTCODE = getArguments().getInt("fragmentCode");

        backButton = rootView.findViewById(R.id.backButton);
        textView_totsl_Products = rootView.findViewById(R.id.textView_totsl_Products);
        search_bar_item = rootView.findViewById(R.id.search_bar_item);

        TextView customer_name = rootView.findViewById(R.id.textView_customer_name);
        TextView vat = rootView.findViewById(R.id.textView_vat);
        TextView textView_shop_location = rootView.findViewById(R.id.textView_shop_location);
        TextView textView_exicutive_name = rootView.findViewById(R.id.textView_exicutive_name);
        TextView textView_invoic_date = rootView.findViewById(R.id.textView_invoic_date);
        TextView textView_delivery_type = rootView.findViewById(R.id.textView_delivery_type);
        TextView textView_VAT_Register_No = rootView.findViewById(R.id.textView_VAT_Register_No);
        TextView textView_customerCode = rootView.findViewById(R.id.textView_customerCode);
        TextView textView_Sales_type = rootView.findViewById(R.id.textView_Sales_type);
        TextView textView_lpo = rootView.findViewById(R.id.textView_lpo);
        TextView textView_invoiceNumber = rootView.findViewById(R.id.textView_invoiceNumber);
        textView_Total_discount = rootView.findViewById(R.id.textView_Total_discount);
        textView_total_amount_ex_vat = rootView.findViewById(R.id.textView_total_amount_ex_vat);
        textView_Total_with_Vat = rootView.findViewById(R.id.textView_Total_with_Vat);
        textView_total_VAT_amount = rootView.findViewById(R.id.textView_total_VAT_amount);

        customer_name.setText(invoiceDaoModel.getCustomerName());
        textView_shop_location.setText(invoiceDaoModel.getCustomerArea());
        textView_exicutive_name.setText(invoiceDaoModel.getExecutiveName());
        textView_invoic_date.setText(invoiceDaoModel.getInvoiceDate());
        textView_delivery_type.setText(invoiceDaoModel.getDeliveryType());
        textView_customerCode.setText(invoiceDaoModel.getCustomerCode());
        textView_Sales_type.setText(invoiceDaoModel.getDeliveryMode());
        textView_invoiceNumber.setText(invoiceDaoModel.getInvoiceNo());
        textView_lpo.setText(invoiceDaoModel.getCustomerlpo());
        // Both VAT fields show the fixed text "N/A" rather than values from the invoice.
        vat.setText("N/A");
        textView_VAT_Register_No.setText("N/A");

        // The list view must be found before the presenter call below, because the presenter may
        // call setDeliverList straight away and that method uses it.
        recyclerView_ProductList = rootView.findViewById(R.id.recyclerView_ProductList);
        Log.e("do number", invoiceDaoModel.getDeliveryNo());
        // With a fragment code other than the checkout code nothing is delivered here, so no rows
        // show until the user searches.
        presenter.getInvoiceDetailData(getContext(), invoiceDaoModel.getDeliveryNo(), FRAGMENTCODE);


    }



    private void onClick() {

        backButton.setOnClickListener(view -> {
            // requireNonNull throws if the fragment is no longer attached to an activity when the
            // tap arrives.
            Objects.requireNonNull(getActivity()).onBackPressed();
        });

        // Both handlers rerun the search on every keystroke and on submit; returning false leaves
        // the SearchView to perform its default action.
        search_bar_item.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                presenter.searchitem(getContext(), s, invoiceDaoModel.getDeliveryNo());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                presenter.searchitem(getContext(), s, invoiceDaoModel.getDeliveryNo());
                return false;
            }
        });
    }

    @Override
    public void onClick(InvoiceDetailDaoModel invoiceDetailDaoModel) {

    }

    @Override
    public void onShowApiLoadet() {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onHideApiLoaader() {

    }

    @Override
    public void setDeliverList(ArrayList<InvoiceDetailDaoModel> invoiceDetailDaoModelArrayList) {

        // The count reflects the list just delivered, so after a search it shows the number of
        // matching lines.
        textView_totsl_Products.setText(String.valueOf(invoiceDetailDaoModelArrayList.size()));

        // A new adapter is created for each list rather than updating the old one.
        recyclerView_ProductList.setAdapter(new InvoiceDetailRecycleAdaptor(getContext(), invoiceDetailDaoModelArrayList, this));

        // Totals are taken from the first, unfiltered list only; search results leave them as they are
        if (count == 0) {
            // Totals add up the stored per-line values rather than recomputing them; for two lines
            // with discounts "1.5" and "2", total_discount is 3.5 before rounding. An empty list
            // gives zero for all four totals, and a non-numeric value makes Double.parseDouble
            // throw.
            double total_discount = 0;
            double total_amounr_ex_vat = 0;
            double total_with_vat = 0;
            double total_vat_amount = 0;
            for (int i = 0; i < invoiceDetailDaoModelArrayList.size(); i++) {
                total_discount = total_discount + Double.parseDouble(invoiceDetailDaoModelArrayList.get(i).getDiscount());
                total_with_vat = total_with_vat + Double.parseDouble(invoiceDetailDaoModelArrayList.get(i).getTotalWithVAT());
                total_amounr_ex_vat = total_amounr_ex_vat + Double.parseDouble(invoiceDetailDaoModelArrayList.get(i).getTotalWithoutVAT());
                total_vat_amount = total_vat_amount + Double.parseDouble(invoiceDetailDaoModelArrayList.get(i).getVATAmount());
            }

            textView_Total_discount.setText(round(String.valueOf(total_discount)));
            textView_total_amount_ex_vat.setText(round(String.valueOf(total_amounr_ex_vat)));
            textView_Total_with_Vat.setText(round(String.valueOf(total_with_vat)));
            textView_total_VAT_amount.setText(round(String.valueOf(total_vat_amount)));
        }
        // Set after the first call whatever that list held, so even an empty first list stops
        // later totals.
        count = 1;
    }

    /**
     * Formats using the decimal-place count from app preferences, so the fragment must have a
     * context.
     */
    private String round(String value) {
        return Constants.round(value, ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getDecimalPoint());
    }
}
