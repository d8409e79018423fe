/*
 * Handles the login response. On status "y" it copies the token, its lifetime and the phone into
 * AppConfig and marks the user logged in. It then persists the token, expires_in and the current
 * time to activity.prefs, opens UserActivity and closes the login screen. A failure status shows
 * the server's error as a toast, and a network error dismisses the progress dialog and shows a
 * connection-failure toast.
 */
package com.obvezo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;

import org.json.JSONObject;
import org.xutils.common.Callback;

class LoginCallback implements Callback.CacheCallback<String> {

	final LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCache(String result) {
		return false;
	}

	@Override
	public void onSuccess(String result) {

		if (result != null) {
			// The dialog is dismissed before parsing, so it closes even when the JSON cannot be
			// read.
			activity.progressDialog.dismiss();

			// 响应中含access_token，不写入日志
			LogUtil.log("LoginActivity");

			try {
				JSONObject object = new JSONObject(result);
				if (object.getString("status").equals("y")) {
					JSONObject dataJSONObject = object.getJSONObject("data");

					AppConfig.userToken = dataJSONObject.getString("access_token");
					AppConfig.tokenExpiresIn = dataJSONObject.getInt("expires_in");
					AppConfig.userPhone = dataJSONObject.getString("phone");
					AppConfig.loggedIn = true;

					// 注意！保存token，有效截止时间，有效起始时间
					SharedPreferences.Editor editor = activity.prefs.edit();
					editor.putString("access_token", dataJSONObject
							.getString("access_token"));
					editor.putInt("expires_in", dataJSONObject
							.getInt("expires_in"));
					// The same timestamp is stored in AppConfig and in prefs, so the in-memory and
					// saved start times agree.
					AppConfig.loginTime = System.currentTimeMillis();
					editor.putLong("time", AppConfig.loginTime);
					// commit writes synchronously, so the preferences are saved before
					// UserActivity starts.
					editor.commit();

					activity.startActivity(new Intent(activity, UserActivity.class));
					activity.finish();
				} else {
					Toast.makeText(activity, object.getString("error"), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		activity.progressDialog.dismiss();
		Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onFinished() {

	}

}
