/*
 * The callback the product detail presenter calls once an edited line has been saved.
 */
package com.jalnerex.distribution.fragments.productDetailDialogue;

public interface ProductDetailDialogueView{
    void onAddedToCart();
}
