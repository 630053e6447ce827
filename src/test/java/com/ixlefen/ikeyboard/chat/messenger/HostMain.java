package com.ixlefen.ikeyboard.chat.messenger;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (README): runs HostRun under Robolectric through JUnit's runner (Robolectric has no
 * other public entry point); HostRun starts the stand-in server, the app and its input method.
 */
public class HostMain {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(HostRun.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.out.println("host run " + (r.wasSuccessful() ? "OK" : "FAILED"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
