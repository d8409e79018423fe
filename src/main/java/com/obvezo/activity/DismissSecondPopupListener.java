/*
 * Click handler that dismisses WebViewActivity's second popup without first checking whether it is
 * showing.
 */
package com.obvezo.activity;

import android.view.View;

class DismissSecondPopupListener implements View.OnClickListener {

	final WebViewActivity activity;

	DismissSecondPopupListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow2.dismiss();
	}

}
