package com.elreto.memesemissary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Starts the backend stand-in (stubs/backend) once per test JVM, in a process of its own, and waits
 * on the main looper for answers from it.
 */
final class TestBackend {
    private static Process process;

    private TestBackend() {
    }

    static synchronized void start() throws Exception {
        if (process != null || listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-Djava.awt.headless=true", "-cp", "target/test-classes", "backend.Backend",
                "target/backend-key.p12", "backend", "stubs/backend/seed.tsv")
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200 && !listening(); i++) {
            Thread.sleep(50);
        }
        assertTrue("backend stand-in did not start, see target/backend.log", listening());
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting on the main looper", condition.call());
    }
}
