package com.jalnerex.distribution.fragments.qrscanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jalnerex.distribution.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.Objects;

/**
 * Scans one barcode or QR code with the camera. The code goes back to the opening screen as the
 * "barCode" extra with result code REQUESTCODE, and the page closes.
 */
public class QRscannerFragment extends Fragment implements BarcodeCallback {

    /**
     * Used by callers both as the request code and to recognise the result code, so it differs
     * from RESULT_OK, RESULT_CANCELED and the cart's 112.
     */
    public static final int REQUESTCODE = 1001;
    private static final int CAMERA_PERMISSION_REQUEST = 1002;
    private DecoratedBarcodeView barcodeView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qrscanner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        barcodeView = view.findViewById(R.id.barcodeView_scanner);
        barcodeView.decodeSingle(this);
        // The camera starts in onResume, which runs again once the permission dialog closes.
        if (!hasCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasCameraPermission()) {
            barcodeView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        onBarCodeScanned(result.getText());
    }

    /**
     * Returns the scanned text to the opening screen and closes the page.
     */
    public void onBarCodeScanned(String barCode) {
        Activity activity = Objects.requireNonNull(getActivity());
        Intent intent = new Intent();
        intent.putExtra("barCode", barCode);
        activity.setResult(REQUESTCODE, intent);
        activity.finish();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }
}
