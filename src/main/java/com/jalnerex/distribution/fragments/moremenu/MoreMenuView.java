/*
 * Callbacks for the more-menu screen; syce receives whether logout is blocked.
 */
package com.jalnerex.distribution.fragments.moremenu;

public interface MoreMenuView {

    void showAPILoading();

    void hideAPILoading();
    void syce(Boolean sync);

}
