/*
 * Hosts UserFragment in user_content and adds it only on first creation, because after recreation
 * the fragment manager restores it.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obvezo.R;
import com.obvezo.fragment.UserFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * Shows the user page on its own (opened after a login).
 */
@ContentView(R.layout.activity_user)
public class UserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().replace(R.id.user_content, new UserFragment()).commit();
		}
	}

}
