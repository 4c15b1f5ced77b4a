/*
 * Opens the history detail of a delivered invoice that has a cheque photo. It checks that each
 * route into the image viewer passes the right fragmentCode and shows the right picture: a tapped
 * delivery photo, a tapped cheque photo from the cheque details dialog, and a photo picked while
 * adding a cheque payment. The photos are 60, 30 and 50 pixels wide, so the bitmap width tells
 * which one the viewer loaded.
 */
package com.jalnerex.distribution.fragments.ImageViewer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.HistoryDetails.HistoryDetailActivity;
import com.jalnerex.distribution.fragments.chequeDetailDialogue.ChequeDetailDialogueFragment;
import com.jalnerex.distribution.fragments.historydetail.HistoryInvoiceDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer shows a delivery photo (code 3), a cheque photo (code 2) or a picked file (code 1). */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerFragmentTest {

    private LogisticsServer server;
    private HistoryDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        downloadAsDriver1();
        deliver("D1001", 10, 24);
        // The cheque photo is 30 pixels wide, which the cheque viewer check below relies on.
        chequePhoto("D1001", image(30, 15), true);
        // Opens the detail page of the first history row.
        activity = openFromHistory(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The viewer now shown, after checking its code and the width of the photo it shows. */
    private static ImageViewerFragment viewer(FragmentActivity activity, int code, int width) {
        // The drawable is cast to BitmapDrawable, so a viewer showing any other kind of drawable
        // fails here with a ClassCastException rather than a width mismatch.
        ImageViewerFragment viewer = shown(activity, ImageViewerFragment.class);
        assertEquals(code, viewer.getArguments().getInt("fragmentCode"));
        ImageView photo = viewer.getView().findViewById(R.id.iv_photo);
        assertEquals(width, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        return viewer;
    }

    @Test
    public void showsATappedDeliveryPhotoAndCloses() {
        item(shown(activity, HistoryInvoiceDetailFragment.class).getView().findViewById(R.id.recyclerView_imageList), 0).performClick();
        ImageViewerFragment viewer = viewer(activity, 3, 60);
        viewer.getView().findViewById(R.id.imageView_close).performClick();
        // Closing removes the fragment asynchronously, so its added state is polled.
        waitFor(() -> !viewer.isAdded());
    }

    @Test
    public void showsATappedChequePhotoAndAPickedChequePhoto() throws Exception {
        shown(activity, HistoryInvoiceDetailFragment.class).getView().findViewById(R.id.textView_viewChequeDetails).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        // The cheque details open as a dialog whose own image list holds the cheque photo.
        item(details.findViewById(R.id.recyclerView_imageList), 0).performClick();
        ImageViewerFragment chequeViewer = viewer(activity, 2, 30);
        chequeViewer.getView().findViewById(R.id.imageView_close).performClick();
        waitFor(() -> !chequeViewer.isAdded());

        // Adding a payment first asks for the payment kind; choosing cheque and continuing shows
        // the cheque entry fragment.
        shown(activity, HistoryInvoiceDetailFragment.class).getView().findViewById(R.id.button_addPayment).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.radio_button_cheque).performClick();
        choice.findViewById(R.id.bottom_continue).performClick();
        ChequeDetailDialogueFragment cheque = shown(activity, ChequeDetailDialogueFragment.class);
        cheque.getView().findViewById(R.id.imageView_add_image).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The add-image tap starts a picker; pickPhoto answers that request with a photo that then
        // appears in the entry's image list.
        pickPhoto(activity, picker);
        item(cheque.getView().findViewById(R.id.recyclerView_image), 0).performClick();
        viewer(activity, 1, 50);
    }
}
