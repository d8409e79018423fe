/*
 * Walks the app's start the way a launch would. It opens the launcher activity, waits for the
 * screen's text to settle, prints it, then opens each activity started after it, tapping the guide
 * whenever no start is queued. The run ends when nothing was started and no guide page can be
 * tapped.
 */
package com.obvezo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: the launcher activity, a tap on the last guide page, then each
 * activity the app starts in turn. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = show(intent);
        // getNextStartedActivity runs first and removes the intent it returns; tapGuide runs only
        // when that is null, because || short-circuits.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null || tapGuide(activity)) {
            // A tap starts an activity without handing over its intent, so the loop goes round
            // again to pick that start up. The old activity stays in hand, and because it is now
            // finishing, tapGuide does not tap it again.
            if (intent == null) {
                continue;
            }
            activity = show(intent);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so each started intent must name
        // an explicit component.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
        final Activity activity = controller.get();
        // Replies arrive while the main looper idles; wait until the screen's text stays the same.
        final String[] last = { "" };
        // Counts how many checks in a row saw the same text. last starts empty, so a blank screen
        // also counts as unchanged.
        final int[] same = { 0 };
        AppHost.waitFor(() -> {
            String now = AppHost.texts(activity.getWindow().getDecorView());
            same[0] = now.equals(last[0]) ? same[0] + 1 : 0;
            last[0] = now;
            // 20 equal checks with 50 ms sleeps between them mean roughly 1 s without change. If
            // that never happens within the waitFor limit, the false result is ignored and the
            // last text read is printed anyway.
            return same[0] >= 20;
        });
        System.out.println(type.getSimpleName() + ": " + last[0]);
        return activity;
    }

    /** Shows the last page of the guide and taps it, as a first-time user would. */
    private static boolean tapGuide(Activity activity) {
        View pager = activity.findViewById(R.id.welcome_viewpager);
        // The pager exists only on the guide screen, and a guide that is already finishing from an
        // earlier tap is left alone.
        if (pager == null || activity.isFinishing()) {
            return false;
        }
        ((ViewPager) pager).setCurrentItem(2);
        // Idling lets the pager build the pages for the new position before their listeners are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++) {
            View page = ((ViewGroup) pager).getChildAt(i);
            // Only the one page with a listener is tapped; performClick returns true when a
            // listener ran, and that keeps the caller's loop going.
            if (page.hasOnClickListeners()) {
                System.out.println("tap the last guide page");
                return page.performClick();
            }
        }
        return false;
    }
}
