/*
 * Lets a driver scan a gate-pass or warehouse QR code and reports the resulting check-in or
 * check-out to the server. Both cards open the scanner page. The result returns in
 * onActivityResult, where the first non-empty barcode after a card tap is split into fields,
 * checked against the signed-in driver's id, and passed to GatePassPresenter.updateGatePass. The
 * presenter answers through GatePassView: success opens MainActivity, and an error shows an info
 * dialog.
 */
package com.jalnerex.distribution.fragments.gatepass;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.base.MvpFragment;
import com.jalnerex.distribution.fragments.qrscanner.QRscannerFragment;
import com.jalnerex.distribution.model.NetworkResponse.gatepass.GatePassNetworkResponse;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.jalnerex.distribution.utils.Utils;

import java.util.Objects;

public class GatePassFragment extends MvpFragment<GatePassPresenter> implements GatePassView {

    private View rootView;
    private ImageView backButton;
    /**
     * Last scanned value. It is kept across results, and an empty string means nothing usable was
     * scanned.
     */
    private String barcodeData = "";
    /**
     * Counts non-empty scan results since the last card tap. Only the result that brings it to 1
     * sends a request, so a second result in the same session (count 2) is ignored.
     */
    private int scanCount = 0;
    /**
     * The barcode's in/out field is compared only with CHECK_IN; any other value is treated as a
     * check-out.
     */
    public static final String CHECK_IN = "1";
    public static final String CHECK_OUT = "2";
    public static String ACTIVE = "1";
    public static String INACTIVE = "0";
    public static String WAREHOUSE_SCAN = "2";
    /**
     * A scan-type field equal to GATEPASS_SCAN is handled as a gate-pass scan. Any other value,
     * WAREHOUSE_SCAN included, goes to the warehouse branch.
     */
    public static String GATEPASS_SCAN = "1";
    public static String TRIPIN = "3";
    public static String TRIPOUT = "2";
    public static String TRIPCLOSE = "4";
    public static String CANCEL = "5";


    public GatePassFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gate_pass, container, false);
        return rootView;

    }

    @Override
    protected GatePassPresenter createPresenter() {
        return new GatePassPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backButton = rootView.findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> Objects.requireNonNull(getActivity()).onBackPressed());
        onClic();
    }

    private void onClic() {
        rootView.findViewById(R.id.cardView_scanGatePass).setOnClickListener(v -> {
            scanCount = 0;
            // Both cards open the same scanner, so the kind of scan is decided by the barcode
            // contents, not by which card was tapped.
            startActivityForResuit(DetailActivity.Pages.QRSCANNER, QRscannerFragment.REQUESTCODE);
        });
        rootView.findViewById(R.id.cardView_warehouse).setOnClickListener(v -> {
            scanCount = 0;
            startActivityForResuit(DetailActivity.Pages.QRSCANNER, QRscannerFragment.REQUESTCODE);
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Compares resultCode, not requestCode, with REQUESTCODE, so the scanner page must return
        // exactly that value as its result code.
        if (resultCode == QRscannerFragment.REQUESTCODE) {
            if (data != null) {
                // With no result intent, barcodeData keeps the value from the previous result.
                this.barcodeData = data.getStringExtra("barCode");
            }
            if (Objects.equals(barcodeData, "") || barcodeData == null) {
                Toast.makeText(getContext(), "not found", Toast.LENGTH_SHORT).show();
            } else {
                this.scanCount++;
                if (this.scanCount == 1) {
                    getProdutDetails();
                }
            }
        }
    }

    private void getProdutDetails() {
        // Expected barcode layout: gatePassId-inOut-scanCode-driverCode-tripId
        String[] data = barcodeData.split("-");
        // String.split drops trailing empty fields. For example, "12-1-1-45-7" gives five fields
        // (gate pass 12, in, gate-pass scan, driver 45, trip 7), but "12-1-1-45-" gives only four
        // and is rejected. Fields after the fifth are ignored.
        if (data.length < 5) {
            Toast.makeText(getContext(), "not found", Toast.LENGTH_SHORT).show();
            return;
        }
        String gatePasstId = data[0];
        String inOut = data[1];
        String scanCode = data[2];
        String driverCode = data[3];
        String tripId = data[4];
        // The driver field must exactly equal the stored user id as a string, or nothing is sent.
        if (driverCode.equals(ObjectFactory.getInstance(getContext()).getAppPreferenceManager().getUserId())) {
            if (scanCode.equals(GatePassFragment.GATEPASS_SCAN)) {
                if (inOut.equals(GatePassFragment.CHECK_IN)) {
                    // Check-ins send an empty trip id and check-outs send the scanned one.
                    // Gate-pass scans send trip-close flag "0" with the gate pass id, while
                    // warehouse scans send flag "1" with an empty id. Each toast appears before
                    // the server replies.
                    presenter.updateGatePass(getContext(), gatePasstId, inOut, "0", "");
                    Toast.makeText(getContext(), "Gate pass in scanned", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.updateGatePass(getContext(), gatePasstId, inOut, "0", tripId);
                    Toast.makeText(getContext(), "Gate pass out scanned", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (inOut.equals(GatePassFragment.CHECK_IN)) {
                    presenter.updateGatePass(getContext(), "", inOut, "1", "");
                    Toast.makeText(getContext(), "warehouse in scanned", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.updateGatePass(getContext(), "", inOut, "1", tripId);
                    Toast.makeText(getContext(), "warehouse  out scanned", Toast.LENGTH_SHORT).show();

                }
            }
        } else {
            Toast.makeText(getContext(), "wrong driver you scanned", Toast.LENGTH_SHORT).show();
        }
    }
   /**
    * Shows a dialog that cannot be cancelled, with the given message; its continue button opens
    * MainActivity and finishes the current activity.
    */
   private void showDialogue(String message,String check) {
       AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getContext()));
       ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
       View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.custom_gate_pass_dialogue, viewGroup, false);
       builder.setView(dialogView);
       AlertDialog alertDialog = builder.create();
       alertDialog.setCancelable(false);
       alertDialog.show();
       LinearLayout linearLayoutCancel=dialogView.findViewById(R.id.bottom_continue);
       TextView textView=dialogView.findViewById(R.id.textView_message);
       textView.setText(message);
       linearLayoutCancel.setOnClickListener(v -> {
           Intent intent=new Intent(getContext(), MainActivity.class);
           startActivity(intent);
           Objects.requireNonNull(getActivity()).finish();
       });
    }
    @Override
    public void onShowApiLoadet() {

    }

    @Override
    public void onHideApiLoaader() {

    }

    @Override
    public void onError(String msg) {
        Utils.infoDialogue(getContext(), msg);
    }

    @Override
    public void setGatePassData(GatePassNetworkResponse gatePassNetworkResponse) {
        // Opens MainActivity without finishing this activity, and does not read the response
        // contents.
        Intent intent=new Intent(getContext(), MainActivity.class);
        startActivity(intent);
        Toast.makeText(getContext(), "success", Toast.LENGTH_SHORT).show();
    }
}
