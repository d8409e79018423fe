/*
 * Closes HistoryActivity through finish when the view carrying this listener is clicked.
 */
package com.obvezo.activity;

import android.view.View;

class HistoryCloseListener implements View.OnClickListener {

	final HistoryActivity activity;

	HistoryCloseListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
