/*
 * Loads AppConfig.pageUrl once in onCreate into a WebView with no client set, so followed links
 * are handed to the system instead of loading here. The back button finishes the screen, and
 * Web_2Activity inherits all of this.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.obvezo.R;
import com.obvezo.util.AppConfig;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Shows the page in AppConfig.pageUrl, without the rebate check.
 */
@ContentView(R.layout.activity_web_nt)
public class Web_ntActivity extends Activity {

	@ViewInject(R.id.web_nt_web)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		webView.loadUrl(AppConfig.pageUrl);
	}

	@Event(R.id.web_nt_back)
	private void onBack(View v) {
		finish();
	}

}
