/*
 * Checks where the launcher goes once its delay has run: the login page when no login is saved,
 * the main shell when logged in without auto-download, and, with auto-download on, a single
 * download dialogue even after a pause and resume. Each case sets the login and auto-download
 * preferences before the activity is built, because routing reads them only after the wait. Each
 * case then moves the main looper forward by the activity's own DELAY_TIME.
 */
package com.jalnerex.distribution.activity;

import android.content.Intent;
import android.os.Looper;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.preferences;
import static com.jalnerex.distribution.AppTestSupport.startPage;
import static com.jalnerex.distribution.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes by the saved login after its one-second wait. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds the activity through resume, then advances the paused main looper by exactly
     * DELAY_TIME so the delayed routing post runs; getNextStartedActivity returns null when
     * nothing was started, so a missed route fails the callers on getComponent.
     */
    private Intent launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY_TIME));
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void notLoggedInOpensTheLoginForm() {
        Intent next = launch();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DetailActivity.Pages.LOGIN, next.getSerializableExtra("page"));
        // Starting the routed intent checks that the login page really inflates with its button
        // and password field, not only that the extra is set.
        DetailActivity detail = startPage(next).get();
        assertNotNull(detail.findViewById(R.id.loginButton));
        assertNotNull(detail.findViewById(R.id.edUserPassword));
    }

    @Test
    public void loggedInWithoutAutoDownloadOpensMain() {
        preferences().setLoginStatus(true);
        preferences().setAutoDownload(false);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getSerializableExtra("page"));
    }

    @Test
    public void aReturnToTheDownloadDialogueOpensNoSecondOne() throws Exception {
        LogisticsServer server = startServer();
        preferences().setLoginStatus(true);
        preferences().setAutoDownload(true);
        // The server runs because the auto-download dialogue talks to it; the pause and resume
        // repeat the resume path, and the second wait lets anything it posts run before the
        // fragments are counted.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY_TIME));
        splash.pause().resume(); // the screen was locked and unlocked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY_TIME));
        long dialogues = splash.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DownLoadDialogueFragment).count();
        // Stopped before the assertion so that a wrong count still shuts the server down.
        server.stop();
        assertEquals(1, dialogues);
    }
}
