package com.jalnerex.distribution.fragments.settings;

import android.content.Intent;
import android.widget.CompoundButton;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.model.daoModel.InvoiceDaoModel;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.ObjectFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J25: the settings screen saves auto sync, auto download and scan type, and opens the upload page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private static DetailActivity open(Intent intent, DetailActivity.Pages page) {
        intent.setClass(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("page", page);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static boolean checked(DetailActivity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void settingsAreSavedReadByCheckoutAndOpenTheUploadPage() {
        AppPreferenceManager preferences = ObjectFactory.getInstance(RuntimeEnvironment.getApplication()).getAppPreferenceManager();
        preferences.setLoginStatus(true);
        preferences.setUserId("DRV001");
        preferences.setAutoSync(true);
        preferences.setAutoDownload(true);
        preferences.setCamera(true);
        preferences.setBarcodeScanner(false);

        DetailActivity settings = open(new Intent(), DetailActivity.Pages.SETTINGS);
        assertTrue(checked(settings, R.id.switch_autoSync));
        assertTrue(checked(settings, R.id.switch_autoDownload));
        assertTrue(checked(settings, R.id.radioButton_camera));
        assertFalse(checked(settings, R.id.radioButton_scanner));
        settings.findViewById(R.id.switch_autoSync).performClick();
        settings.findViewById(R.id.switch_autoDownload).performClick();
        settings.findViewById(R.id.radioButton_scanner).performClick();
        assertFalse(preferences.getAutoSync());
        assertFalse(preferences.getAutoDownload());
        assertFalse(preferences.getCamera());
        assertTrue(preferences.getBarcodeScanner());

        // checkout's scan button now asks the hardware scanner's text instead of opening the camera
        InvoiceDaoModel invoice = new InvoiceDaoModel();
        invoice.setDeliveryNo("D1001");
        DetailActivity checkout = open(new Intent().putExtra("invoiceDaoModel", invoice), DetailActivity.Pages.CHECKOUT);
        checkout.findViewById(R.id.actionButton_scan).performClick();
        assertNull(shadowOf(checkout).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edit_query));

        DetailActivity reopened = open(new Intent(), DetailActivity.Pages.SETTINGS);
        assertFalse(checked(reopened, R.id.switch_autoSync));
        assertFalse(checked(reopened, R.id.switch_autoDownload));
        assertTrue(checked(reopened, R.id.radioButton_scanner));
        reopened.findViewById(R.id.radioButton_camera).performClick();
        checkout.findViewById(R.id.actionButton_scan).performClick();
        assertEquals(DetailActivity.Pages.QRSCANNER, shadowOf(checkout).getNextStartedActivity().getSerializableExtra("page"));

        reopened.findViewById(R.id.button_upload).performClick();
        Intent upload = shadowOf(reopened).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.UPLOAD, upload.getSerializableExtra("page"));
        assertNotNull(Robolectric.buildActivity(DetailActivity.class, upload).setup().get().findViewById(R.id.textView_payment));
    }
}
