/*
 * When the second login field gains focus, this empties it and shows the see icon; losing focus
 * changes nothing, so the icon stays visible.
 */
package com.obvezo.activity;

import android.view.View;
import android.widget.EditText;

class LoginSecondFieldFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	LoginSecondFieldFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((EditText) v).setText("");
			activity.seeIcon.setVisibility(View.VISIBLE);
		}
	}

}
