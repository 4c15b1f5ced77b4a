/*
 * Empty view contract that MainActivity implements for MainPresenter.
 */
package com.jalnerex.distribution.activity.main;

public interface MainVIew {
}
