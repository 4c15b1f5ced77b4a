/*
 * Supplies the two tabs of the invoice history detail screen: a HistoryInvoiceDetailFragment and a
 * PendingDeliveryFragment. Each is built on demand, with the same invoice model and a numeric
 * fragmentCode in its arguments. HistoryDetailActivity creates the adapter with the invoice from
 * its intent and hands it to the ViewPager. TabLayout then reads the tab labels from getPageTitle.
 */
package com.jalnerex.distribution.activity.HistoryDetails;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.fragments.historydetail.HistoryInvoiceDetailFragment;
import com.jalnerex.distribution.fragments.pendingDelivery.PendingDeliveryFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used only to resolve the tab title strings.
     */
    private Context mContext;
    /**
     * One model instance is put into the arguments of every page this adapter creates.
     */
    private InvoiceDaoModel invoiceDaoModel;

    FragmentViewPagerAdapter(Context context, FragmentManager fm, InvoiceDaoModel invoiceDaoModel) {
        super(fm);
        mContext = context;
        this.invoiceDaoModel = invoiceDaoModel;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 pairs with the Delivered title and gets fragmentCode 1; position 1 pairs with
        // Pending and gets PendingDeliveryFragment with fragmentCode 2.
        if (position == 0) {
            Fragment invoiceDetailFragment = new HistoryInvoiceDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable("invoiceDaoModel", invoiceDaoModel);
            args.putInt("fragmentCode", 1);
            invoiceDetailFragment.setArguments(args);
            return invoiceDetailFragment;
        }else if(position==1){
            Fragment pendingDeliveryFragment=new PendingDeliveryFragment();
            Bundle args = new Bundle();
            args.putSerializable("invoiceDaoModel", invoiceDaoModel);
            args.putInt("fragmentCode", 2);
            pendingDeliveryFragment.setArguments(args);
            return pendingDeliveryFragment;

        } else {
            Fragment invoiceDetailFragment = new HistoryInvoiceDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable("invoiceDaoModel", invoiceDaoModel);
            args.putInt("fragmentCode", 2);
            invoiceDetailFragment.setArguments(args);
            return invoiceDetailFragment;
        }
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the two titles in getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.Delivered);
            case 1:
                return mContext.getString(R.string.Pending);
        }
        // Any position other than 0 or 1 has no title.
        return null;
    }

}
