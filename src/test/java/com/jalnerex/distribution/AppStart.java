package com.jalnerex.distribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalnerex.distribution.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import logisticsserver.LogisticsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README (mvn test -Dtest=AppStart): starts the logistics stand-in on
 * 127.0.0.1, points the app at it, launches SplashActivity in Robolectric and prints the screen
 * that the launcher opened. Its name ends in no "Test", so the test suite does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LogisticsServer server = AppTestSupport.startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY_TIME));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Logistics stand-in: " + server.baseUrl());
        System.out.println("Launcher opened: " + next.getComponent().getShortClassName()
                + (next.hasExtra("page") ? " page " + next.getSerializableExtra("page") : ""));
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity opened = (AppCompatActivity) Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : opened.getSupportFragmentManager().getFragments()) {
            System.out.println("Showing: " + fragment.getClass().getSimpleName());
        }
        server.stop();
    }
}
