/*
 * Resolves a link through the server. On status "y" the data fields are combined into a target URL
 * and stored in AppConfig.pageUrl. That URL is saved as a history record tagged 0 under the
 * server's title, and WebViewActivity is opened. Any other status puts the original url in pageUrl
 * and opens Web_ntActivity instead.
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

class MainUrlCallback implements Callback.CacheCallback<String> {

	final MainActivity activity;
	final String url;

	MainUrlCallback(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public boolean onCache(String result) {
		return false;
	}

	@Override
	public void onSuccess(String result) {
		LogUtil.log("onSuccess" + result);

		try {
			JSONObject object = new JSONObject(result);
			if (object.getString("status").equals("y")) {
				JSONObject dataJSONObject = object.getJSONObject("data");

				String urlhead = dataJSONObject.getString("url");
				String qrcode = dataJSONObject.getString("qrcode");
				String title = dataJSONObject.getString("title");
				String key = dataJSONObject.getString("keys");

				StringBuffer sb = new StringBuffer();
				// Example: url "h", keys "k" and qrcode "q" give "h?keys=k&qrcode=q"; the values
				// are appended without URL encoding.
				sb.append(urlhead).append("?").append("keys=").append(key).append("&qrcode=").append(qrcode);

				LogUtil.log(sb.toString());

				// The target URL reaches the next screen through AppConfig.pageUrl.
				AppConfig.pageUrl = sb.toString();

				// 本地数据库保存历史记录
				MyCollection collection = new MyCollection();

				if (url != null) {
					collection.setTitle(title);
					collection.setTag(0);
					// The record keeps the built URL, not the original link, so tapping it later
					// in history (tag 0) opens the resolved page.
					collection.setUrl(AppConfig.pageUrl);
					collection.setTime(System.currentTimeMillis());
				}

				// A failed save is only printed, and the web page still opens.
				try {
					activity.db.save(collection);
				} catch (DbException e) {
					e.printStackTrace();
				}

				activity.startActivity(new Intent(activity, WebViewActivity.class));
			} else {
				AppConfig.pageUrl = url;// 直接打开原链接
				activity.startActivity(new Intent(activity, Web_ntActivity.class));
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
