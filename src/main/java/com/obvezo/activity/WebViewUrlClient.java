/*
 * Watches page navigation in WebViewActivity. A URL beginning with "http" also starts a rebate
 * lookup with a delay of 1000 and then falls back to the default loading decision. Any other
 * scheme returns true, which tells the WebView not to load it.
 */
package com.obvezo.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvezo.util.LogUtil;

class WebViewUrlClient extends WebViewClient {

	final WebViewActivity activity;

	WebViewUrlClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.log("urltest: " + url);

		// The prefix test also matches "https" URLs.
		if (url.startsWith("http")) {
			activity.requestFanli(url, 1000);
			return super.shouldOverrideUrlLoading(view, url);
		} else {
			return true;
		}
	}

}
