/*
 * Click handler that dismisses WebViewActivity's second popup, checking isShowing first so a click
 * while it is hidden does nothing.
 */
package com.obvezo.activity;

import android.view.View;

class DismissSecondPopupIfShowingListener implements View.OnClickListener {

	final WebViewActivity activity;

	DismissSecondPopupIfShowingListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow2.isShowing()) {
			activity.popupWindow2.dismiss();
		}
	}

}
