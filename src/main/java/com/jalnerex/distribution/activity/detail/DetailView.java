/*
 * Empty view contract that DetailActivity implements for its presenter.
 */
package com.jalnerex.distribution.activity.detail;

public interface DetailView {
}
