/*
 * Builds the form, opens the app's preferences and a progress dialog, then routes every button
 * through one @Event switch. Submitting shows the dialog and posts phone and password through
 * postAccount; what follows belongs to LoginCallback, which receives this activity. Both static
 * helpers are shared with RegisterActivity, so a change to either affects both screens.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvezo.R;
import com.obvezo.util.AppUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Logs in with phone and password; LoginCallback keeps the token and opens UserActivity.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends Activity {

	@ViewInject(R.id.login_phone)
	private EditText phoneEdit;
	@ViewInject(R.id.login_password)
	private EditText passwordEdit;
	@ViewInject(R.id.login_clear)
	Button clearIcon;
	@ViewInject(R.id.login_see)
	Button seeIcon;

	ProgressDialog progressDialog;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);

		// Same preferences file name as RegisterActivity, so both screens read and write one
		// store.
		prefs = getSharedPreferences("chaojisousuo", Context.MODE_PRIVATE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("登录中...");

		// The focus listeners receive the activity itself, so they can reach its package-private
		// fields.
		phoneEdit.setOnFocusChangeListener(new LoginFirstFieldFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new LoginSecondFieldFocusListener(this));
	}

	@Event(value = {R.id.login_back, R.id.login_clear, R.id.login_see, R.id.login_submit, R.id.login_register})
	private void setEvent(View v) {
		// Ids not listed in the annotation never arrive here, so the switch needs no default.
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login_clear:
			phoneEdit.setText("");
			break;
		case R.id.login_see:
			togglePassword(passwordEdit);
			break;
		case R.id.login_submit:
			login();
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		}
	}

	// Shows the password when hidden and hides it when shown; the register screen uses it too.
	static void togglePassword(EditText passwordEdit) {
		// Any method other than PasswordTransformationMethod counts as shown, so a field that
		// starts with none switches to hidden first.
		if (passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod) {
			passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Changing the transformation moves the cursor, so it is put back after the last
		// character.
		passwordEdit.setSelection(passwordEdit.length());
	}

	private void login() {
		// Shown before the request starts, because the post returns at once and the reply comes
		// later through the callback.
		progressDialog.show();
		postAccount("http://api.scan.example/user/login", phoneEdit.getText().toString(),
				passwordEdit.getText().toString(), new LoginCallback(this));
	}

	// Posts phone and password with their sign; the register screen uses it too. The params hold
	// the password, so they are not logged.
	static void postAccount(String url, String phone, String password, Callback.CommonCallback<String> callback) {
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", password);
		// The signed string joins phone, password and key in this order; changing the order or the
		// separators changes the MD5, and the sign no longer matches.
		String sign = "phone=" + phone + "&password=" + password + "&key=YOUR_APP_KEY";
		params.addBodyParameter("sign", AppUtils.md5(sign));
		x.http().post(params, callback);
	}

}
