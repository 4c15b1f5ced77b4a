/*
 * Exercises checkout's scan button for delivery D1001 after a driver1 download, and the QRSCANNER
 * page it opens for a result under QRscannerFragment.REQUESTCODE. The first test grants the camera
 * permission and feeds a decoded EAN-13 to the scanner fragment. It then passes the scanner's
 * result back to checkout, which shows the product dialog. The second leaves the permission
 * ungranted and feeds results to checkout directly. An empty code gives a toast, and only the
 * first code after each press opens a dialog.
 */
package com.jalnerex.distribution.fragments.qrscanner;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.fragments.productDetailDialogue.ProductDetailDialogueFragment;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera page returns its code to the screen that opened it. */
@RunWith(RobolectricTestRunner.class)
public class QRscannerFragmentTest {

    private LogisticsServer server;
    private DetailActivity checkout;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        downloadAsDriver1();
        // The checkout page whose scan button both tests press.
        checkout = openInvoice(DetailActivity.Pages.CHECKOUT, "D1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent pressScan() {
        checkout.findViewById(R.id.actionButton_scan).performClick();
        // The scan is started for a result, and its request code must equal the scanner's
        // REQUESTCODE.
        ShadowActivity.IntentForResult scan = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(QRscannerFragment.REQUESTCODE, scan.requestCode);
        return scan.intent;
    }

    private long productDialogs() {
        tagDialog(checkout);
        // Counts ProductDetailDialogueFragment instances attached to checkout. Opened dialogs stay
        // attached, so the count grows by one for each dialog opened.
        return checkout.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProductDetailDialogueFragment).count();
    }

    @Test
    public void cameraScanHandsItsCodeBackToCheckout() {
        Application app = RuntimeEnvironment.getApplication();
        // Because the permission is granted up front, the scanner should not request it, as the
        // assertion below checks.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent request = pressScan();
        assertEquals(DetailActivity.Pages.QRSCANNER, request.getSerializableExtra("page"));
        DetailActivity scanner = Robolectric.buildActivity(DetailActivity.class, request).setup().get();
        assertNull(shadowOf(scanner).getLastRequestedPermission());
        // The scanner fragment sits in DetailActivity's content container.
        QRscannerFragment camera = (QRscannerFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.detailsactivity_content);

        // A decoded EAN-13 result with no raw bytes or result points, passed as the camera
        // callback would pass it.
        camera.barcodeResult(new BarcodeResult(new Result("6291000000028", null, null, BarcodeFormat.EAN_13), null));
        assertTrue(scanner.isFinishing());
        // The scanner finishes with REQUESTCODE as its result code and the code under the barCode
        // extra.
        assertEquals(QRscannerFragment.REQUESTCODE, shadowOf(scanner).getResultCode());
        assertEquals("6291000000028", shadowOf(scanner).getResultIntent().getStringExtra("barCode"));

        // The two activities are built separately, so the scanner's result is forwarded to
        // checkout by hand.
        shadowOf(checkout).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        View d = tagDialog(checkout);
        assertEquals("Add to cart", text(d, R.id.textView));
        // The code resolves to the downloaded product with model P200, shown in an "Add to cart"
        // dialog.
        assertEquals("P200", text(d, R.id.textView_model_no));
    }

    @Test
    public void asksForTheCameraAndOpensOnlyTheFirstCodeOfAPress() {
        // Without a grant, the scanner requests exactly one permission: the camera.
        Intent request = pressScan();
        DetailActivity scanner = Robolectric.buildActivity(DetailActivity.class, request).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(scanner).getLastRequestedPermission().requestedPermissions));

        // An empty code shows "not found" and opens no dialog.
        shadowOf(checkout).receiveResult(request, QRscannerFragment.REQUESTCODE, new Intent().putExtra("barCode", ""));
        assertEquals("not found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, productDialogs());
        // The first code after the press opens a dialog. The second code for the same press is
        // ignored, so the count stays at 1.
        shadowOf(checkout).receiveResult(request, QRscannerFragment.REQUESTCODE, new Intent().putExtra("barCode", "6291000000011"));
        assertEquals(1, productDialogs());
        shadowOf(checkout).receiveResult(request, QRscannerFragment.REQUESTCODE, new Intent().putExtra("barCode", "6291000000028"));
        assertEquals(1, productDialogs());

        // A new press lets one more code open a dialog, bringing the count to 2.
        Intent again = pressScan();
        shadowOf(checkout).receiveResult(again, QRscannerFragment.REQUESTCODE, new Intent().putExtra("barCode", "6291000000028"));
        assertEquals(2, productDialogs());
    }
}
