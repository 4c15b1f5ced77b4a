/*
 * Exercises the main shell against a test server with driver DRV001 logged in. On creation it
 * starts TrackerService and shows the dashboard. Each bottom tab swaps the fragment in the content
 * container, the more item starts DetailActivity on its menu page instead of swapping, and back
 * asks before exiting. The second test covers the intent extras that choose the first screen,
 * including delivery extras that pick the delivery tab and are then removed from the intent. Every
 * helper idles the main looper after acting so fragment transactions have committed before
 * anything is read.
 */
package com.jalnerex.distribution.activity.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.fcm.TrackerService;
import com.jalnerex.distribution.fragments.attendance.AttendanceFragment;
import com.jalnerex.distribution.fragments.cashbook.CashBookFragment;
import com.jalnerex.distribution.fragments.dashboard.DashBoardFragment;
import com.jalnerex.distribution.fragments.shoplist.ShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.login;
import static com.jalnerex.distribution.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell starts the location tracker; its bottom tabs, each labelled, the more menu and the exit question. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LogisticsServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server and the saved login must both exist before open builds the activity.
        server = startServer();
        login("DRV001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs create, start and resume, keeps the instance in activity so press acts on the most
     * recently opened one, and idles so the first fragment has been committed.
     */
    private ActivityController<MainActivity> open(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = main.get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Clicks the bottom navigation item's view, idles, and returns whatever now fills the content
     * container; for an item that swaps nothing, such as more, that is still the previous
     * fragment.
     */
    private Fragment press(int tab) {
        activity.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.detailsactivity_content);
    }

    @Test
    public void tabsShowTheirScreensMoreOpensTheMenuAndBackAsksBeforeExit() {
        open(new Intent(context, MainActivity.class));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.detailsactivity_content) instanceof DashBoardFragment);
        assertEquals(TrackerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Labels stay visible on every tab, not only on the selected one.
        assertEquals(LabelVisibilityMode.LABEL_VISIBILITY_LABELED, activity.navigation.getLabelVisibilityMode());
        assertTrue(press(R.id.delivery) instanceof ShopFragment);
        assertTrue(press(R.id.grv) instanceof AttendanceFragment);
        assertEquals("Attendance", activity.getSupportActionBar().getTitle());
        assertTrue(press(R.id.cashbook) instanceof CashBookFragment);
        assertTrue(press(R.id.home) instanceof DashBoardFragment);
        press(R.id.more);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(DetailActivity.Pages.MORE_MENU, more.getSerializableExtra("page"));

        // Back does not finish at once; it shows a confirmation, and pressing its negative button
        // dismisses it while the activity keeps running.
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit", shadowOf(exit).getTitle().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // No
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theDashboardCodeOpensOnTheShopListAndADeliveryLinkSelectsTheDeliveryTab() {
        // The dashboard code in FRAGEMENTCODE opens the shop list, not the dashboard itself.
        ActivityController<MainActivity> main = open(new Intent(context, MainActivity.class).putExtra("FRAGEMENTCODE", DashBoardFragment.DASHBOARDFRAGMENT));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.detailsactivity_content) instanceof ShopFragment);
        press(R.id.cashbook);
        // Resuming must not apply the intent's starting screen again, so the cash book chosen
        // after creation stays shown.
        main.pause().resume(); // back from the more menu: the chosen tab stays
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.detailsactivity_content) instanceof CashBookFragment);

        // A second activity is built and activity now points to it; the delivery extras select the
        // delivery tab with the shop list and are removed from the intent once used, so they
        // cannot route again later.
        open(new Intent(context, MainActivity.class).putExtra("donumber", "D1001").putExtra("customercode", "C001"));
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.detailsactivity_content);
        assertTrue(shown instanceof ShopFragment);
        assertEquals(R.id.delivery, activity.navigation.getSelectedItemId());
        assertFalse(activity.getIntent().hasExtra("donumber"));
    }
}
