/*
 * Shows one of three fragments in main_content and replaces the current one on each tab tap. It
 * also receives the scanner's result for MainFragment: text starting with http is posted to the
 * url endpoint and anything else to the express endpoint, each with an MD5 sign. Each callback
 * gets the activity and the scanned text.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvezo.R;
import com.obvezo.fragment.HistoryFragment;
import com.obvezo.fragment.MainFragment;
import com.obvezo.fragment.UserFragment;
import com.obvezo.util.AppUtils;
import com.obvezo.zbar.client.CaptureActivity;

import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * The home frame: three tabs (home, history, user page) and the handling of a scan result.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends Activity {

	// MainUrlCallback and MainExpressCallback save history entries with it.
	DbManager db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		// Opened once per activity from the application's DaoConfig.
		db = x.getDb(((MyApplication) getApplication()).getDaoConfig());

		// After recreation the fragment manager restores the shown fragment itself; adding one
		// here again would replace it with the home tab.
		if (savedInstanceState == null) {
			showFragment(new MainFragment());
		}
	}

	@Event({ R.id.main_tab_home, R.id.main_tab_history, R.id.main_tab_user })
	private void onTabClick(View view) {
		switch (view.getId()) {
		case R.id.main_tab_home:
			showFragment(new MainFragment());
			break;
		case R.id.main_tab_history:
			showFragment(new HistoryFragment());
			break;
		case R.id.main_tab_user:
			showFragment(new UserFragment());
			break;
		}
	}

	private void showFragment(Fragment fragment) {
		// No back stack entry is added, so Back leaves the activity instead of stepping through
		// tabs, and every tap creates a new fragment.
		getFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}

	// MainFragment starts the scanner from this activity, so its result arrives here.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan comes back without RESULT_OK and is ignored.
		if (requestCode == MainFragment.CAPTURE_REQUEST_CODE && resultCode == RESULT_OK) {
			String text = data.getStringExtra(CaptureActivity.EXTRA_RESULT);
			if (text.startsWith("http")) {
				RequestParams params = new RequestParams("http://api.scan.example/scan/url");
				params.addBodyParameter("url", text);
				String sign = "url=" + text + "&key=YOUR_APP_KEY";
				params.addBodyParameter("sign", AppUtils.md5(sign));
				x.http().post(params, new MainUrlCallback(this, text));
			} else {
				RequestParams params = new RequestParams("http://api.scan.example/scan/kuaidi");
				params.addBodyParameter("kdnum", text);
				String sign = "kdnum=" + text + "&key=YOUR_APP_KEY";
				params.addBodyParameter("sign", AppUtils.md5(sign));
				x.http().post(params, new MainExpressCallback(this, text));
			}
		}
	}

}
