package com.jalnerex.distribution;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import logisticsserver.LogisticsServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the logistics stand-in on a free port with the app pointed at it, and a
 * wait that runs the paused main looper while the app's io threads answer.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in from its data file and points both of the app's settings at it. */
    public static LogisticsServer startServer() throws IOException {
        LogisticsServer server = LogisticsServer.start(0, new File(LogisticsServer.DEFAULT_DATA_FILE));
        System.setProperty("logistics.base.url", server.baseUrl());
        System.setProperty("logistics.probe.url", server.probeUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
