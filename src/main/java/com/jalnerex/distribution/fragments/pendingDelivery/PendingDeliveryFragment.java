/*
 * Shows the pending lines of one delivery in a list, with a search box that narrows it. The
 * fragment reads an InvoiceDaoModel from its arguments and asks the presenter for the lines of
 * that delivery number. The presenter answers at once through setpendingList, which shows either
 * the list or an empty-state text. Every change or submit of the search text makes the presenter
 * query again and filter the lines by product number.
 */
package com.jalnerex.distribution.fragments.pendingDelivery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;

public class PendingDeliveryFragment extends MvpFragment<PendingDeliveryPresenter> implements PendingDeliveryView, PendingInvoiceDetailRecycleAdaptor.onClickListner {
    private View rootView;
    private RecyclerView recyclerView_pendingList;
    private TextView textView_noItemView;
    private SearchView search_bar_ProduuctList;
    InvoiceDaoModel invoiceDaoModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_pending_delivery, container, false);
        return rootView;
    }

    @Override
    protected PendingDeliveryPresenter createPresenter() {
        return new PendingDeliveryPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inIt must run before onClick, because the search listener uses search_bar_ProduuctList
        // and invoiceDaoModel, and both are only set in inIt.
        inIt();
        onClick();
    }

    private void inIt() {
        // The arguments must hold a Serializable under "invoiceDaoModel". Missing arguments throw
        // here, and a missing key leaves null, which then throws at the getDeliveryNo call below.
        invoiceDaoModel = (InvoiceDaoModel) getArguments().getSerializable("invoiceDaoModel");
        recyclerView_pendingList = rootView.findViewById(R.id.recyclerView_pendingList);
        textView_noItemView = rootView.findViewById(R.id.textView_noItemView);
        search_bar_ProduuctList = rootView.findViewById(R.id.search_bar_ProduuctList);
        // getPendingList calls setpendingList before it returns, so the list is filled as part of
        // onViewCreated.
        presenter.getPendingList(getContext(), invoiceDaoModel.getDeliveryNo());
    }

    private void onClick() {
        search_bar_ProduuctList.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                presenter.searchitem(getContext(), s, invoiceDaoModel.getDeliveryNo());
                // Returning false leaves the SearchView's default submit handling in place after
                // the list is filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke starts a fresh database read and filter through the presenter,
                // not a filter over the rows already shown.
                presenter.searchitem(getContext(), s, invoiceDaoModel.getDeliveryNo());
                return false;
            }
        });
    }

    @Override
    public void setpendingList(ArrayList<InvoiceDetailDaoModel> arrayList) {
        // A non-empty result gets a new adapter each time, so every search replaces the whole
        // list. An empty result only hides the list and shows textView_noItemView.
        if (arrayList.size() > 0) {
            recyclerView_pendingList.setVisibility(View.VISIBLE);
            recyclerView_pendingList.setAdapter(new PendingInvoiceDetailRecycleAdaptor(getContext(), arrayList, this));
            textView_noItemView.setVisibility(View.GONE);
        } else {
            recyclerView_pendingList.setVisibility(View.GONE);
            textView_noItemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(InvoiceDetailDaoModel invoiceDetailDaoModel) {

    }
}
