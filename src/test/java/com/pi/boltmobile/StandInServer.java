package com.pi.boltmobile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * Runs the stand-in server (stubs/) in this JVM, on the port that the build points the app at.
 */
public final class StandInServer {

    private static StubServer server;

    public static StubServer start() {
        if (server == null) {
            try {
                server = new StubServer(Integer.getInteger("stub.server.port"), Paths.get("stubs/coupons"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.start();
        }
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
