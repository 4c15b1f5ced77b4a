/*
 * Drives the push-message service directly. A token handed to it before login must reach the test
 * server when the driver logs in. Incoming messages must post one notification on an existing
 * channel whose tap opens the main shell. The second test also checks that the manifest routes the
 * messaging action to this service, since otherwise it would never receive pushes.
 */
package com.jalnerex.distribution.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import logisticsserver.LogisticsServer;

import static com.jalnerex.distribution.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push service keeps a new token for the next login and turns a message into a notification. */
@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {

    private LogisticsServer server;

    @After
    public void tearDown() {
        // Only the token test starts a server, so the field stays null after the other one.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void newTokenIsSentAtTheNextLogin() throws Exception {
        server = startServer();
        Robolectric.buildService(FcmService.class).create().get().onNewToken("token-abc");

        // The login for driver1 runs through the real login form, and the server records the token
        // under DRV001.
        submitLogin(openPage(DetailActivity.Pages.LOGIN), "driver1", "pass123");

        // The upload is asynchronous, so the server state is polled until the token key appears
        // before its value is compared.
        waitFor(() -> server.getState().getAsJsonObject("fcmTokens").has("DRV001"));
        assertEquals("token-abc", server.getState().getAsJsonObject("fcmTokens").get("DRV001").getAsString());
    }

    @Test
    public void messagePostsANotificationThatOpensMain() {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(FcmService.class.getName(), app.getPackageManager().resolveService(push, 0).serviceInfo.name);

        FcmService service = Robolectric.buildService(FcmService.class).create().get();
        service.onMessageReceived(new RemoteMessage("0:1700000000%a1"));
        // The two messages carry different ids; one notification left afterwards means both are
        // posted under the same notification id.
        service.onMessageReceived(new RemoteMessage("0:1700000001%a2"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size()); // the second message replaces the first
        Notification notification = posted.get(0);
        assertTrue("posted on a channel that exists (API 26+ drops it otherwise)",
                manager.getNotificationChannels().stream().anyMatch(c -> c.getId().equals(notification.getChannelId())));
        assertEquals("A video has just arrived!", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's PendingIntent is unwrapped to the intent it would start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
