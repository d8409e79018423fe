/*
 * Click handler that dismisses WebViewActivity's first popup, checking isShowing first so a click
 * while it is hidden does nothing.
 */
package com.obvezo.activity;

import android.view.View;

class DismissFirstPopupIfShowingListener implements View.OnClickListener {

	final WebViewActivity activity;

	DismissFirstPopupIfShowingListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow1.isShowing()) {
			activity.popupWindow1.dismiss();
		}
	}

}
