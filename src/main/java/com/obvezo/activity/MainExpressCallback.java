/*
 * Handles an express query from the main screen. On status "y" it saves a history record tagged 1,
 * titled "快递单号:" plus the number and stamped with the current time. It then passes the number
 * through AppConfig.pendingExpressNo and opens CkdActivity. A failed save is only printed, so
 * navigation still happens. Other statuses log the server's error.
 */
package com.obvezo.activity;

import android.content.Intent;

import com.obvezo.bean.MyCollection;
import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

class MainExpressCallback implements Callback.CacheCallback<String> {

	final MainActivity activity;
	final String expressNumber;

	MainExpressCallback(MainActivity activity, String expressNumber) {
		this.activity = activity;
		this.expressNumber = expressNumber;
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

				// 本地数据库保存历史记录
				MyCollection collection = new MyCollection();

				if (expressNumber != null) {
					// HistoryItemClickListener strips this five-character prefix with substring(5)
					// to recover the number for a repeat query.
					String title = "快递单号:" + expressNumber;

					collection.setTitle(title);
					collection.setTag(1);
					collection.setTime(System.currentTimeMillis());
				}

				try {
					activity.db.save(collection);
				} catch (DbException e) {
					e.printStackTrace();
				}

				// The number reaches CkdActivity through this global field, not the intent.
				AppConfig.pendingExpressNo = expressNumber;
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
