/*
 * Callbacks the presenter uses to refresh the cheque list, report a finished save, or close the
 * dialog.
 */
package com.jalnerex.distribution.fragments.chequeDetailDialogue;

import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;

import java.util.ArrayList;

public interface ChequeDetailDialogueView {
    void onAddedToCart();

    void onChequeList(ArrayList<CollectionDetailDaoModel> chequeList);

    void onSuccess();
}
