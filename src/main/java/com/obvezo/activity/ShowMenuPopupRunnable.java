/*
 * When run, shows WebViewActivity's second popup at the bottom of the window, with zero x and y
 * offsets.
 */
package com.obvezo.activity;

import android.view.Gravity;

class ShowMenuPopupRunnable implements Runnable {

	final WebViewActivity activity;

	ShowMenuPopupRunnable(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.popupWindow2.showAtLocation(activity.popupView2, Gravity.BOTTOM, 0, 0);
	}

}
