/*
 * Lists the invoices of one delivery shop and runs that shop's check-in, check-out, dispatch and
 * payment-collection steps. inIt reads the shop from the arguments and rereads it from the local
 * database, then asks InvoicePresenter for the shop's invoices, which return through
 * setDeliverList into a new InvoiceListRecycleAdaptor whose row taps call back into this fragment.
 * Check-in and check-out go through confirmation dialogs; the presenter stores a timestamp on the
 * shop row and reports back through OnCheckinTimeUpdated or OnCheckOutTimeUpdated. Cash and
 * not-collected choices update the invoice and reload the list through onPaymentAdded, and each
 * change ends in syncData, which starts SyncIntentService only when online with auto sync on.
 */
package com.jalnerex.distribution.fragments.invoicelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.Dao.DeliveryShopDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.fragments.chequeDetailDialogue.ChequeDetailDialogueFragment;
import com.jalnerex.distribution.fragments.checkout.CheckoutFragment;
import com.jalnerex.distribution.model.daoModel.DeliveryShopDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.sync.SyncIntentService;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;

public class InvoiceListFragment extends MvpFragment<InvoicePresenter> implements InvoiceVIew, InvoiceListRecycleAdaptor.OnInvoiceSelectingListner,
        ChequeDetailDialogueFragment.OnNewChequeDetailDialogue {

    private LinearLayout linearLayoutLoaderView;
    private RecyclerView recyclerViewInvoiceList;
    private TextView textView_total_invoice, tvCheckout;
    private InvoiceListRecycleAdaptor invoiceListRecycleAdaptor;
    /**
     * Shop whose invoices are shown. It is replaced by fresh database reads in inIt and
     * OnInvoiceSelected, so check-in and check-out times may be stale between those reads.
     */
    private DeliveryShopDaoModel shopDaoModel;
    private ImageView backButton, imageView_location;
    /**
     * Kept from onCreateView because inIt and every dialog look up their views through it rather
     * than through the view passed to onViewCreated.
     */
    private View rootView;
    /**
     * Passed as "fragmentCode" to DetailActivity and to the cheque dialog on the checkout and
     * collection paths. An invoice opened before check-in passes CHECKOUT_FRAGMENT instead.
     */
    public static int INVOICELISTFRAGMENT = 9999;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_invoice_list, container, false);
        return rootView;
    }

    @Override
    protected InvoicePresenter createPresenter() {
        // The presenter's constructor attaches this fragment as its view, so its results arrive
        // through the InvoiceVIew methods below.
        return new InvoicePresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inIt must run first: onClick sets listeners on views that inIt looks up and reads the
        // shopDaoModel that inIt loads.
        inIt();
        onClick();
    }

    private void inIt() {
        // Needs a Serializable "shopDaoModel" argument. Customer id, name, area and coordinates
        // used across this screen all come from that shop's row.
        shopDaoModel = (DeliveryShopDaoModel) getArguments().getSerializable("shopDaoModel");
        // Reread the shop row, so a view made again after a check-in sees its times.
        shopDaoModel = new DeliveryShopDao().getShopDetailByID(getContext(), shopDaoModel.getCustomerId());
        linearLayoutLoaderView = rootView.findViewById(R.id.layoutloader_main);
        recyclerViewInvoiceList = rootView.findViewById(R.id.recyclerViewInvoiceList);
        backButton = rootView.findViewById(R.id.backButton);
        textView_total_invoice = rootView.findViewById(R.id.textView_total_invoice);
        TextView textView_shopname = rootView.findViewById(R.id.textView_shopname);
        TextView textView_location = rootView.findViewById(R.id.textView_location);
        imageView_location = rootView.findViewById(R.id.imageView_location);
        tvCheckout = rootView.findViewById(R.id.tvCheckout);
        textView_shopname.setText(shopDaoModel.getCustomerName());
        textView_location.setText(shopDaoModel.getCustomerArea());
        // An empty latitude makes the map icon INVISIBLE, which keeps its layout space, so the
        // directions link is offered only when the shop has coordinates.
        if (shopDaoModel.getLatitude().equals("")) imageView_location.setVisibility(View.INVISIBLE);
        else imageView_location.setVisibility(View.VISIBLE);
        // The list loads before any check-in prompt, so the invoices are already visible behind
        // the dialog.
        presenter.getDeliveryListData(getContext(), shopDaoModel.getCustomerId());

        // Three states: no check-in time prompts for check-in and hides checkout; checked in but
        // not out shows checkout; both times set hides checkout for good.
        if (TextUtils.isEmpty(shopDaoModel.getShopCheckInTime())) {
            stsrtCheckInDialogue();
            tvCheckout.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(shopDaoModel.getShopCheckOutTime()))
            tvCheckout.setVisibility(View.VISIBLE);
        else tvCheckout.setVisibility(View.GONE);

    }

    private void onClick() {
        backButton.setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());
        // Builds a maps directions URI from the stored coordinates, for example latitude 10.5 and
        // longitude 20.25 give daddr=10.5,20.25.
        imageView_location.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + shopDaoModel.getLatitude() + ","
                        + shopDaoModel.getLongitude()))));
        tvCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCheckOutDialogue();
            }
        });

    }

    @Override
    public void OnInvoiceSelected(InvoiceDaoModel invoiceDaoModel) {
        // Reread the shop row so a check-in made through the dialog on this screen is seen. The
        // copy read in inIt keeps the old empty time.
        shopDaoModel = new DeliveryShopDao().getShopDetailByID(getContext(), shopDaoModel.getCustomerId());
        // Before check-in every invoice opens the details page with code CHECKOUT_FRAGMENT. After check-in, a
        // delivered invoice ("1") goes to payment collection and any other goes to the checkout
        // page.
        if (TextUtils.isEmpty(shopDaoModel.getShopCheckInTime())) {
            Intent intentDetailActivity = new Intent(getContext(), DetailActivity.class);
            intentDetailActivity.putExtra("invoiceDaoModel", invoiceDaoModel);
            intentDetailActivity.putExtra("fragmentCode", CheckoutFragment.CHECKOUT_FRAGMENT);
            startActivity(DetailActivity.Pages.INVOICE_DETAILS, intentDetailActivity);
        } else if (invoiceDaoModel.getDeliveryStatus().equals("1")) {
            // Collection first checks the trip status, so a delivered invoice may still be refused
            // before any payment choice is offered.
            onDeliveryStatus(invoiceDaoModel);
        } else {
            Intent intentDetailActivity = new Intent(getContext(), DetailActivity.class);
            intentDetailActivity.putExtra("invoiceDaoModel", invoiceDaoModel);
            intentDetailActivity.putExtra("fragmentCode", INVOICELISTFRAGMENT);
            // A pending invoice after check-in opens the checkout page tagged with this screen's
            // code.
            startActivity(DetailActivity.Pages.CHECKOUT, intentDetailActivity);

        }
    }

    /**
     * Asks to confirm leaving the shop. On continue the presenter writes the checkout time and
     * calls OnCheckOutTimeUpdated before returning, so the screen is already going back when the
     * dialog is dismissed.
     */
    private void startCheckOutDialogue() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
//then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_chechin_dialog, viewGroup, false);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // With cancel off, back press and outside taps do nothing, so only the two buttons close
        // the dialog.
        alertDialog.setCancelable(false);
        Button continueButton = dialogView.findViewById(R.id.bottom_continue);
        Button bottom_cancel = dialogView.findViewById(R.id.bottom_cancel);
        TextView textView_message = dialogView.findViewById(R.id.textView_message);

        textView_message.setText("Do you want to checkout from " + shopDaoModel.getCustomerName() + " ?");

        continueButton.setOnClickListener(v -> {
            presenter.updateCheckOutTime(getContext(), shopDaoModel.getCustomerId());
            alertDialog.dismiss();

        });
        bottom_cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Shown from inIt when the shop has no check-in time. Cancel leaves the shop unchecked, so
     * invoice taps keep opening only the details page.
     */
    private void stsrtCheckInDialogue() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
//then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_chechin_dialog, viewGroup, false);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        Button continueButton = dialogView.findViewById(R.id.bottom_continue);
        Button bottom_cancel = dialogView.findViewById(R.id.bottom_cancel);
        TextView textView_message = dialogView.findViewById(R.id.textView_message);

        textView_message.setText("You are in " + shopDaoModel.getCustomerName() + " ?");

        continueButton.setOnClickListener(v -> {
            presenter.updateCheckinTime(getContext(), shopDaoModel.getCustomerId());
            // Shown directly because this screen's shopDaoModel still holds the empty check-in
            // time.
            tvCheckout.setVisibility(View.VISIBLE);
            alertDialog.dismiss();

        });
        bottom_cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

    @Override
    public void onDeliveryStatus(InvoiceDaoModel invoiceDaoModel) {
        // getTripStatus turns an empty preference into 0. Values 0 and 1 show the gate pass
        // message, 3 and 4 the finished trip message, and any other value, such as 2, opens the
        // collection choice.
        int tripStstus = presenter.getTripStatus(getActivity());
        switch (tripStstus) {
            case 0:
                Utils.infoDialogue(getActivity(), "Gate Pass Not Approval");
                break;
            case 1:
                Utils.infoDialogue(getActivity(), "Gate Pass Not Approval");
                break;
            case 3:
            case 4:
                Utils.infoDialogue(getActivity(), "Trip Already Finish");
                break;
            default:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
                ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
//then we will inflate the custom alert dialog xml that we created
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_collection_type_selection_dialog, viewGroup, false);
                dialogBuilder.setView(dialogView);
                AlertDialog alertDialog = dialogBuilder.create();
                // This dialog stays cancelable, unlike the others, so backing out leaves the
                // invoice as it was.
                alertDialog.show();
                Button continueButton = dialogView.findViewById(R.id.bottom_continue);
                RadioButton radio_button_cheque = dialogView.findViewById(R.id.radio_button_cheque);
                RadioButton radio_button_cash = dialogView.findViewById(R.id.radio_button_cash);
                RadioButton radio_button_notcolleted = dialogView.findViewById(R.id.radio_button_notcolleted);

                // With no radio button checked a toast asks for a choice and the dialog stays
                // open.
                continueButton.setOnClickListener(v -> {
                    if (radio_button_cheque.isChecked()) {
                        onCkequeSelected(invoiceDaoModel);
                        alertDialog.dismiss();

                    } else if (radio_button_cash.isChecked()) {
                        onCashSelected(invoiceDaoModel);
                        alertDialog.dismiss();

                    } else if (radio_button_notcolleted.isChecked()) {
                        // Setting payment status "1" with mode "not_collected" makes the reloaded
                        // row hide its collection strip, which the adapter shows only while
                        // payment status is "0".
                        invoiceDaoModel.setPaymentStatus("1");
                        invoiceDaoModel.setPayment_collected_mode("not_collected");
                        presenter.updateInvoice(getContext(), invoiceDaoModel);
                        onPaymentAdded();
                        alertDialog.dismiss();

                    } else {
                        Toast.makeText(getContext(), "select one", Toast.LENGTH_SHORT).show();
                    }

                });

                break;


        }


    }

    @Override
    public void onDispatchedClicked(InvoiceDaoModel invoiceDaoModel) {
        // The presenter checks connectivity again and would report through onError, but this check
        // stops the request here with a toast instead.
        if (isNetworkConnected()) {
            presenter.updateDispatched(getContext(), invoiceDaoModel);
        } else {
            Toast.makeText(getContext(), "Please turn on the internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the cheque dialog for this invoice with this screen's code. This fragment is assigned
     * directly as its listener, and the dialog cannot be cancelled by back press or outside taps.
     */
    private void onCkequeSelected(InvoiceDaoModel invoiceDaoModel) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentCode", INVOICELISTFRAGMENT);
        bundle.putSerializable("invoiceDaoModel", invoiceDaoModel);
        ChequeDetailDialogueFragment chequeDetailDialogueFragment = new ChequeDetailDialogueFragment();
        FragmentManager fragmentManager = getFragmentManager();
        chequeDetailDialogueFragment.chequeDetailDialogue = this;
        chequeDetailDialogueFragment.setCancelable(false);
        chequeDetailDialogueFragment.setArguments(bundle);
        chequeDetailDialogueFragment.show(fragmentManager, "fragment_name");
    }

    private void onCashSelected(InvoiceDaoModel invoiceDaoModel) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
        ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
//then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_cash_collection_dialogue, viewGroup, false);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        LinearLayout continueButton = dialogView.findViewById(R.id.bottom_continue);
        LinearLayout bottom_cancel = dialogView.findViewById(R.id.bottom_cancel);
        EditText edit_text_Amount = dialogView.findViewById(R.id.edit_text_Amount);

        continueButton.setOnClickListener(v -> {
            // Blank or spaces-only input is refused with a toast and the dialog stays open;
            // otherwise the trimmed text is stored as the amount as typed.
            if (!edit_text_Amount.getText().toString().trim().isEmpty()) {
                invoiceDaoModel.setPaymentStatus("1");
                invoiceDaoModel.setPayment_collected_mode("cash");
                invoiceDaoModel.setCollectedAmount(edit_text_Amount.getText().toString().trim());
                // Writes the amount on the invoice and adds an unsynced cash collection row before
                // the list reloads.
                presenter.updateCollectedCash(getContext(), invoiceDaoModel);
                onPaymentAdded();
                alertDialog.dismiss();
            } else {
                Toast.makeText(getContext(), "Enter amount", Toast.LENGTH_SHORT).show();
            }

        });
        bottom_cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

    @Override
    public void onShowApiLoadet() {
        // Shown by the presenter while the dispatch request runs and hidden in both its success
        // and failure callbacks.
        linearLayoutLoaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideApiLoaader() {
        linearLayoutLoaderView.setVisibility(View.GONE);

    }

    @Override
    public void onError(String message) {
        Utils.infoDialogue(getContext(), message);
    }


    @Override
    public void setDeliverList(ArrayList<InvoiceDaoModel> deliverList) {
        // A new adapter is built on each load, so every reload rebinds all rows from the fresh
        // list.
        invoiceListRecycleAdaptor = new InvoiceListRecycleAdaptor(getContext(), this, deliverList);
        recyclerViewInvoiceList.setAdapter(invoiceListRecycleAdaptor);
        textView_total_invoice.setText(String.valueOf(deliverList.size()));

        // An empty result for this shop calls DeliveryShopDao.updateStatus on its row; this
        // happens on the first load too.
        if (deliverList.size() == 0) {
            new DeliveryShopDao().updateStatus(getContext(), shopDaoModel.getCustomerId());
        }
    }

    @Override
    public void OnCheckinTimeUpdated() {
        // The check-in button is already shown by the dialog, so only a sync remains.
        syncData();
    }

    @Override
    public void OnCheckOutTimeUpdated() {
        tvCheckout.setVisibility(View.GONE);
        syncData();
        // Leaving right after check-out means the checkout button is never shown again on this
        // screen.
        Objects.requireNonNull(getActivity()).onBackPressed();
    }

    @Override
    public void onDispatched(InvoiceDaoModel invoiceDaoModel) {
        // The server accepted the dispatch, so the same status is written to the local invoice row
        // before syncing.
        presenter.updateCustomerDeliveryStatus(getContext(), invoiceDaoModel);
        syncData();
    }

    @Override
    public void onPaymentAdded() {
        // Rereads from the database so the row badges and the collection strip reflect the new
        // payment status.
        presenter.getDeliveryListData(getContext(), shopDaoModel.getCustomerId());
        syncData();
    }

    private void syncData() {
        // Both conditions must hold; offline or with auto sync off, changes stay local until a
        // later sync.
        if (isNetworkConnected() && ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getAutoSync()) {
            Intent intent = new Intent(getContext(), SyncIntentService.class);
            intent.setAction("syn_call");
            Objects.requireNonNull(getContext()).startService(intent);
        }
    }
}
