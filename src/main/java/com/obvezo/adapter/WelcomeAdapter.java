/*
 * Pages through a fixed list of prebuilt ImageViews and uses each view itself as the page key.
 */
package com.obvezo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class WelcomeAdapter extends PagerAdapter {
	private List<ImageView> imageViews;
	public WelcomeAdapter(List<ImageView> imageViews){
		this.imageViews = imageViews;
	}
	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view as the key, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must remove a page before its position
		// is shown again.
		container.addView(imageViews.get(position));
		return imageViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(imageViews.get(position));
	}
}
