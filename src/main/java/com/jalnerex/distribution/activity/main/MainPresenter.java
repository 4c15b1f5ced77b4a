/*
 * Presenter for MainActivity that only attaches the given view when constructed.
 */
package com.jalnerex.distribution.activity.main;

import com.jalnerex.distribution.base.BasePresenter;

class MainPresenter extends BasePresenter<MainVIew> {

    MainPresenter(MainVIew view) {
        super.attachView(view);
    }
}
