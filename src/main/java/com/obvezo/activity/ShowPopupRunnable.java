package com.obvezo.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

/**
 * Shows the first popup at the bottom, with activity.fanliMsg as its title.
 */
class ShowPopupRunnable implements Runnable {

	final WebViewActivity activity;

	ShowPopupRunnable(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.popupWindow1.showAtLocation(activity.popupView1, Gravity.BOTTOM, 0, 0);

		activity.popupView1.requestFocus();// pop内容

		SpannableStringBuilder styledString = new SpannableStringBuilder(activity.fanliMsg);
		// The span covers index 7 only, so the message needs at least 8 characters or setSpan throws.
		styledString.setSpan(new ForegroundColorSpan(Color.rgb(0x3e, 0x82, 0xcc)), 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 第8个字符显示为蓝色

		activity.popupTitleView.setText(styledString);
	}

}
