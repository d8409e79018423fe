/* HttpURLConnection form POST behind org.xutils.x.http(), part of the xUtils 3 replacement written for this project. */
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

final class HttpManagerImpl implements HttpManager {

    @Override
    public <T> void post(RequestParams params, Callback.CommonCallback<T> callback) {
        // RequestParams.toString() is "url?body": the body is already form-encoded and holds no '?'.
        String text = params.toString();
        int mark = text.lastIndexOf('?');
        String url = text.substring(0, mark);
        byte[] body = text.substring(mark + 1).getBytes(StandardCharsets.UTF_8);
        inBackground(() -> {
            String result = null;
            Throwable error = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    // A non-2xx status fails as a plain IOException here, where xUtils 3 reports
                    // an HttpException carrying the code.
                    throw new IOException("HTTP " + code + " from " + url);
                }
                try (InputStream in = conn.getInputStream()) {
                    result = new String(readAll(in), StandardCharsets.UTF_8);
                }
                conn.disconnect();
            } catch (Throwable e) {
                error = e;
            }
            String finalResult = result;
            Throwable finalError = error;
            onMain(() -> {
                if (finalError == null) {
                    @SuppressWarnings("unchecked")
                    T value = (T) finalResult;
                    callback.onSuccess(value);
                } else {
                    callback.onError(finalError, false);
                }
                callback.onFinished();
            });
        });
    }

    static void inBackground(Runnable task) {
        Thread thread = new Thread(task, "xutils-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
