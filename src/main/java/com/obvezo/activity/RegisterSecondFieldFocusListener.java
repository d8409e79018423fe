/*
 * When the password field gains focus, this empties it and shows the see-password view; losing
 * focus changes nothing, so the view stays visible.
 */
package com.obvezo.activity;

import android.view.View;
import android.widget.EditText;

class RegisterSecondFieldFocusListener implements View.OnFocusChangeListener {

	final RegisterActivity activity;

	RegisterSecondFieldFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			((EditText) v).setText("");
			activity.seePasswordView.setVisibility(View.VISIBLE);
		}
	}

}
