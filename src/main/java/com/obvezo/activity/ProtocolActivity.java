/*
 * Reads the page title and text from AppConfig once in onCreate and shows them, with a back button
 * that closes the screen.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.obvezo.R;
import com.obvezo.util.AppConfig;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Shows the user protocol whose title and text RegisterProtocolCallback put in AppConfig.
 */
@ContentView(R.layout.activity_protocol)
public class ProtocolActivity extends Activity {

	@ViewInject(R.id.protocol_back)
	private Button backButton;
	@ViewInject(R.id.protocol_title)
	private TextView titleView;
	@ViewInject(R.id.protocol_text)
	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);

		backButton.setOnClickListener(new ProtocolCloseListener(this));
		// A later change to AppConfig does not reach a screen that is already open; a null value
		// shows as empty text.
		titleView.setText(AppConfig.pageTitle);
		textView.setText(AppConfig.pageText);
	}

}
