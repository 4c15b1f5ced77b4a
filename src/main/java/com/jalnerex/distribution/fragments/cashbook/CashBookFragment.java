/*
 * Displays the cash book: it asks CashBookPresenter for the invoices stored in the local database,
 * adds their collected amounts into one total, and lists each invoice through
 * InvoiceListRecycleAdaptor. Loading runs once when the view is created and again on every resume,
 * and each load builds a new adapter. The views must be looked up before the first load because
 * setDeliverList writes straight into them. Tapping a row comes back through OnInvoiceSelected,
 * which opens the invoice history detail screen.
 */
package com.jalnerex.distribution.fragments.cashbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.HistoryDetails.HistoryDetailActivity;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.ArrayList;

public class CashBookFragment extends MvpFragment<CashBookPresenter>
        implements CashBookView, DownLoadDialogueFragment.OnDetailDialogue, InvoiceListRecycleAdaptor.OnInvoiceSelectingListner {
    /**
     * Passed as the fragmentCode extra when the detail screen is opened, so that screen can tell
     * this fragment launched it.
     */
    public static int CASHBOOKFRAGMENT=2541;
    
    private View rootView;
    
    private RecyclerView recyclerViewInvoiceList;
    private TextView collectedAmount;
    
    public CashBookFragment() {
        
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cashbook, container, false);
        return rootView;
    }
    
    @Override
    protected CashBookPresenter createPresenter() {
        return new CashBookPresenter(this);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view lookup must come before the load, because the presenter calls setDeliverList
        // synchronously and that method uses both views.
        inIt();
        onCreate();
    }
    
    private void inIt() {
        recyclerViewInvoiceList=rootView.findViewById(R.id.recyclerViewInvoiceList);
        collectedAmount=rootView.findViewById(R.id.collectedAmount);
    }
    
    private void onCreate() {
        presenter.getDataFromLocalDataBase(getContext());
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment returns to the foreground, such as after coming back from
        // the detail screen; on first display this runs in addition to the load in onViewCreated.
        presenter.getDataFromLocalDataBase(getContext());
    }
    
    @Override
    public void setDeliverList(ArrayList<InvoiceDaoModel> deliverList) {
        double collectedAmountTotal=0.0;
        
        for (int i=0; i < deliverList.size(); i++) {
            collectedAmountTotal=collectedAmountTotal + Double.parseDouble(deliverList.get(i).getCollectedAmount());
            
        }
        collectedAmount.setText(round(String.valueOf(collectedAmountTotal)));
        InvoiceListRecycleAdaptor adaptor=new InvoiceListRecycleAdaptor(getContext(), this, deliverList);
        recyclerViewInvoiceList.setAdapter(adaptor);
    }
    
    private String round(String amount) {
        return Constants.round(amount, ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getDecimalPoint());
    }
    
    @Override
    public void onDeliveryStatus(InvoiceDaoModel invoiceDaoModel) {

    }
    
    @Override
    public void OnInvoiceSelected(InvoiceDaoModel daoModel) {
        Intent intent=new Intent(getContext(), HistoryDetailActivity.class);
        intent.putExtra("invoiceDaoModel", daoModel);
        intent.putExtra("fragmentCode",CASHBOOKFRAGMENT);
        startActivity(DetailActivity.Pages.HISTORY_INVOICE_DETAILS, intent);
    }
    
    @Override
    public void onDownloadComplete(int dialogId) {
    
    }
}
