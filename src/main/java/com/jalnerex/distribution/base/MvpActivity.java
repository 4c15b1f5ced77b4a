/*
 * Base activity that creates its presenter before the superclass onCreate, so it already exists
 * during subclass setup, and detaches the view on destroy.
 */
package com.jalnerex.distribution.base;

import android.os.Bundle;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dettachView();
        }
    }

    protected abstract P createPresenter();
}
