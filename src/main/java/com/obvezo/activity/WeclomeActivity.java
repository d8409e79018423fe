/*
 * Shows a welcome screen on first run. onCreate reads the isFirst flag from the "chaojisousuo"
 * preferences, which defaults to true. On first run it shows a pager of three full-screen images
 * whose last page moves on when tapped. Otherwise it opens LeadActivity at once and finishes.
 * Injection must run before setupPages, because viewPager is filled by x.view().inject. Analytics
 * sessions are reported in onResume and onPause.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvezo.R;
import com.obvezo.adapter.WelcomeAdapter;
import com.obvezo.util.ActivityStack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WeclomeActivity extends Activity {

	@ViewInject(R.id.welcome_viewpager)
	private ViewPager viewPager;

	private ArrayList<ImageView> imageViews;
	private WelcomeAdapter adapter;

	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered before the branch, so the activity is added even when it finishes right away.
		ActivityStack.activities.add(this);

		preferences = getSharedPreferences("chaojisousuo", Context.MODE_PRIVATE);
		boolean isFirst = preferences.getBoolean("isFirst", true);
		if (isFirst) {
			setContentView(R.layout.activity_welcome);
			x.view().inject(this);

			setupPages();
		} else {
			Intent intent = new Intent(this, LeadActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void setupPages() {
		int[] array = new int[] { R.mipmap.ydy1, R.mipmap.ydy2, R.mipmap.ydy3 };

		imageViews = new ArrayList<>();
		for (int i = 0; i < array.length; i++) {
			ImageView imageView = new ImageView(this);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(param);

			// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(array[i]);
			imageViews.add(imageView);
		}

		adapter = new WelcomeAdapter(imageViews);
		viewPager.setAdapter(adapter);

		// With three images, the last index is 2. Only that page gets the click listener, so the
		// earlier pages have to be swiped past.
		ImageView lastImageView = imageViews.get(imageViews.size() - 1);
		lastImageView.setOnClickListener(new WelcomeFinishListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
