/*
 * A dialog that shows one invoice line and moves a typed quantity between its checkout and cart
 * counts. The caller passes the line under "detailDaoModel" and a mode under "fragmentCode".
 * CheckoutFragment.CHECKOUT_FRAGMENT moves quantity into the cart, CartFragment.CART_FRAGMENT
 * moves it back to checkout, and any other code dismisses the dialog. After a valid change, the
 * presenter saves the line through TempInvoiceDetailDao and calls onAddedToCart, which closes the
 * dialog and tells onDetailDialogue which mode finished.
 */
package com.jalnerex.distribution.fragments.productDetailDialogue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnerex.distribution.Dao.TempInvoiceDetailDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpDialogueFragment;
import com.jalnerex.distribution.fragments.cart.CartFragment;
import com.jalnerex.distribution.fragments.checkout.CheckoutFragment;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;

public class ProductDetailDialogueFragment extends MvpDialogueFragment<ProductDetailDialoguePresenter> implements ProductDetailDialogueView {
    private View rootView;
    private LinearLayout bottom_addToCart;
    private LinearLayout bottom_cancel;
    private EditText textView_qty;
    private InvoiceDetailDaoModel invoiceDetailDaoModel;
    /**
     * The host must assign this before a save. If it is null, onAddedToCart throws after the
     * database write has already happened.
     */
    public OnDetailDialogue onDetailDialogue;
    /**
     * FRAGMENTCODE holds the mode from the arguments, or -1 when it is missing. editedQty holds
     * the last quantity parsed from the field.
     */
    private int FRAGMENTCODE,editedQty = 0;

    public interface OnDetailDialogue{
        void onAddedToCartFromDetailDialogue(int fragmentCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_product_detail_dialogue, container, false);
        return rootView;
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = WindowManager.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The window exists by onStart. It wraps its content both ways, and the transparent
            // background leaves only the inflated layout visible.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected ProductDetailDialoguePresenter createPresenter() {
        return new ProductDetailDialoguePresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init has to run first, because the listeners use bottom_cancel, bottom_addToCart,
        // textView_qty and the model, which are all set there.
        init();
        OnClick();
    }

    private void OnClick() {
        bottom_cancel.setOnClickListener(view -> dismiss());
        bottom_addToCart.setOnClickListener(view -> {
            // An empty entry and an entry below 1 both show "Add Quantity" and save nothing.
            if (textView_qty.getText().toString().trim().isEmpty()){
                Toast.makeText(getContext(),"Add Quantity",Toast.LENGTH_SHORT).show();
            }else {
                // Integer.parseInt throws NumberFormatException for text that is not an integer,
                // including numbers beyond the int range.
                editedQty = Integer.parseInt(textView_qty.getText().toString().trim());
                if (editedQty<1){
                    Toast.makeText(getContext(),"Add Quantity",Toast.LENGTH_SHORT).show();
                }else {
                    if (CheckoutFragment.CHECKOUT_FRAGMENT == FRAGMENTCODE) {
                            // In checkout mode, the entry may not exceed the checkout quantity or
                            // the invoiced quantity. Otherwise "out of stock" is shown and nothing
                            // changes.
                            if (editedQty<=invoiceDetailDaoModel.getCheckOutQty() && editedQty<=invoiceDetailDaoModel.getQty()) {
                                // Example: with checkOutQty 5, cartQty 2 and an entry of 3, the
                                // result is checkout 2 and cart 5. The sum of the two counts stays
                                // at 7.
                                int checkoutQty = invoiceDetailDaoModel.getCheckOutQty() - editedQty;
                                int cartQty = invoiceDetailDaoModel.getCartQty() + editedQty;
                                // Both selection flags are cleared, so the saved line is
                                // unselected in both lists.
                                invoiceDetailDaoModel.setIsCheckOutSelected(TempInvoiceDetailDao.UNSELECTED);
                                invoiceDetailDaoModel.setIsCartSelected(TempInvoiceDetailDao.UNSELECTED);
                                invoiceDetailDaoModel.setCheckOutQty(checkoutQty);
                                invoiceDetailDaoModel.setCartQty(cartQty);
                                // The model from the arguments is changed in place before the
                                // presenter writes it.
                                presenter.addToCart(getContext(), invoiceDetailDaoModel);
                            }else {
                                Toast.makeText(getContext(),"out of stock",Toast.LENGTH_SHORT).show();
                            }
                    } else if (CartFragment.CART_FRAGMENT == FRAGMENTCODE ) {
                            // Removing requires the entry to be no more than the invoiced
                            // quantity. It must also be no more than the cart quantity.
                            if (editedQty<=invoiceDetailDaoModel.getQty()) {
                                // An entry above the cart quantity is rejected with the same
                                // message, so the cart count cannot go negative.
                                if (editedQty>invoiceDetailDaoModel.getCartQty()){
                                    Toast.makeText(getContext(),"out of stock",Toast.LENGTH_SHORT).show();
                                }else {
                                    // Example: with cartQty 4, checkOutQty 1 and an entry of 4,
                                    // the result is cart 0 and checkout 5.
                                    int checkoutQty = invoiceDetailDaoModel.getCheckOutQty() + editedQty;
                                    int cartQty = invoiceDetailDaoModel.getCartQty() - editedQty;
                                    invoiceDetailDaoModel.setCheckOutQty(checkoutQty);
                                    invoiceDetailDaoModel.setCartQty(cartQty);
                                    invoiceDetailDaoModel.setIsCheckOutSelected(TempInvoiceDetailDao.UNSELECTED);
                                    invoiceDetailDaoModel.setIsCartSelected(TempInvoiceDetailDao.UNSELECTED);
                                    presenter.addToCart(getContext(), invoiceDetailDaoModel);
                                }
                            }else {
                                Toast.makeText(getContext(),"out of stock",Toast.LENGTH_SHORT).show();
                            }
                    }
                    }
                }
        });
    }

    private void init() {
        invoiceDetailDaoModel = (InvoiceDetailDaoModel) getArguments().getSerializable("detailDaoModel");
        // The -1 default matches neither mode, so the final branch below dismisses the dialog.
        FRAGMENTCODE = getArguments().getInt("fragmentCode", -1);

        bottom_addToCart = rootView.findViewById(R.id.bottom_addToCart);
        bottom_cancel = rootView.findViewById(R.id.bottom_cancel);
        TextView textView = rootView.findViewById(R.id.textView);
        ImageView imageView_edit = rootView.findViewById(R.id.imageView_edit);
        TextView textView_model_no = rootView.findViewById(R.id.textView_model_no);
        TextView textView_discription = rootView.findViewById(R.id.textView_discription);
        TextView textView_UOM = rootView.findViewById(R.id.textView_UOM);
        textView_qty = rootView.findViewById(R.id.textView_qty);
        TextView textView_unitPrice = rootView.findViewById(R.id.textView_unitPrice);
        TextView textView_serialNumber = rootView.findViewById(R.id.textView_serialNumber);

        textView_model_no.setText(invoiceDetailDaoModel.getProductNo());
        textView_discription.setText(invoiceDetailDaoModel.getProductModel());
        textView_UOM.setText(invoiceDetailDaoModel.getUOM());
        // The unit price is rounded using the decimal places from preferences, the same way as in
        // the list rows.
        textView_unitPrice.setText(round(invoiceDetailDaoModel.getUnitPrice()));
        textView_serialNumber.setText(invoiceDetailDaoModel.getItemNo());




        if (CheckoutFragment.CHECKOUT_FRAGMENT == FRAGMENTCODE) {
            textView.setText("Add to cart");
            // The field is pre-filled with the full checkout quantity, so saving without an edit
            // moves all of it into the cart.
            textView_qty.setText(String.valueOf(invoiceDetailDaoModel.getCheckOutQty()));
        }else if(CartFragment.CART_FRAGMENT == FRAGMENTCODE){
            textView.setText("Remove from cart");
            // Editing is turned on only in cart mode. In checkout mode the field keeps the enabled
            // state from the layout.
            textView_qty.setEnabled(true);
            // The field is pre-filled with the cart quantity, so saving without an edit moves the
            // whole cart quantity back to checkout.
            textView_qty.setText(String.valueOf(invoiceDetailDaoModel.getCartQty()));
            imageView_edit.setVisibility(View.VISIBLE);
        }else {
            // An unknown mode closes the dialog at once. OnClick still attaches the listeners
            // afterwards.
            dismiss();
        }
    }

    @Override
    public void onAddedToCart() {
        // The dialog is dismissed before the host is told. The host gets FRAGMENTCODE so it can
        // tell which mode finished.
        dismiss();
        onDetailDialogue.onAddedToCartFromDetailDialogue(FRAGMENTCODE);
    }
    private String round( String value){
        return Constants.round(value, ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getDecimalPoint());
    }
}
