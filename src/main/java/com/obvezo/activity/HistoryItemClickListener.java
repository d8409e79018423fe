/*
 * Routes a tap on a history entry by its tag. Tag 0 puts the stored URL in AppConfig.pageUrl and
 * opens WebViewActivity. Tag 1 re-runs the express query through HistoryActivity.queryExpress. Any
 * other tag is ignored.
 */
package com.obvezo.activity;

import android.content.Intent;
import android.view.View;

import com.obvezo.adapter.MyCollectionAdapter;
import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;

class HistoryItemClickListener implements MyCollectionAdapter.MyCollectionItemClickListener {

	final HistoryActivity activity;

	HistoryItemClickListener(HistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		int tag = activity.collections.get(position).getTag();

		if (tag == 0) {// URL跳转
			String url = activity.collections.get(position).getUrl();
			// The URL reaches WebViewActivity through AppConfig.pageUrl, not the intent.
			AppConfig.pageUrl = url;

			Intent intent = new Intent(activity, WebViewActivity.class);
			activity.startActivity(intent);
		} else if (tag == 1) {// 快递单查询
			String title = activity.collections.get(position).getTitle();
			// 去掉标题前缀"快递单号:"
			String kuaiDiNo = title.substring(5, title.length());
			LogUtil.log("kuaidi " + kuaiDiNo);
			activity.queryExpress(kuaiDiNo);
		}
	}

}
