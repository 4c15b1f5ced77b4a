/*
 * Shows which locally stored record types still wait for upload and lets the user start the
 * upload. On view creation, inIt binds the status rows and the loader, then asks
 * UploadDataPresenter to check each table. The presenter answers through six per-category
 * callbacks, each turning one row red with the fail text when records are pending, or green with
 * the success text when none are. The upload button runs syncData, and the success, failure and
 * next callbacks each rerun that check so the rows reflect what remains. showAPILoading and
 * hideAPILoading toggle the loader overlay around this work.
 */
package com.jalnerex.distribution.fragments.uploadData;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpFragment;

import java.util.Objects;

public class UploadDataFragment extends MvpFragment<UploadDataPresenter> implements UploadDataView {

    /**
     * Kept from onCreateView so that inIt can find the child views.
     */
    private View rootView;
    private ImageView backButton, upload;
    /**
     * Loader overlay, visible while a status check or an upload is running.
     */
    private LinearLayout linearLayoutLoaderView;

    /**
     * Each category has a value view that shows the sync text and a title view that is recoloured
     * to match it.
     */
    private TextView textView_invoice_list, textView_invoice_list_title;
    private TextView textView_invoice_details, textView_invoice_details_title;
    private TextView textView_invoiceImages, textView_invoiceImages_title;

    private TextView textView_shop_list, textView_shop_list_title;
    private TextView textView_payment, textView_payment_title;
    private TextView textView_ChequeImage, textView_ChequeImage_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_upload, container, false);
        return rootView;
    }

    @Override
    protected UploadDataPresenter createPresenter() {
        return new UploadDataPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inIt();
        // onClick must follow inIt, since it uses backButton and upload, which inIt assigns.
        onClick();
    }

    private void onClick() {
        backButton.setOnClickListener(v -> {
            Objects.requireNonNull(getActivity()).onBackPressed();
        });

        upload.setOnClickListener(v -> {
            // Passes the activity as the context; the presenter shows the loader before starting
            // the sync.
            presenter.syncData(getActivity());
        });
    }


    private void inIt() {
        backButton = rootView.findViewById(R.id.backButton);
        upload = rootView.findViewById(R.id.upload);

        textView_invoice_list = rootView.findViewById(R.id.textView_invoice_list);
        textView_invoice_list_title = rootView.findViewById(R.id.textView_invoice_list_title);
        textView_invoice_details = rootView.findViewById(R.id.textView_invoice_details);
        textView_invoice_details_title = rootView.findViewById(R.id.textView_invoice_details_title);
        textView_invoiceImages = rootView.findViewById(R.id.textView_invoiceImages);
        textView_invoiceImages_title = rootView.findViewById(R.id.textView_invoiceImages_title);

        textView_shop_list_title = rootView.findViewById(R.id.textView_shop_list_title);
        textView_shop_list = rootView.findViewById(R.id.textView_shop_list);

        textView_payment_title = rootView.findViewById(R.id.textView_payment_title);
        textView_payment = rootView.findViewById(R.id.textView_payment);

        textView_ChequeImage_title = rootView.findViewById(R.id.textView_ChequeImage_title);
        textView_ChequeImage = rootView.findViewById(R.id.textView_ChequeImage);

        // Must be assigned before isDataSync below, because the presenter calls showAPILoading,
        // which uses this field.
        linearLayoutLoaderView = rootView.findViewById(R.id.layoutloader_main);
        // Fills in every status row as soon as the screen opens, before any upload is started.
        presenter.isDataSync(getContext());
    }

    @Override
    public void onDataBaseDataSyncSucess() {
        // Rechecks after a full sync, so rows whose records were uploaded turn green.
        presenter.isDataSync(getContext());
    }

    @Override
    public void onDataBaseDataSyncFail() {
        // Rechecks after a failure as well, so the rows show whatever is still pending at that
        // point.
        presenter.isDataSync(getContext());
    }

    @Override
    public void isSyncPaymentDaoModelstusNeeded(boolean status) {
        // true means unsent payment records exist, giving the fail text in red; false means none
        // remain, giving the success text in green.
        if (status) {
            textView_payment.setText(R.string.synchronous_fail);
            // getActivity supplies the context for resolving the colour resource; requireNonNull
            // throws if the fragment has been detached.
            textView_payment.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.red));
            textView_payment_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else {
            textView_payment.setText(R.string.synchronous_sucess);
            textView_payment.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.green));
            textView_payment_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
        }
    }

    @Override
    public void isSyncChequeImageDaoModelstusNeeded(boolean status) {
        // Same red or green pattern, driven by pending cheque images.
        if (status) {
            textView_ChequeImage.setText(R.string.synchronous_fail);
            textView_ChequeImage.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.red));
            textView_ChequeImage_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else {
            textView_ChequeImage.setText(R.string.synchronous_sucess);
            textView_ChequeImage.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.green));
            textView_ChequeImage_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
        }
    }

    @Override
    public void isSyncshopDaotusNeeded(boolean needed) {
        // Same pattern for the shop list, driven by unsent delivery shop records.
        if (needed) {
            textView_shop_list.setText(R.string.synchronous_fail);
            textView_shop_list.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.red));
            textView_shop_list_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else {
            textView_shop_list.setText(R.string.synchronous_sucess);
            textView_shop_list.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.green));
            textView_shop_list_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
        }
    }

    @Override
    public void isSyncinvoiceDaotusNeeded(boolean needed) {
        // Same pattern for the invoice list, driven by unsent invoice records.
        if (needed) {
            textView_invoice_list.setText(R.string.synchronous_fail);
            textView_invoice_list.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.red));
            textView_invoice_list_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else {
            textView_invoice_list.setText(R.string.synchronous_sucess);
            textView_invoice_list.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.green));
            textView_invoice_list_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
        }
    }

    @Override
    public void isSyncinvoiceDetailDaotusNeeded(boolean needed) {
        // Same pattern for invoice details, which the presenter fills from unsent delivered
        // product records.
        if (needed) {
            textView_invoice_details.setText(R.string.synchronous_fail);
            textView_invoice_details.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.red));
            textView_invoice_details_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else {
            textView_invoice_details.setText(R.string.synchronous_sucess);
            textView_invoice_details.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.green));
            textView_invoice_details_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
        }
    }

    @Override
    public void isSyncimageDaoModelstusNeeded(boolean needed) {
        // Same pattern for invoice images, driven by unsent image records.
        if (needed) {
            textView_invoiceImages.setText(R.string.synchronous_fail);
            textView_invoiceImages.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.red));
            textView_invoiceImages_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else {
            textView_invoiceImages.setText(R.string.synchronous_sucess);
            textView_invoiceImages.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.green));
            textView_invoiceImages_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
        }
    }


    @Override
    public void onDataBaseDataSyncNext(boolean status) {
        // Each step the sync manager reports triggers a recheck, so rows keep up while the upload
        // runs; the status argument does not change what is rechecked.
        presenter.isDataSync(getContext());
    }

    @Override
    public void isSyncNeeded(boolean status) {

    }

    @Override
    public void onDataBaseDataMessage(String mgs) {

    }

    @Override
    public void hideAPILoading() {
        // GONE takes the loader out of the layout entirely instead of just making it invisible.
        linearLayoutLoaderView.setVisibility(View.GONE);
    }

    @Override
    public void showAPILoading() {
        linearLayoutLoaderView.setVisibility(View.VISIBLE);
    }
}
