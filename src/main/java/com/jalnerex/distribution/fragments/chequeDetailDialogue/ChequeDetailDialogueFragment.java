/*
 * Dialog for recording cheque payments against one invoice. It takes an invoice from its arguments
 * and lets the user build a list of cheque number and amount pairs. It also lets the user pick
 * photos through the Pix picker, which are shown in a horizontal image strip. On the final button,
 * any filled fields become one last cheque, and each picked photo is compressed and
 * Base64-encoded. The presenter then stores the images and the cheques and marks the invoice as
 * paid by cheque. It answers with onSuccess, which closes the dialog and notifies the
 * OnNewChequeDetailDialogue listener.
 */
package com.jalnerex.distribution.fragments.chequeDetailDialogue;

import static android.app.Activity.RESULT_OK;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.base.MvpDialogueFragment;
import com.jalnerex.distribution.fragments.ImageViewer.ImageViewerFragment;
import com.jalnerex.distribution.fragments.confirmation.ImageAdapter;
import com.jalnerex.distribution.model.daoModel.CollectionDetailDaoModel;
import com.jalnerex.distribution.model.daoModel.ImageDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.model.daoModel.InvoiceDetailDaoModel;
import com.fxn.pix.Options;
import com.fxn.pix.Pix;
import com.fxn.utility.ImageQuality;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class ChequeDetailDialogueFragment extends MvpDialogueFragment<ChequeDetailDialoguePresenter> implements ChequeDetailDialogueView, ImageAdapter.ImageClick {
    private EditText edit_text_Amount, edit_text_chequeNumber;
    private View rootView;
    /**
     * Must be assigned by the host before saving, because onSuccess calls it directly after
     * dismissing.
     */
    public OnNewChequeDetailDialogue chequeDetailDialogue;
    private InvoiceDetailDaoModel invoiceDetailDaoModel;
    private InvoiceDaoModel invoiceDaoModel;
    private ImageView imageView_add_image, imageView_add_cheque;
    private RecyclerView recyclerView_chequeList, recyclerView_image;
    private ImageAdapter imageAdapter;
    /**
     * Paths of the photos last returned by the picker; handed back as preselected URLs so
     * reopening the picker keeps the current choice.
     */
    private ArrayList<String> returnValue = new ArrayList<>();
    private Options options;
    /**
     * Cheques entered so far; onChequeList gives this same list to the list adapter, and
     * addNewCheck receives it on save.
     */
    private ArrayList<CollectionDetailDaoModel> chequeDetailDaoArrayList;
    private ChequeListRecycleAdaptor chequeListRecycleAdaptor;
    private LinearLayout bottom_addAllCheque, bottom_cancel;
    private ImageDaoModel imageDaoModel;
    /**
     * Encoded images built on save; created once in init and appended to on each save tap.
     */
    private ArrayList<ImageDaoModel> imageDaoModels;
    private int FRAGMENTCODE;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cheque_detail_dialogue, container, false);
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard hidden when the dialog first opens, even though the layout holds
        // two text fields.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // WRAP_CONTENT sizes the window to the layout, and the transparent background replaces
            // the default dialog frame so only the layout's own drawing shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected ChequeDetailDialoguePresenter createPresenter() {
        return new ChequeDetailDialoguePresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before OnClick, since the listeners are attached to views that init looks
        // up.
        init();
        OnClick();
    }

    private void init() {
        // Arguments must carry "invoiceDaoModel" as a Serializable and an int "fragmentCode"; the
        // invoice's delivery number tags every cheque and image saved here.
        invoiceDaoModel = (InvoiceDaoModel) getArguments().getSerializable("invoiceDaoModel");
        FRAGMENTCODE = getArguments().getInt("fragmentCode");
        imageDaoModels = new ArrayList<>();
        imageAdapter = new ImageAdapter(getContext(), this);
        imageDaoModel = new ImageDaoModel();
        chequeDetailDaoArrayList = new ArrayList<>();
        imageView_add_image = rootView.findViewById(R.id.imageView_add_image);
        bottom_addAllCheque = rootView.findViewById(R.id.bottom_addAllCheque);
        recyclerView_chequeList = rootView.findViewById(R.id.recyclerView_chequeList);
        recyclerView_image = rootView.findViewById(R.id.recyclerView_image);
        bottom_cancel = rootView.findViewById(R.id.bottom_cancel);
        imageView_add_cheque = rootView.findViewById(R.id.imageView_add_cheque);
        edit_text_chequeNumber = rootView.findViewById(R.id.edit_text_chequeNumber);
        edit_text_Amount = rootView.findViewById(R.id.edit_text_Amount);

        recyclerView_image.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(getContext(), this);

        // Picker settings: request code 100, which onActivityResult checks, up to 100 images, rear
        // camera, low quality, portrait only, and the current selection preselected.
        options = Options.init()
                .setRequestCode(100)
                .setCount(100)
                .setFrontfacing(false)
                .setImageQuality(ImageQuality.LOW)
                .setPreSelectedUrls(returnValue)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).setPath("/pix/images");
        recyclerView_image.setAdapter(imageAdapter);
    }

    private void OnClick() {
        imageView_add_image.setOnClickListener(view -> {
            // Refreshes the preselection, since onActivityResult replaces returnValue with a new
            // list rather than changing the one given to Options in init.
            options.setPreSelectedUrls(returnValue);
            // The picker is started against the fragment the activity holds under tag
            // "fragment_name"; its result is handled in onActivityResult under request code 100.
            Fragment fragmentContainer = getActivity().getSupportFragmentManager().findFragmentByTag("fragment_name");
            Pix.start(fragmentContainer, options);
        });
        bottom_cancel.setOnClickListener(view -> dismiss());
        // Adds one cheque to the pending list. Both fields are required and are checked after
        // trimming, so whitespace-only input is refused.
        imageView_add_cheque.setOnClickListener(view -> {
            CollectionDetailDaoModel collectionDetailDaoModel = new CollectionDetailDaoModel();
            if (!edit_text_chequeNumber.getText().toString().trim().isEmpty()) {
                collectionDetailDaoModel.setChequeNumber(edit_text_chequeNumber.getText().toString().trim());
                if (!edit_text_Amount.getText().toString().trim().isEmpty()) {
                    // Each cheque carries the invoice's delivery number, mode "cheque" and an
                    // unsynced flag; for example, number " 123 " and amount "500" are stored as
                    // "123" and "500", the list is redrawn, and both fields are cleared for the
                    // next cheque.
                    collectionDetailDaoModel.setDeliveryNo(invoiceDaoModel.getDeliveryNo());
                    collectionDetailDaoModel.setAmount(edit_text_Amount.getText().toString().trim());
                    collectionDetailDaoModel.setChequeNumber(edit_text_chequeNumber.getText().toString().trim());
                    collectionDetailDaoModel.setCollectionMode("cheque");
                    collectionDetailDaoModel.setSync(false);
                    chequeDetailDaoArrayList.add(collectionDetailDaoModel);
                    onChequeList(chequeDetailDaoArrayList);
                    edit_text_chequeNumber.setText("");
                    edit_text_Amount.setText("");
                } else {
                    Toast.makeText(getContext(), "Enter Amount", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "Enter cheque number", Toast.LENGTH_SHORT).show();
            }
        });
        // Save everything. A half-filled pair (only number or only amount) blocks the save with a
        // toast, a full pair is added as the last cheque, and two empty fields save the list as it
        // stands.
        bottom_addAllCheque.setOnClickListener(view -> {
            if (!edit_text_chequeNumber.getText().toString().trim().isEmpty() || !edit_text_Amount.getText().toString().trim().isEmpty()) {
                if (edit_text_chequeNumber.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getContext(), "Enter cheque number", Toast.LENGTH_SHORT).show();
                    return;
                } else if (edit_text_Amount.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getContext(), "Enter Amount", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (!edit_text_chequeNumber.getText().toString().trim().isEmpty() && !edit_text_Amount.getText().toString().trim().isEmpty()) {
                CollectionDetailDaoModel collectionDetailDaoModel = new CollectionDetailDaoModel();
                collectionDetailDaoModel.setDeliveryNo(invoiceDaoModel.getDeliveryNo());
                collectionDetailDaoModel.setAmount(edit_text_Amount.getText().toString().trim());
                collectionDetailDaoModel.setChequeNumber(edit_text_chequeNumber.getText().toString().trim());
                collectionDetailDaoModel.setCollectionMode("cheque");
                collectionDetailDaoModel.setSync(false);
                chequeDetailDaoArrayList.add(collectionDetailDaoModel);
                edit_text_chequeNumber.setText("");
                edit_text_Amount.setText("");
            }
            // Each picked file is decoded to a bitmap, recompressed as JPEG at quality 30 and
            // Base64-encoded, then tagged with the delivery number and marked unsynced before the
            // whole batch goes to the presenter.
            if (imageAdapter.getList().size() > 0) {
                for (int i = 0; i < imageAdapter.getList().size(); i++) {
                    ImageDaoModel imageDaoModel = new ImageDaoModel();
                    File imgFile = new File(imageAdapter.getList().get(i));
                    Bitmap bitmap = new BitmapDrawable(Objects.requireNonNull(getContext()).getResources(), imgFile.getAbsolutePath()).getBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                    byte[] imageBytes = baos.toByteArray();
                    String base64Image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    imageDaoModel.setImg(base64Image);
                    imageDaoModel.setDeliveryNo(invoiceDaoModel.getDeliveryNo());
                    imageDaoModel.setSync(false);
                    imageDaoModels.add(imageDaoModel);
                }
                presenter.addChequeImage(getContext(), imageDaoModels);
            }
            // Runs even when the cheque list is empty; then no cheque rows are written, but the
            // invoice is still updated and the dialog closes through onSuccess.
            presenter.addNewCheck(getContext(), chequeDetailDaoArrayList, invoiceDaoModel);
        });
    }

    @Override
    public void onAddedToCart() {
        dismiss();
    }

    @Override
    public void onChequeList(ArrayList<CollectionDetailDaoModel> chequeList) {
        // A new adapter is made on each call, but it wraps the given list itself, so the rows
        // shown are the current cheques in entry order.
        chequeListRecycleAdaptor = new ChequeListRecycleAdaptor();
        chequeListRecycleAdaptor.setCollectionDetailDaoModels(chequeList);
        recyclerView_chequeList.setAdapter(chequeListRecycleAdaptor);
    }

    @Override
    public void onSuccess() {
        // Dismissal is requested before the host is told, so the host's reaction runs after the
        // dialog starts closing.
        dismiss();
        chequeDetailDialogue.onPaymentAdded();
    }

    public interface OnNewChequeDetailDialogue {
        void onPaymentAdded();
    }

    @Override
    public void imageSelected(String data) {
        // Opens the tapped image full-size in a viewer that cannot be cancelled by touch or back,
        // passing the image as "data" and fragmentCode 1.
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentCode", 1);
        bundle.putString("data", data);
        ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
        FragmentManager fm = getFragmentManager();
        imageViewerFragment.setCancelable(false);
        imageViewerFragment.setArguments(bundle);
        imageViewerFragment.show(fm, "fragment_name");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("val", "requestCode ->  " + requestCode + "  resultCode " + resultCode);
        // Only request code 100, the picker's, is handled; a cancelled pick leaves the current
        // images unchanged.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // The returned path list replaces the previous selection wholesale and becomes
                    // the adapter's list, which is what the save step later reads.
                    returnValue = data.getStringArrayListExtra(Pix.IMAGE_RESULTS);
                    imageAdapter.setList(returnValue);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When permission is granted, the picker is started again with the same options, this time
        // from the activity; when it is denied, only a toast is shown.
        if (requestCode == 9921) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Pix.start(getActivity(), options);
            } else {
                Toast.makeText(getContext(), "Approve permissions to open Pix ImagePicker", Toast.LENGTH_LONG).show();
            }
        }
    }
}
