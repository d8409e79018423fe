/*
 * Ends the welcome flow. It stores isFirst as false in the activity's preferences so later
 * launches skip the pages, then opens LeadActivity and finishes the welcome screen.
 */
package com.obvezo.activity;

import android.content.Intent;
import android.view.View;

class WelcomeFinishListener implements View.OnClickListener {

	final WeclomeActivity activity;

	WelcomeFinishListener(WeclomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// commit writes synchronously, so the flag is saved before LeadActivity starts.
		activity.preferences.edit().putBoolean("isFirst", false).commit();

		Intent intent = new Intent(activity, LeadActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
