/*
 * Shows a screen built only from the fragment_grv layout. Inflation passes attachToRoot false, so
 * the fragment machinery attaches the view later. The fragment passes itself to the GRVPresenter
 * it creates.
 */
package com.jalnerex.distribution.fragments.grv;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpFragment;

public class GRVFragment extends MvpFragment<GRVPresenter> implements GRVView{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_grv, container, false);
    }

    @Override
    protected GRVPresenter createPresenter() {
        return new GRVPresenter(this);
    }
}
