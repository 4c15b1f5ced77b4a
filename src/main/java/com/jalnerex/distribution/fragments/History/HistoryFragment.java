/*
 * Shows the invoice history as a searchable list. After the view is created, inIt looks up the
 * views and asks HistoryPresenter to load invoices. The presenter answers through setDeliverList,
 * which installs a fresh adaptor. Each change to the search text and each submit run the same
 * presenter filter, and tapping a row opens the history detail page for that invoice.
 */
package com.jalnerex.distribution.fragments.History;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.HistoryDetails.HistoryDetailActivity;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

import java.util.ArrayList;
import java.util.Objects;

public class HistoryFragment extends MvpFragment<HistoryPresenter> implements HistoryView,
        InvoiceHistoryListRecycleAdaptor.OnInvoiceSelectingListner {
    /**
     * Kept from onCreateView so that inIt can look up child views after onViewCreated.
     */
    private View rootView;
    /**
     * Passed as the fragmentCode extra (114) with every invoice opened from this list.
     */
    public static int HISTORYFRAGMENT_CODE = 114;
    private RecyclerView recyclerViewInvoiceList;
    private LinearLayout linearLayoutLoaderView;

    private InvoiceHistoryListRecycleAdaptor invoiceListRecycleAdaptor;
    private ImageView backButton;
    private SearchView search_bar_historyLIst;


    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_history, container, false);
        return rootView;
    }

    @Override
    protected HistoryPresenter createPresenter() {
        return new HistoryPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inIt must run before onClickFn, because the listeners are attached to views that inIt
        // looks up.
        inIt();
        onClickFn();

    }

    private void inIt() {
        linearLayoutLoaderView = rootView.findViewById(R.id.layoutloader_main);
        search_bar_historyLIst = rootView.findViewById(R.id.search_bar_historyLIst);
        recyclerViewInvoiceList = rootView.findViewById(R.id.recyclerViewInvoiceList);
        backButton = rootView.findViewById(R.id.backButton);
        // The presenter calls setDeliverList back synchronously, so recyclerViewInvoiceList must
        // already be assigned above.
        presenter.getDataFromLocalDataBase(getContext());
    }

    private void onClickFn() {
        // requireNonNull throws if the fragment is no longer attached when the back button is
        // tapped.
        backButton.setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());

        search_bar_historyLIst.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Submit and every keystroke both filter; returning false leaves the SearchView's
            // default handling in place.
            @Override
            public boolean onQueryTextSubmit(String s) {
                presenter.searchitem(getContext(), s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                presenter.searchitem(getContext(), s);
                return false;
            }
        });

    }

    @Override
    public void setDeliverList(ArrayList<InvoiceDaoModel> deliverList) {
        // A new adaptor is built for each list, including every search result, and replaces the
        // previous one.
        invoiceListRecycleAdaptor = new InvoiceHistoryListRecycleAdaptor(getContext(), this, deliverList);
        recyclerViewInvoiceList.setAdapter(invoiceListRecycleAdaptor);
    }

    @Override
    public void OnInvoiceSelected(InvoiceDaoModel invoiceDaoModel) {
        Intent intent = new Intent(getContext(), HistoryDetailActivity.class);
        intent.putExtra("invoiceDaoModel", invoiceDaoModel);
        intent.putExtra("fragmentCode", HISTORYFRAGMENT_CODE);
        // The invoice travels as an intent extra, so InvoiceDaoModel has to be Serializable or
        // Parcelable for putExtra to accept it.
        startActivity(DetailActivity.Pages.HISTORY_INVOICE_DETAILS,intent);
    }
}
