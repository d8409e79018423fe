/* Stand-in for xUtils 3's view injector interface, written for this project from its callers. */
package org.xutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewInjector {
    /** Sets the @ContentView layout (when present), then fills @ViewInject fields and wires @Event methods. */
    void inject(Activity activity);

    /** Fills the handler's @ViewInject fields and wires its @Event methods from views found in view. */
    void inject(Object handler, View view);

    /** Inflates the fragment's @ContentView into container (not attached), injects and returns it. */
    View inject(Object fragment, LayoutInflater inflater, ViewGroup container);
}
