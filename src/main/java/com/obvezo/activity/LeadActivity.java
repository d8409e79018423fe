/*
 * Inflates the logo layout, then at once starts MainActivity and finishes, so Back from
 * MainActivity never returns here.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvezo.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * Start screen after the guide: shows the logo and moves on to MainActivity.
 */
@ContentView(R.layout.activity_lead)
public class LeadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);

		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

}
