/*
 * Empty view contract that GRVFragment implements and GRVPresenter is typed against.
 */
package com.jalnerex.distribution.fragments.grv;

public interface GRVView {
}
