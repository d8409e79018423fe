/*
 * When a rebate item is tapped, this builds its target URL from the item's url, keys and qrcode
 * and stores it in AppConfig.pageUrl. It then hides the first popup's content view and opens
 * Web_ntActivity.
 */
package com.obvezo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;

class WebViewItemClickListener implements AdapterView.OnItemClickListener {

	final WebViewActivity activity;

	WebViewItemClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String urlhead = activity.items.get(position).getUrl();
		String key = activity.items.get(position).getKeys();
		String qrcode = activity.items.get(position).getQrcode();

		StringBuffer sb = new StringBuffer();
		// Same shape as in MainUrlCallback: "h", "k" and "q" give "h?keys=k&qrcode=q", with no URL
		// encoding.
		sb.append(urlhead).append("?").append("keys=").append(key).append("&qrcode=").append(qrcode);

		LogUtil.log(sb.toString());

		AppConfig.pageUrl = sb.toString();

		// Only the popup's content view is hidden; the popup window itself is not dismissed here.
		activity.popupView1.setVisibility(View.GONE);
		activity.startActivity(new Intent(activity, Web_ntActivity.class));
	}

}
