/*
 * Lists stock items in a two-column grid and filters them from a search bar. After the view
 * exists, inIt finds the widgets and asks StockPresenter for the full list, and onClick wires the
 * back button and the search listener. Every list the presenter produces comes back through
 * setStockList, which installs a fresh adapter and grid layout manager. Both submitted and changed
 * query text start a new search, so each keystroke reloads and refilters the data.
 */
package com.jalnerex.distribution.fragments.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;

import java.util.ArrayList;
import java.util.Objects;

public class StockFragment extends MvpFragment<StockPresenter> implements StockView, StockDetailRecycleAdaptor.onClickListner {

    /**
     * Kept from onCreateView so that inIt can look up child views from it.
     */
    private View rootView;
    private ImageView backButton;
    private RecyclerView recyclerView_StockList;
    private SearchView search_bar_stockList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stock, container, false);
        return rootView;
    }

    @Override
    protected StockPresenter createPresenter() {
        return new StockPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inIt must run before onClick, because onClick uses backButton and search_bar_stockList,
        // which stay null until inIt assigns them.
        inIt();
        onClick();
    }

    private void inIt() {
        backButton = rootView.findViewById(R.id.backButton);
        recyclerView_StockList = rootView.findViewById(R.id.recyclerView_StockList);
        search_bar_stockList = rootView.findViewById(R.id.search_bar_stockList);

        // Must come after recyclerView_StockList is assigned, because the presenter calls
        // setStockList synchronously before this call returns.
        presenter.getStockList(getContext());
    }

    private void onClick() {
        backButton.setOnClickListener(v -> {
            // requireNonNull throws if the fragment is no longer attached to an activity.
            Objects.requireNonNull(getActivity()).onBackPressed();
        });

        search_bar_stockList.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                presenter.searchitem(getContext(), query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the field passes an empty string here, which makes the presenter show
                // the unfiltered list.
                presenter.searchitem(getContext(), newText);
                return false;
            }
        });
    }

    @Override
    public void setStockList(ArrayList<InvoiceDetailDaoModel> invoiceDetails) {
        // The fragment itself receives row taps; the old adapter is replaced rather than updated.
        StockDetailRecycleAdaptor stockDetailRecycleAdaptor = new StockDetailRecycleAdaptor(invoiceDetails, this);
        // Two columns, so items fill left to right and then wrap to the next row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView_StockList.setLayoutManager(gridLayoutManager);

        recyclerView_StockList.setAdapter(stockDetailRecycleAdaptor);
    }

    @Override
    public void onClick(InvoiceDetailDaoModel invoiceDetailDaoModel) {

    }
}
