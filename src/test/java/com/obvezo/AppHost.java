/*
 * Starts one ApiServer on a loopback port and sends the JVM's plain HTTP traffic to it through the
 * proxy properties. It also gives the tests two helpers: a poll that idles Robolectric's main
 * looper until a condition holds, and a depth-first reader of the visible text under a view.
 */
package com.obvezo;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: the API server replacement on a loopback port, the
 * JVM's proxy pointed at it, and idling the main looper while replies arrive.
 */
public final class AppHost {

    /**
     * Held in a static, so each setUp that calls startServer reuses the running server instead of
     * starting another.
     */
    private static ApiServer server;

    public static void startServer() {
        if (server == null) {
            // Port 0 is passed, so the port actually used is read back from server.port() for the
            // proxy property.
            server = ApiServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    /** Idles the main looper until the condition holds, for 10 s at most. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep after each miss make the 10 s. The looper is idled before
        // every check, so queued callbacks run even when the condition already holds. A timeout
        // returns false rather than throwing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of the shown TextViews under a view, joined with " | ". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE ends the walk here, so its children are skipped even when
        // they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so no separator is doubled: children "A", "" and "B" give "A |
        // B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(sb.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
