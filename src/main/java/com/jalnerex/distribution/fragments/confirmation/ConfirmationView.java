/*
 * Callbacks for showing or hiding the loader and reporting a saved confirmation.
 */
package com.jalnerex.distribution.fragments.confirmation;

public interface ConfirmationView {
    void onSuccess();
    void onShowApiLoadet();
    void onHideApiLoaader();
}
