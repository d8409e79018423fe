/*
 * Closes ProtocolActivity through finish when the view carrying this listener is clicked.
 */
package com.obvezo.activity;

import android.view.View;

class ProtocolCloseListener implements View.OnClickListener {

	final ProtocolActivity activity;

	ProtocolCloseListener(ProtocolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
