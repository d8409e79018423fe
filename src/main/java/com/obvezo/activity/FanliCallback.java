/*
 * Handles the rebate lookup response for one page URL in WebViewActivity. On status "y" it clears
 * activity.items, records url as fanliUrl and branches on data.has_fanli. For "y" it sets state 2,
 * stores msg, rebuilds the items from data.item, refreshes the adapter and schedules the rebate
 * popup after delay. Any other value sets state 1 and schedules the no-rebate popup. The url and
 * delay are fixed at construction, so each request needs its own instance.
 */
package com.obvezo.activity;

import com.obvezo.bean.FanliBean;
import com.obvezo.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class FanliCallback implements Callback.CacheCallback<String> {

	final WebViewActivity activity;
	final String url;
	final int delay;

	FanliCallback(WebViewActivity activity, String url, int delay) {
		this.activity = activity;
		this.url = url;
		this.delay = delay;
	}

	@Override
	public boolean onCache(String result) {
		return false;
	}

	@Override
	public void onSuccess(String result) {
		LogUtil.log("webview : " + result);

		try {
			JSONObject object = new JSONObject(result);
			// Any status other than "y" leaves the list, state and message untouched.
			if (object.getString("status").equals("y")) {

				JSONObject dataJSONObject = object.getJSONObject("data");

				// 清空列表
				activity.items.clear();

				if (dataJSONObject.getString("has_fanli").equals("y")) {// 有返利

					activity.fanliUrl = url;
					// State 2 marks a page with rebates; the else branch uses 1 for a page without
					// them.
					activity.state = 2;

					// Keeps the server's msg text in activity.fanliMsg, which ShowPopupRunnable
					// later styles.
					activity.fanliMsg = dataJSONObject.getString("msg");

					JSONArray contentJsonArray = dataJSONObject
							.getJSONArray("item");
					for (int i = 0; i < contentJsonArray.length(); i++) {
						FanliBean.DataEntity.ItemEntity itemEntity = new FanliBean.DataEntity.ItemEntity();

						JSONObject cItemJsonObject = (JSONObject) contentJsonArray
								.get(i);

						itemEntity.setJfb(cItemJsonObject.getString("jfb"));
						itemEntity.setLogo(cItemJsonObject.getString("logo"));
						itemEntity.setPrice(cItemJsonObject.getString("price"));
						itemEntity.setTitle(cItemJsonObject.getString("title"));
						itemEntity.setKeys(cItemJsonObject.getString("keys"));
						itemEntity.setUrl(cItemJsonObject.getString("url"));

						activity.items.add(itemEntity);
					}
					// The adapter gets the list and is notified only once the loop has built it
					// completely, so the view redraws once.
					activity.adapter.setItems(activity.items);
					activity.adapter.notifyDataSetChanged();

					// The popup is scheduled after the list is filled, so it shows the current
					// items.
					activity.postShowFanliPopup(delay);
				} else { // 无返利
					activity.fanliUrl = url;
					activity.state = 1;

					activity.postShowNoFanliPopup(delay);
				}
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
