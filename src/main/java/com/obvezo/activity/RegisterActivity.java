/*
 * Mirrors LoginActivity: same preferences file, same password toggle and the same signed post,
 * here sent to the register endpoint and with no progress dialog. The protocol link is a plain GET
 * through HttpFetcher, so RegisterProtocolCallback runs on the main thread.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvezo.R;
import com.obvezo.util.HttpFetcher;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Registers a phone and password; RegisterCallback keeps the token and opens MainActivity. The
 * protocol link opens ProtocolActivity through RegisterProtocolCallback.
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends Activity {

	@ViewInject(R.id.register_phone)
	private EditText phoneEdit;
	@ViewInject(R.id.register_password)
	private EditText passwordEdit;
	@ViewInject(R.id.register_clear)
	Button clearPhoneView;
	@ViewInject(R.id.register_see)
	Button seePasswordView;

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);

		// Shared with LoginActivity through the same file name.
		prefs = getSharedPreferences("chaojisousuo", Context.MODE_PRIVATE);

		phoneEdit.setOnFocusChangeListener(new RegisterFirstFieldFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new RegisterSecondFieldFocusListener(this));
	}

	@Event(value = {R.id.register_back, R.id.register_clear, R.id.register_see, R.id.register_submit, R.id.register_protocol})
	private void setEvent(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.register_clear:
			phoneEdit.setText("");
			break;
		case R.id.register_see:
			LoginActivity.togglePassword(passwordEdit);
			break;
		case R.id.register_submit:
			register();
			break;
		case R.id.register_protocol:
			// No sign and no body: HttpFetcher only issues a GET, and its errors arrive in the
			// callback's onError as text.
			HttpFetcher.fetch("http://api.scan.example/index/protocol", new RegisterProtocolCallback(this));
			break;
		}
	}

	/**
	 * The field texts are posted exactly as typed, with no trimming or checks on this screen.
	 */
	private void register() {
		LoginActivity.postAccount("http://api.scan.example/user/register", phoneEdit.getText().toString(),
				passwordEdit.getText().toString(), new RegisterCallback(this));
	}

}
