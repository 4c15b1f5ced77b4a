/*
 * Presenter for DetailActivity that only attaches the given view on construction.
 */
package com.jalnerex.distribution.activity.detail;

import com.jalnerex.distribution.base.BasePresenter;

public class DetailPresenter extends BasePresenter<DetailView> {

    DetailPresenter(DetailView myView) {
        super.attachView(myView);
    }
}
