package com.bridato.shortvideo;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.BackendServer;

/**
 * Base of the tests that reach the backend: each test class gets the backend stand-in on
 * 127.0.0.1 with a fresh state, named by the setting {@code app.base.url} before MyApplication starts.
 */
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() {
        System.setProperty("app.base.url", BackendServer.start());
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }
}
