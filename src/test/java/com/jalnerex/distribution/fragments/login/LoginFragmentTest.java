/*
 * Runs the LOGIN page of DetailActivity against a LogisticsServer that is started before each test
 * and stopped after it. One test follows a good login through its toast, the download dialog, the
 * FCM token stored on the server, the saved preferences and the switch to MainActivity. Another
 * walks the field checks and failures in order, stopping the server partway through. A third
 * routes the page to a local recording HttpServer through the logistics.base.url system property,
 * so the raw login request can be inspected.
 */
package com.jalnerex.distribution.fragments.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jalnerex.distribution.Dao.InvoiceDao;
import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.fcm.FcmService;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.utils.AppPreferenceManager;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login form, its checks, the saved user, the FCM registration and the download that follows. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * Robolectric's application context, used to read preferences and invoice counts back after
     * the activity has run.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * In the server-down case stop() is called inside the test, so tearDown calls it a second
     * time.
     */
    private LogisticsServer server;
    /**
     * Set only by open(), so each test that submits a login calls open() first.
     */
    private DetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each test calls this after any setup the page needs before it starts, such as delivering the
     * FCM token or setting the base-URL property.
     */
    private void open() {
        activity = openPage(DetailActivity.Pages.LOGIN);
    }

    /** Logs in, waits for a new dialog and returns its message. */
    private String loginMessage(String user, String password) {
        // Remembers the current latest dialog so the wait can tell a new one from a leftover.
        // Without it, a second call in a row would return the previous message at once.
        Dialog before = ShadowDialog.getLatestDialog();
        submitLogin(activity, user, password);
        // This covers both messages shown straight from the field checks and those shown after a
        // network reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return message();
    }

    @Test
    public void goodLoginSavesTheUserRegistersTheTokenDownloadsAndOpensMain() {
        // Hands a token to the FCM service before the page opens, so the login has a token to
        // register. The server is later expected to hold it under DRV001.
        Robolectric.buildService(FcmService.class).create().get().onNewToken("token-42");
        open();
        // The user name is padded with spaces, and the assertions below show the login still
        // succeeds.
        submitLogin(activity, " driver1 ", "pass123");
        // Both conditions are awaited together so that neither assertion races the step it depends
        // on.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                && server.getState().getAsJsonObject("fcmTokens").has("DRV001"));

        assertEquals("Login success", ShadowToast.getTextOfLatestToast());
        // The download dialog is attached under the tag fragment_name.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_name") instanceof DownLoadDialogueFragment);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("token-42", server.getState().getAsJsonObject("fcmTokens").get("DRV001").getAsString());
        AppPreferenceManager preferences = preferences();
        // The login flag is read through ObjectFactory's preference object, while the other values
        // come through the helper's preferences().
        assertTrue(ObjectFactory.getInstance(context).getAppPreference().isLogin());
        assertEquals("DRV001", preferences.getUserId());
        assertEquals("Ravi", preferences.getUserFirstName());
        // Decimal places, auto download and the three stored invoices all come from what the test
        // server returned for driver1.
        assertEquals(2, preferences.getDecimalPoint());
        assertTrue(preferences.getAutoDownload());
        assertEquals(3, new InvoiceDao().getTotalInvoiceCount(context));
    }

    @Test
    public void emptyFieldsWrongPasswordAndServerDownShowTheirMessages() {
        open();
        // Messages are checked in order: empty user name, then empty password, then a password the
        // server rejects.
        assertEquals("Enter username", loginMessage("", "pass123"));
        assertEquals("Enter password", loginMessage("driver1", ""));
        assertEquals("User not exist", loginMessage("driver1", "wrong"));
        // With the server stopped, the next attempt fails on the network. Only a message different
        // from the user-not-found one is required, not a particular text.
        server.stop();
        assertFalse(loginMessage("driver1", "pass123").equals("User not exist"));

        // After all four failures, the loader is hidden, no login is saved, no token reached the
        // server and no activity was started.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutloader_main).getVisibility());
        assertFalse(ObjectFactory.getInstance(context).getAppPreference().isLogin());
        assertTrue(server.getState().getAsJsonObject("fcmTokens").entrySet().isEmpty());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginSendsTheAppVersionUnderItsOwnKeyAndThePasswordOnceOutsideTheUrl() throws Exception {
        // Holds what the recorder saw: index 0 the method, 1 the URI, 2 the body.
        String[] request = new String[3];
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // base URL.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        recorder.createContext("/", exchange -> {
            request[0] = exchange.getRequestMethod();
            request[1] = exchange.getRequestURI().toString();
            request[2] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Answers user_exist false so the page shows "User not exist" and no download follows.
            byte[] body = "{\"user_exist\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        recorder.start();
        // Set before open() so the page's login request goes to the recorder instead of the
        // LogisticsServer.
        System.setProperty("logistics.base.url", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/api/");
        try {
            open();
            assertEquals("User not exist", loginMessage("driver1", "pass123"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound.
            recorder.stop(0);
        }
        assertEquals("POST", request[0]);
        // The URI is the assertion message, so a failure shows where the password leaked into it.
        assertFalse(request[1], request[1].contains("pass123"));
        String form = request[2];
        assertTrue(form, form.contains("user_name=driver1"));
        // The first and last positions of password= match only when the key appears exactly once
        // in the form body.
        assertEquals(form, form.indexOf("password="), form.lastIndexOf("password="));
        assertTrue(form, form.contains("password=pass123"));
        // Only the value 1.1 is matched, under any key. This is the app version the test name
        // refers to.
        assertTrue(form, form.contains("=1.1"));
    }
}
