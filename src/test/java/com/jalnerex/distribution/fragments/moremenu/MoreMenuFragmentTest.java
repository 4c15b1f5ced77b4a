/*
 * Opens the more menu from MainActivity's more tab, with DRV001 logged in on trip TRP1001, then
 * checks where each entry leads and how logout behaves. While a cheque photo is still unsynced,
 * logout shows a message and changes nothing. Once the photo is marked synced, logout clears the
 * user and trip and restarts on the login page in a fresh task.
 */
package com.jalnerex.distribution.fragments.moremenu;

import android.content.Intent;

import com.jalnerex.distribution.Dao.ChequeImageDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.utils.AppPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The more tab opens the menu, whose entries open their pages and whose logout needs all data uploaded. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuFragmentTest {

    private LogisticsServer server;
    private AppPreferenceManager preferences;
    private DetailActivity menu;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The returned preferences are read later to see whether logout cleared them.
        preferences = login("DRV001");
        preferences.setTripId("TRP1001");
        // Pressing more must start DetailActivity on MORE_MENU; that intent is then launched to
        // get the menu page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.MORE_MENU, next.getSerializableExtra("page"));
        menu = startPage(next).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachEntryOpensItsPage() {
        // Each row pairs a menu button with the page it opens. Service request, profile and
        // expense all lead to the EXPENCE page.
        Object[][] entries = {{R.id.gate_pass, DetailActivity.Pages.GATE_PASS}, {R.id.stock, DetailActivity.Pages.STOCK},
                {R.id.cashbook, DetailActivity.Pages.CASH_BOOK}, {R.id.history, DetailActivity.Pages.HISTORY},
                {R.id.attendance, DetailActivity.Pages.ATTENDANCE}, {R.id.settings, DetailActivity.Pages.SETTINGS},
                {R.id.service_request, DetailActivity.Pages.EXPENCE}, {R.id.profile, DetailActivity.Pages.EXPENCE},
                {R.id.expence, DetailActivity.Pages.EXPENCE}};
        for (Object[] entry : entries) {
            menu.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent page = shadowOf(menu).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(entry[1], page.getSerializableExtra("page"));
        }
        // Settings is also launched for real, to check the page builds with its upload button.
        menu.findViewById(R.id.settings).performClick();
        DetailActivity settings = startNext(menu);
        assertNotNull(settings.findViewById(R.id.button_upload));
    }

    @Test
    public void logoutWaitsForTheUploadThenClearsTheUser() {
        // Stores a cheque photo for D1003 that counts as unsynced, since it is marked synced
        // further down to let logout through.
        chequePhoto("D1003", "cheque-photo", false);
        menu.findViewById(R.id.logout).performClick();
        assertEquals("Upload all data to server", message());
        // A blocked logout starts nothing and keeps both the login status and the user id.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(preferences.getLoginStatus());
        assertEquals("DRV001", preferences.getUserId());

        // Marks every unsynced cheque image as synced, which lifts the block.
        new ChequeImageDao().UpdateSyncStatus(menu, new ChequeImageDao().getNotSyncChequeImage(menu));
        menu.findViewById(R.id.logout).performClick();
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(DetailActivity.Pages.LOGIN, login.getSerializableExtra("page"));
        // NEW_TASK together with CLEAR_TASK removes the menu and everything beneath it from the
        // back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(preferences.getLoginStatus());
        // Logout leaves the user and trip ids as empty strings.
        assertEquals("", preferences.getUserId());
        assertEquals("", preferences.getTripID());
    }
}
