package com.jalnerex.distribution.base;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Base for dialogue fragments with a presenter. The presenter exists from onCreate, before the
 * view is made, until onDestroy detaches it.
 */
public abstract class MvpDialogueFragment<P extends BasePresenter> extends DialogFragment {
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dettachView();
        }
    }

    protected abstract P createPresenter();
}
