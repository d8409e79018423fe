/*
 * Click handler for the history list that branches on the tag of the clicked row. Tag 0 stores the
 * row's URL in AppConfig.pageUrl and opens WebViewActivity. Tag 1 strips the first five characters
 * of the row's title and passes the rest to the fragment's queryExpress. Other tags do nothing.
 */
package com.obvezo.fragment;

import android.content.Intent;
import android.view.View;

import com.obvezo.activity.WebViewActivity;
import com.obvezo.adapter.MyCollectionAdapter;
import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;

class HistoryItemClickListener implements MyCollectionAdapter.MyCollectionItemClickListener
{
	final HistoryFragment fragment;

	HistoryItemClickListener(HistoryFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position)
	{
		// The position indexes fragment.collections, the last query result, which lines up with
		// what the adapter shows.
		int tag = fragment.collections.get(position).getTag();
		LogUtil.log("tilte: "+tag);

		if(tag == 0){
			AppConfig.pageUrl = fragment.collections.get(position).getUrl();
			Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
			fragment.startActivity(intent);
		}else if(tag == 1){
			String title = fragment.collections.get(position).getTitle();
			// Example: a 15-character title yields its last 10 characters as the number sent to
			// queryExpress.
			String kuaidi = title.substring(5, title.length());
			LogUtil.log("kuaidi "+kuaidi);
			fragment.queryExpress(kuaidi);
		}
	}
}
