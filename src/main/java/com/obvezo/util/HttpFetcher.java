/*
 * Starts one new thread per call. The Handler is bound to the main looper before that thread
 * starts, so both outcomes reach the callback on the main thread, whichever thread called fetch.
 */
package com.obvezo.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with a GET on a background thread and hands the body, or the failure, to the
 * callback on the main thread.
 */
public class HttpFetcher {

	public interface Callback2 {
		void onSuccess(String result);

		void onError(String error);
	}

	public static void fetch(final String url, final Callback2 callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// HttpURLConnection throws here on a 4xx or 5xx reply, so such replies go to
					// onError instead of onSuccess.
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
					}
					in.close();
					// Decoded as UTF-8 whatever the response headers say.
					final String body = out.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The callback receives only the exception's class and message, as
							// text.
							callback.onError(String.valueOf(e));
						}
					});
				}
			}
		}).start();
	}

}
