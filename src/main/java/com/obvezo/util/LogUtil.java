/*
 * Thin wrappers over Logcat and Toast. log with a Context shows a toast instead of logging. The
 * Toast methods need a thread with a Looper.
 */
package com.obvezo.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtil {

	private static final String TAG = "obvezo";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(Context context, String msg) {
		toast(context, msg);
	}

	public static void showToast(Context context, String msg) {
		toast(context, msg);
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

}
