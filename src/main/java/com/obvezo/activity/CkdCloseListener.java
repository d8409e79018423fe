/*
 * Closes CkdActivity by calling finish when the view carrying this listener is clicked.
 */
package com.obvezo.activity;

import android.view.View;

class CkdCloseListener implements View.OnClickListener {

	final CkdActivity activity;

	CkdCloseListener(CkdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
