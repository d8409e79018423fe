/* Stand-in for xUtils 3's callback interfaces, written for this project from its callers. */
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    /** The replacement never serves from a cache, so onCache is not called. */
    interface CacheCallback<ResultType> extends CommonCallback<ResultType> {
        boolean onCache(ResultType result);
    }

    class CancelledException extends RuntimeException {
    }
}
