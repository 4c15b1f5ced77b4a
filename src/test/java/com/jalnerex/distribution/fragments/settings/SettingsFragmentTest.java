/*
 * Starts with auto sync, auto download and camera on and the scanner off, and checks that the
 * settings page shows them. Each control is then clicked, and the new values are read straight
 * from the preferences. Checkout's scan button follows the saved scan type: an input dialog for
 * the scanner, the QRSCANNER page for the camera. The upload button opens the UPLOAD page.
 */
package com.jalnerex.distribution.fragments.settings;

import android.content.Intent;
import android.widget.CompoundButton;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.utils.AppPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen saves auto sync, auto download and scan type, and opens the upload page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private static boolean checked(DetailActivity activity, int id) {
        // Switches and radio buttons are both CompoundButtons, so one cast reads either.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void settingsAreSavedReadByCheckoutAndOpenTheUploadPage() {
        AppPreferenceManager preferences = login("DRV001");
        preferences.setAutoSync(true);
        preferences.setAutoDownload(true);
        preferences.setCamera(true);
        preferences.setBarcodeScanner(false);

        DetailActivity settings = openPage(DetailActivity.Pages.SETTINGS);
        assertTrue(checked(settings, R.id.switch_autoSync));
        assertTrue(checked(settings, R.id.switch_autoDownload));
        assertTrue(checked(settings, R.id.radioButton_camera));
        assertFalse(checked(settings, R.id.radioButton_scanner));
        // Each click is saved at once: both switches turn off, and choosing the scanner clears the
        // separately stored camera flag.
        settings.findViewById(R.id.switch_autoSync).performClick();
        settings.findViewById(R.id.switch_autoDownload).performClick();
        settings.findViewById(R.id.radioButton_scanner).performClick();
        assertFalse(preferences.getAutoSync());
        assertFalse(preferences.getAutoDownload());
        assertFalse(preferences.getCamera());
        assertTrue(preferences.getBarcodeScanner());

        // checkout's scan button now asks the hardware scanner's text instead of opening the camera
        InvoiceDaoModel invoice = new InvoiceDaoModel();
        // The checkout page is given an invoice model with only its delivery number set.
        invoice.setDeliveryNo("D1001");
        DetailActivity checkout = startPage(pageIntent(DetailActivity.Pages.CHECKOUT).putExtra("invoiceDaoModel", invoice)).get();
        checkout.findViewById(R.id.actionButton_scan).performClick();
        // With the scanner chosen, nothing is started and the latest dialog holds the edit_query
        // field.
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edit_query));

        // A fresh settings page reads the saved values, so it shows the state the clicks left.
        DetailActivity reopened = openPage(DetailActivity.Pages.SETTINGS);
        assertFalse(checked(reopened, R.id.switch_autoSync));
        assertFalse(checked(reopened, R.id.switch_autoDownload));
        assertTrue(checked(reopened, R.id.radioButton_scanner));
        // Switching back to camera on the reopened page is enough for the already open checkout to
        // start the scanner on its next press.
        reopened.findViewById(R.id.radioButton_camera).performClick();
        checkout.findViewById(R.id.actionButton_scan).performClick();
        assertEquals(DetailActivity.Pages.QRSCANNER, shadowOf(checkout).getNextStartedActivity().getSerializableExtra("page"));

        reopened.findViewById(R.id.button_upload).performClick();
        Intent upload = shadowOf(reopened).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.UPLOAD, upload.getSerializableExtra("page"));
        // The upload page builds and contains its payment text view.
        assertNotNull(startPage(upload).get().findViewById(R.id.textView_payment));
    }
}
