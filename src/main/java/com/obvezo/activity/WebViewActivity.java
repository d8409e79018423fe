/*
 * Loads AppConfig.pageUrl in a WebView and, alongside it, posts the same url to the rebate
 * endpoint with an MD5 sign. FanliCallback gets the url and a delay and decides which popup to
 * show. The two post methods schedule that popup on the main-thread handler after that many
 * milliseconds. Both popups are built once in initPopups, before anything can show them, and the
 * first popup's list is backed by items through FanliAdapter.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvezo.R;
import com.obvezo.adapter.FanliAdapter;
import com.obvezo.bean.FanliBean;
import com.obvezo.util.AppConfig;
import com.obvezo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Shows the page in AppConfig.pageUrl and checks it, and every http link followed in it, for rebates:
 * the first popup lists them, the second says there are none.
 */
@ContentView(R.layout.activity_webview)
public class WebViewActivity extends Activity {

	@ViewInject(R.id.webview_back)
	private Button backButton;
	@ViewInject(R.id.webview_title)
	private TextView titleView;
	@ViewInject(R.id.webview_logo)
	private ImageView logoView;
	@ViewInject(R.id.webview_web)
	private WebView webView;

	/**
	 * The list behind FanliAdapter; it is created in initPopups, so it is null before that.
	 */
	List<FanliBean.DataEntity.ItemEntity> items;
	FanliAdapter adapter;
	// The server's msg, set by FanliCallback: the first popup's title.
	String fanliMsg;
	String fanliUrl;
	int state;

	PopupWindow popupWindow1, popupWindow2;
	View popupView1, popupView2;
	TextView popupTitleView;

	/**
	 * Created on the main thread together with the activity, so delayed popups run there too.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);

		backButton.setOnClickListener(new WebViewCloseListener(this));
		titleView.setText(AppConfig.pageTitle);
		// pageType 1 marks a shop from the home grid, whose logo url is in pageLogo.
		if (AppConfig.pageType == 1) {
			x.image().bind(logoView, AppConfig.pageLogo);
		}

		// Must come before loadUrl and requestFanli, because their callbacks use the popups and
		// the adapter.
		initPopups();

		webView.setWebViewClient(new WebViewUrlClient(this));
		webView.loadUrl(AppConfig.pageUrl);
		// The first check waits 1000 ms before its popup appears; the delay is carried to
		// FanliCallback.
		requestFanli(AppConfig.pageUrl, 1000);
	}

	private void initPopups() {
		LayoutInflater inflater = LayoutInflater.from(this);

		items = new ArrayList<>();
		adapter = new FanliAdapter(this, items);

		// Inflated with no parent, so the root's own layout params are dropped; newPopup sets the
		// size instead.
		popupView1 = inflater.inflate(R.layout.popup_fanli, null);
		popupTitleView = popupView1.findViewById(R.id.popup_fanli_title);
		ListView listView = popupView1.findViewById(R.id.popup_fanli_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WebViewItemClickListener(this));
		popupView1.findViewById(R.id.popup_fanli_close).setOnClickListener(new DismissFirstPopupListener(this));
		// A tap anywhere on the popup's own background closes it, as the close button does.
		popupView1.setOnClickListener(new DismissFirstPopupIfShowingListener(this));
		popupWindow1 = newPopup(popupView1);

		popupView2 = inflater.inflate(R.layout.popup_nofanli, null);
		popupView2.findViewById(R.id.popup_nofanli_close).setOnClickListener(new DismissSecondPopupListener(this));
		popupView2.setOnClickListener(new DismissSecondPopupIfShowingListener(this));
		popupWindow2 = newPopup(popupView2);
	}

	// Built as UserFragment builds its popups.
	private PopupWindow newPopup(View content) {
		PopupWindow popup = new PopupWindow(this);
		popup.setContentView(content);
		popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// On older platform versions a PopupWindow closes on an outside touch or Back only when it
		// has a non-null background.
		popup.setBackgroundDrawable(new BitmapDrawable());
		return popup;
	}

	/**
	 * Each call is its own POST; a url checked twice is posted twice.
	 */
	void requestFanli(String url, int delay) {
		RequestParams params = new RequestParams("http://api.scan.example/scan/fanli");
		params.addBodyParameter("url", url);
		String sign = "url=" + url + "&key=YOUR_APP_KEY";
		params.addBodyParameter("sign", AppUtils.md5(sign));
		x.http().post(params, new FanliCallback(this, url, delay));
	}

	/**
	 * delay is in milliseconds; ShowPopupRunnable runs on the main thread once it has elapsed.
	 */
	void postShowFanliPopup(int delay) {
		handler.postDelayed(new ShowPopupRunnable(this), delay);
	}

	/**
	 * Same as above for the second popup, through ShowMenuPopupRunnable.
	 */
	void postShowNoFanliPopup(int delay) {
		handler.postDelayed(new ShowMenuPopupRunnable(this), delay);
	}

}
