/*
 * Parses the express-tracking response for CkdActivity and fills that activity's shared fields.
 * Each entry of data.item becomes an ItemEntity appended to activity.items, and the header strings
 * are copied from data. The global AppConfig.expressStatus is set from data.status, and a status
 * of 6 reveals haoshiText with the used-time text. updateHeader is called only after all five
 * header fields are assigned, and the adapter then receives the full list. A status other than "y"
 * logs the server's error, and a missing key stops processing at that point.
 */
package com.obvezo.activity;

import android.view.View;

import com.obvezo.bean.CkdBean;
import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class CkdCallback implements Callback.CacheCallback<String> {

	final CkdActivity activity;

	CkdCallback(CkdActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCache(String result) {
		// Returning false means a cached result is not accepted as the answer, so the data comes
		// from the network request.
		return false;
	}

	@Override
	public void onSuccess(String result) {
		LogUtil.log(result);
		try {
			JSONObject object = new JSONObject(result);
			if (object.getString("status").equals("y")) {

				JSONObject dataJSONObject = object.getJSONObject("data");

				// 快递物流详细信息
				JSONArray contentJsonArray = dataJSONObject.getJSONArray("item");
				if (contentJsonArray.length() != 0) {
					for (int i = 0; i < contentJsonArray.length(); i++) {
						JSONObject cItemJsonObject = contentJsonArray.getJSONObject(i);
						CkdBean.DataEntity.ItemEntity itemEntity = new CkdBean.DataEntity.ItemEntity();
						itemEntity.setTime(cItemJsonObject.getLong("time"));
						itemEntity.setContext(cItemJsonObject.getString("context"));

						// Entries are only appended; this method never clears activity.items
						// first.
						activity.items.add(itemEntity);
					}
				}

				activity.imageUrl = dataJSONObject.getString("ico");
				activity.companyUrl = dataJSONObject.getString("url");
				activity.companyName = dataJSONObject.getString("company");
				activity.usedTime = dataJSONObject.getString("used");
				activity.expressNumber = dataJSONObject.getString("nu");

				AppConfig.expressStatus = dataJSONObject.getInt("status");
				if (AppConfig.expressStatus == 6) {// 状态为6时显示"used"文字
					activity.haoshiText.setText(activity.usedTime);
					activity.haoshiText.setVisibility(View.VISIBLE);
				}

				activity.updateHeader();
				activity.adapter.setItems(activity.items);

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
