/*
 * Handles an express query started from the history screen. On status "y" it stores the number in
 * AppConfig.pendingExpressNo and opens CkdActivity; any other status logs the server's error. The
 * number is fixed at construction, so each query has its own callback.
 */
package com.obvezo.activity;

import android.content.Intent;

import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class KuaidiCallback implements Callback.CacheCallback<String> {

	final HistoryActivity activity;
	final String kuaiDiNo;

	KuaidiCallback(HistoryActivity activity, String kuaiDiNo) {
		this.activity = activity;
		this.kuaiDiNo = kuaiDiNo;
	}

	@Override
	public boolean onCache(String result) {
		return false;
	}

	@Override
	public void onSuccess(String result) {
		LogUtil.log(result);

		try {
			JSONObject object = new JSONObject(result);
			if (object.getString("status").equals("y")) {

				// The number reaches CkdActivity through this global field, not the intent, and it
				// is set before that activity is started.
				AppConfig.pendingExpressNo = kuaiDiNo;
				activity.startActivity(new Intent(activity, CkdActivity.class));

			} else {
				LogUtil.log(activity, object.getString("error"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {

	}

	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onFinished() {

	}

}
