/*
 * Presenter typed to GRVView, constructed by GRVFragment, with no members of its own.
 */
package com.jalnerex.distribution.fragments.grv;

import com.jalnerex.distribution.base.BasePresenter;

public class GRVPresenter extends BasePresenter<GRVView> {
    public GRVPresenter(GRVView view) {
    }
}
