/*
 * When a login field gains focus, this empties it and shows the clear icon; losing focus leaves
 * the text and icon unchanged.
 */
package com.obvezo.activity;

import android.view.View;
import android.widget.EditText;

class LoginFirstFieldFocusListener implements View.OnFocusChangeListener {

	final LoginActivity activity;

	LoginFirstFieldFocusListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((EditText) v).setText("");
			activity.clearIcon.setVisibility(View.VISIBLE);
		}
	}

}
