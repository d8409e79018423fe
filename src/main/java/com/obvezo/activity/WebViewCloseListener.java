/*
 * Closes WebViewActivity through finish when the view carrying this listener is clicked.
 */
package com.obvezo.activity;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {

	final WebViewActivity activity;

	WebViewCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
