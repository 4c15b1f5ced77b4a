/*
 * Shows the detail of one past delivery. It reads the invoice model and a fragment code from its
 * arguments and asks the presenter to load product lines and images. The presenter calls back
 * synchronously into setDeliverList, which fills the list and totals, and into onImage. The search
 * bar re-runs that load filtered by product number. The cheque link opens a dialog listing the
 * cash records, cheque records and cheque images. The add-payment button checks the trip status,
 * then records cash through the presenter or opens the cheque dialog, and afterwards
 * onPaymentAdded may start the sync service.
 */
package com.jalnerex.distribution.fragments.historydetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.fragments.ImageViewer.ImageViewerFragment;
import com.jalnerex.distribution.fragments.chequeDetailDialogue.ChequeDetailDialogueFragment;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.jalnerex.distribution.sync.SyncIntentService;
import com.jalnerex.distribution.utils.Constants;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

public class HistoryInvoiceDetailFragment extends MvpFragment<HistoryInvioiceDetailPresenter> implements
        HistoryInvoiceDetailView, HistoryInvoiceDetailRecycleAdaptor.onClickListner,
        ChequeDetailDialogueFragment.OnNewChequeDetailDialogue, ImageRecycleAdaptor.ImageClick {
    private View rootView;
    /**
     * Read from the arguments and passed to the presenter when loading data.
     */
    private int FRAGMENTCODE;
    /**
     * Sent as "fragmentCode" to the cheque dialog and compared against by the presenter.
     */
    public static int HISTORYINVOICEDETAILFRAGMENT = 847;
    /**
     * This same object is passed to the presenter and the cheque dialog. The payment flows change
     * its status, mode and amount in place.
     */
    private InvoiceDaoModel invoiceDaoModel;

    private FloatingActionButton button_addPayment;
    private ImageView backButton;
    private RecyclerView recyclerView_ProductList;
    private TextView textView_totsl_Products;
    private TextView textView_Total_discount, textView_total_amount_ex_vat, textView_Total_with_Vat,
            textView_total_VAT_amount;
    private ImageView imageView_signature_view;
    private TextView textView_viewChequeDetails;
    /**
     * Filled only by setChequeDetails, and read when building the cheque dialog's adapters.
     */
    private ArrayList<CollectionDetailDaoModel> collectionDetailDaoModel;
    private ArrayList<ImageDaoModel> chequeimageDaoModel;
    private RecyclerView recyclerView_imageList;
    private SearchView search_bar_ProduuctList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that init and the dialogs can look up views after creation.
        rootView = inflater.inflate(R.layout.fragment_invoice_history_detail, container, false);
        return rootView;
    }

    @Override
    protected HistoryInvioiceDetailPresenter createPresenter() {

        return new HistoryInvioiceDetailPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run first, because the listeners set in onClick use the views and the invoice
        // model it assigns.
        init();
        onClick();
    }

    private void init() {
        // Requires an arguments bundle holding "invoiceDaoModel" and "fragmentCode"; without the
        // bundle, getArguments returns null and this line throws.
        invoiceDaoModel = (InvoiceDaoModel) getArguments().getSerializable("invoiceDaoModel");
        FRAGMENTCODE = getArguments().getInt("fragmentCode");

        this.button_addPayment = rootView.findViewById(R.id.button_addPayment);
        this.textView_totsl_Products = rootView.findViewById(R.id.textView_totsl_Products);
        this.imageView_signature_view = rootView.findViewById(R.id.imageView_signature_view);
        this.textView_viewChequeDetails = rootView.findViewById(R.id.textView_viewChequeDetails);
        this.search_bar_ProduuctList = rootView.findViewById(R.id.search_bar_ProduuctList);

        this.textView_Total_discount = rootView.findViewById(R.id.textView_Total_discount);
        this.textView_total_amount_ex_vat = rootView.findViewById(R.id.textView_total_amount_ex_vat);
        this.textView_Total_with_Vat = rootView.findViewById(R.id.textView_Total_with_Vat);
        this.textView_total_VAT_amount = rootView.findViewById(R.id.textView_total_VAT_amount);

        this.recyclerView_ProductList = rootView.findViewById(R.id.recyclerView_ProductList);
        this.recyclerView_imageList = rootView.findViewById(R.id.recyclerView_imageList);

        // This must come after the view lookups, because the presenter immediately calls
        // setDeliverList and onImage, which write to these views.
        presenter.getInvoiceDetailData(getContext(), invoiceDaoModel.getDeliveryNo(),FRAGMENTCODE);
        if (invoiceDaoModel.getSignatureEncodedBitmap() != null) {
            // The signature is stored as Base64 text. It is decoded to bytes and then to a bitmap,
            // and decodeByteArray returns null for bytes it cannot decode. With no signature, the
            // image view keeps its layout content.
            byte[] decodedString = Base64.decode(invoiceDaoModel.getSignatureEncodedBitmap(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            imageView_signature_view.setImageBitmap(decodedByte);
        }

    }

    private void onClick() {
        // Both a submit and every text change reload and filter the delivered list. Returning
        // false leaves the SearchView's default handling in place.
        search_bar_ProduuctList.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                presenter.searchitem(getContext(), query, invoiceDaoModel.getDeliveryNo());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                presenter.searchitem(getContext(), newText, invoiceDaoModel.getDeliveryNo());
                return false;
            }
        });
        textView_viewChequeDetails.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
            ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_cheque_detail_dialogue, viewGroup, false);
            builder.setView(dialogView);
            // This must run before the adapters below, because it fills collectionDetailDaoModel
            // and chequeimageDaoModel through setChequeDetails.
            presenter.getChequeDetails(getContext(), invoiceDaoModel.getDeliveryNo());
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();

            LinearLayout bottom_continue = dialogView.findViewById(R.id.bottom_continue);

            RecyclerView recyclerView_cashList = dialogView.findViewById(R.id.recyclerView_cashList);
            // Cash records use the same row adapter as cheques, so each list shows serial, cheque
            // number and rounded amount.
            recyclerView_cashList.setAdapter(new ChequeListRecycleAdaptor(getContext(),
                    presenter.getCashDetails(getContext(), invoiceDaoModel.getDeliveryNo())));
            RecyclerView recyclerView_checqueList = dialogView.findViewById(R.id.recyclerView_checqueList);
            recyclerView_checqueList.setAdapter(new ChequeListRecycleAdaptor(getContext(),
                    collectionDetailDaoModel));
            RecyclerView recyclerView_chequeImageList = dialogView.findViewById(R.id.recyclerView_imageList);
            // Code 2 marks cheque images and comes back through imageSelected as the viewer's
            // fragment code; the main image list uses 3.
            recyclerView_chequeImageList.setAdapter(new ImageRecycleAdaptor(chequeimageDaoModel, this, 2));

            // The dialog is not cancelable, so this button is the only way to close it.
            bottom_continue.setOnClickListener(v1 -> alertDialog.dismiss());
        });
        button_addPayment.setOnClickListener(v -> {
            // Statuses 0 and 1 stop with a gate pass message, and 3 and 4 stop with a trip
            // finished message. Any other value, for example 2, goes on to the payment type
            // dialog.
            int tripStatus = presenter.getTripStatus(getActivity());
            if (tripStatus == 0 || tripStatus == 1) {
                Utils.infoDialogue(getActivity(), "Gate Pass Not Approval");
                return;
            }
            if (tripStatus == 3 || tripStatus == 4) {
                Utils.infoDialogue(getActivity(), "Trip Already Finish");
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
            ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_collection_type_selection_dialog,viewGroup, false);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            Button bottomContinue = dialogView.findViewById(R.id.bottom_continue);
            RadioButton radioButton_cheque = dialogView.findViewById(R.id.radio_button_cheque);
            RadioButton radioButton_cash = dialogView.findViewById(R.id.radio_button_cash);
            RadioButton radio_button_notColleted = dialogView.findViewById(R.id.radio_button_notcolleted);
            // Hidden, so only the cheque and cash options can be picked in this dialog.
            radio_button_notColleted.setVisibility(View.GONE);
            // With nothing selected, a toast is shown and the dialog stays open.
            bottomContinue.setOnClickListener(view -> {
                if (radioButton_cheque.isChecked()) {
                    onCkequeSelected(invoiceDaoModel);
                    alertDialog.dismiss();
                } else if (radioButton_cash.isChecked()) {
                    onCashSelected(invoiceDaoModel);
                    alertDialog.dismiss();
                } else if (radio_button_notColleted.isChecked()) {
                    invoiceDaoModel.setPaymentStatus("1");
                    invoiceDaoModel.setPayment_collected_mode("not_collected");
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(getContext(), "select one", Toast.LENGTH_SHORT).show();
                }
            });
        });
    }

    @Override
    public void setDeliverList(ArrayList<InvoiceDetailDaoModel> deliveredInvoiceDetails) {
        // The product count is the number of lines passed in, so after a search it counts only the
        // matches.
        textView_totsl_Products.setText(String.valueOf(deliveredInvoiceDetails.size()));
        recyclerView_ProductList.setAdapter(new HistoryInvoiceDetailRecycleAdaptor(getContext(),
                deliveredInvoiceDetails, this));
        double total_discount = 0, total_amount = 0, total_amount_ex_vat = 0, total_amount_with_vat = 0;
        // For each line, Utils derives the discount and VAT from the ordered quantity, the stored
        // value and the delivered quantity, and the price from the delivered quantity and unit
        // price. The ex-VAT value comes from price and discount, and the with-VAT value from
        // ex-VAT and VAT. parseDouble throws if discount, VAT or unit price is null or not
        // numeric.
        for (int i = 0; i < deliveredInvoiceDetails.size(); i++) {
            double discount = Utils.getdiscount(deliveredInvoiceDetails.get(i).getQty(),
                    Double.parseDouble(deliveredInvoiceDetails.get(i).getDiscount()),
                    deliveredInvoiceDetails.get(i).getDeliveryQty());
            double VAT_amnout = Utils.gettotalVat(deliveredInvoiceDetails.get(i).getQty(),
                    Double.parseDouble(deliveredInvoiceDetails.get(i).getVATAmount()),
                    deliveredInvoiceDetails.get(i).getDeliveryQty());
            double total_price = Utils.gettotalAmount(deliveredInvoiceDetails.get(i).getDeliveryQty(),
                    Double.parseDouble(deliveredInvoiceDetails.get(i).getUnitPrice()));
            double total_price_ex_vat = Utils.gettotalwithouVatAmount(total_price, discount);
            double total_price_with_vat = Utils.gettotalwithVatAmount(total_price_ex_vat, VAT_amnout);
            total_discount += discount;
            // total_amount accumulates VAT amounts, not prices; it is the "VAT amount" total.
            total_amount += VAT_amnout;
            total_amount_ex_vat += total_price_ex_vat;
            total_amount_with_vat += total_price_with_vat;

        }
        // The discount total is shown as the raw double string, while the other three totals go
        // through round.
        textView_Total_discount.setText(String.valueOf(total_discount));
        textView_total_amount_ex_vat.setText(round(round(String.valueOf(total_amount_ex_vat))));
        textView_Total_with_Vat.setText(round(String.valueOf(total_amount_with_vat)));
        textView_total_VAT_amount.setText(round(String.valueOf(total_amount)));
    }

    private String round(String value) {
        // The decimal places come from app preferences, the same setting the cheque list adapter
        // uses.
        return Constants.round(value, ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getDecimalPoint());
    }

    @Override
    public void onImage(ArrayList<ImageDaoModel> imageDaoModels) {
        // Code 3 marks delivery images, so the viewer gets 3 as its fragment code.
        recyclerView_imageList.setAdapter(new ImageRecycleAdaptor(imageDaoModels, this, 3));
    }

    @Override
    public void setChequeDetails(ArrayList<CollectionDetailDaoModel> collectionDetailDaoModel,
                                 ArrayList<ImageDaoModel> chequeimageDaoModel) {
        // Only stores the lists. Nothing is redrawn until the cheque dialog builds its adapters
        // from them.
        this.collectionDetailDaoModel = collectionDetailDaoModel;
        this.chequeimageDaoModel = chequeimageDaoModel;
    }


    private void onCashSelected(InvoiceDaoModel invoiceDaoModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_cash_collection_dialogue, viewGroup, false);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Not cancelable, so only continue or cancel closes it.
        alertDialog.setCancelable(false);
        alertDialog.show();
        LinearLayout bottom_continue = dialogView.findViewById(R.id.bottom_continue);
        LinearLayout bottom_cancel = dialogView.findViewById(R.id.bottom_cancel);
        EditText edit_text_Amount = dialogView.findViewById(R.id.edit_text_Amount);
        bottom_continue.setOnClickListener(v -> {
            // Only blank input is rejected here. The trimmed text is stored as entered, with no
            // numeric check.
            if (edit_text_Amount.getText().toString().trim().isEmpty()) {
                Toast.makeText(getContext(), "Enter amount", Toast.LENGTH_SHORT).show();
                return;
            }
            // Status, mode and amount are set before the presenter call, because
            // updateCollectedCash saves this model and copies its amount and delivery number into
            // the new cash record.
            invoiceDaoModel.setPaymentStatus("1");
            invoiceDaoModel.setPayment_collected_mode("cash");
            invoiceDaoModel.setCollectedAmount(edit_text_Amount.getText().toString().trim());
            presenter.updateCollectedCash(getContext(), invoiceDaoModel);
            // This is called after the record is written, so a triggered sync can include it.
            onPaymentAdded();
            alertDialog.dismiss();
        });
        bottom_cancel.setOnClickListener(v -> alertDialog.dismiss());
    }

    private void onCkequeSelected(InvoiceDaoModel invoiceDaoModel) {
        Bundle bundle = new Bundle();
        // The dialog receives this screen's code and the same invoice object in its arguments.
        bundle.putInt("fragmentCode", HISTORYINVOICEDETAILFRAGMENT);
        bundle.putSerializable("invoiceDaoModel", invoiceDaoModel);
        ChequeDetailDialogueFragment chequeDetailDialogueFragment = new ChequeDetailDialogueFragment();
        FragmentManager fm = getFragmentManager();
        // Registering this fragment as the listener lets the dialog call onPaymentAdded once a
        // cheque is saved.
        chequeDetailDialogueFragment.chequeDetailDialogue = this;
        chequeDetailDialogueFragment.setCancelable(false);
        chequeDetailDialogueFragment.setArguments(bundle);
        chequeDetailDialogueFragment.show(fm, "fragment_name");
    }

    @Override
    public void onPaymentAdded() {
        // The sync service starts only when the network is connected and auto-sync is enabled in
        // preferences. Otherwise the new records stay local until a later sync.
        if (isNetworkConnected() && ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getAutoSync()) {
            Intent intent = new Intent(getContext(), SyncIntentService.class);
            intent.setAction("syn_call");
            Objects.requireNonNull(getContext()).startService(intent);
        }
    }

    @Override
    public void onShowApiLoadet() {

    }

    @Override
    public void onHideApiLoaader() {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onClick(InvoiceDetailDaoModel invoiceDetailDaoModel) {

    }

    @Override
    public void imageSelected(int imageId, int code) {
        Bundle bundle = new Bundle();
        // The code tells the viewer whether the image came from the cheque list (2) or the
        // delivery image list (3).
        bundle.putInt("fragmentCode", code);
        // Only the image id is passed, under the key "bitmap", not the image itself.
        bundle.putInt("bitmap", imageId);
        ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
        FragmentManager fm = getFragmentManager();
        // Not cancelable, so the viewer must close itself.
        imageViewerFragment.setCancelable(false);
        imageViewerFragment.setArguments(bundle);
        imageViewerFragment.show(fm, "fragment_name");
    }
}
