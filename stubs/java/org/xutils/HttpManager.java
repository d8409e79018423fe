/* Stand-in for xUtils 3's HTTP manager interface, written for this project from its callers. */
package org.xutils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Declares only post; xUtils 3's HttpManager also offers get, a generic request and synchronous
 * calls.
 */
public interface HttpManager {
    /** Form POST on a background thread; the callback runs on the main thread. */
    <T> void post(RequestParams params, Callback.CommonCallback<T> callback);
}
