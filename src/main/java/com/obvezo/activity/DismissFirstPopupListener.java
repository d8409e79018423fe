/*
 * Click handler that dismisses WebViewActivity's first popup without first checking whether it is
 * showing.
 */
package com.obvezo.activity;

import android.view.View;

class DismissFirstPopupListener implements View.OnClickListener {

	final WebViewActivity activity;

	DismissFirstPopupListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow1.dismiss();
	}

}
