package com.sollador;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

/** Serves the tests' own articles through the news stand-in, and waits for the app's tasks. */
final class TestHost {

    private static NewsServer server;

    static void serve() throws IOException {
        if (server == null) {
            server = NewsServer.start(new File("src/test/resources/news"));
        }
    }

    /** Serves these lines of articles.txt instead, until stopServing. */
    static void serve(String articles) throws IOException {
        stopServing();
        Path dir = Files.createTempDirectory("news");
        Files.writeString(dir.resolve("articles.txt"), articles);
        server = NewsServer.start(dir.toFile());
    }

    static void stopServing() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until condition holds, as the background tasks post their results. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for a while, so that what is still loading arrives. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
