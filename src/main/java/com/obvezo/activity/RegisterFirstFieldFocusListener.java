/*
 * When the phone field gains focus, this empties it and shows the clear-phone view; losing focus
 * leaves the text and view unchanged.
 */
package com.obvezo.activity;

import android.view.View;
import android.widget.EditText;

class RegisterFirstFieldFocusListener implements View.OnFocusChangeListener {

	final RegisterActivity activity;

	RegisterFirstFieldFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			((EditText) view).setText("");
			activity.clearPhoneView.setVisibility(View.VISIBLE);
		}
	}

}
