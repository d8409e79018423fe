/*
 * Keeps one list of history rows and swaps it per tab. showTab queries the shared database for one
 * tag, hands the result to the adapter and toggles the empty view and the tab colors. onCreate
 * opens the database through the application's DaoConfig, and must do so before showTab(0), which
 * is why that call comes last. queryExpress posts a signed tracking request for a number and
 * leaves the answer to KuaidiCallback.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvezo.R;
import com.obvezo.adapter.MyCollectionAdapter;
import com.obvezo.bean.MyCollection;
import com.obvezo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The user page's history: the same two lists as HistoryFragment ("good" = tag 0, "kuaidi" =
 * tag 1), newest first, 24 at most.
 */
@ContentView(R.layout.activity_history)
public class HistoryActivity extends Activity {

	@ViewInject(R.id.history_back)
	private Button backButton;
	@ViewInject(R.id.fragment_history_recycle)
	private RecyclerView recyclerView;
	@ViewInject(R.id.activity_history_nojilu)
	private LinearLayout emptyLayout;
	@ViewInject(R.id.activity_history_tab_good)
	private TextView goodTab;
	@ViewInject(R.id.activity_history_tab_kuaidi)
	private TextView kuaidiTab;

	private DbManager dbManager;
	private MyCollectionAdapter adapter;
	// The rows shown; HistoryItemClickListener reads the clicked entry from it.
	List<MyCollection> collections = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);

		backButton.setOnClickListener(new HistoryCloseListener(this));
		// Same DaoConfig as every other screen, so this reads the rows that MainActivity's
		// callbacks save.
		dbManager = x.getDb(((MyApplication) getApplication()).getDaoConfig());
		adapter = new MyCollectionAdapter(this, collections);
		adapter.setItemClickListener(new HistoryItemClickListener(this));
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		showTab(0);
	}

	@Event({ R.id.activity_history_tab_good, R.id.activity_history_tab_kuaidi })
	private void onTabClick(View view) {
		// Any id other than the good tab maps to tag 1, so only these two views may be routed
		// here.
		showTab(view.getId() == R.id.activity_history_tab_good ? 0 : 1);
	}

	// Lists the entries of a tag and marks its tab as selected.
	private void showTab(int tag) {
		try {
			// orderBy with true sorts descending on time; with 30 rows of a tag, only the 24
			// newest are listed.
			collections = dbManager.selector(MyCollection.class).where("tag", "=", tag).orderBy("time", true).limit(24).findAll();
		} catch (DbException e) {
			// A failed query shows the empty view instead of keeping the rows of the other tab.
			e.printStackTrace();
			collections = new ArrayList<>();
		}
		// The field now points at a different list, so the adapter is handed it explicitly.
		adapter.setCollections(collections);
		boolean empty = collections.isEmpty();
		emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);

		// The selected tab gets blue text and the background without _2, the other tab white text
		// and the _2 background; for tag 1 each pair swaps.
		int blue = Color.rgb(29, 130, 210);
		int white = Color.rgb(255, 255, 255);
		goodTab.setTextColor(tag == 0 ? blue : white);
		kuaidiTab.setTextColor(tag == 0 ? white : blue);
		goodTab.setBackgroundResource(tag == 0 ? R.drawable.bg_his_left : R.drawable.bg_his_left_2);
		kuaidiTab.setBackgroundResource(tag == 0 ? R.drawable.bg_his_right : R.drawable.bg_his_right_2);
	}

	/**
	 * Same signed tracking request as CkdActivity's, but the number comes from the caller, and
	 * KuaidiCallback receives the number alongside the reply.
	 */
	void queryExpress(String number) {
		RequestParams params = new RequestParams("http://api.scan.example/scan/kuaidi");
		params.addBodyParameter("kdnum", number);
		String sign = "kdnum=" + number + "&key=YOUR_APP_KEY";
		params.addBodyParameter("sign", AppUtils.md5(sign));
		x.http().post(params, new KuaidiCallback(this, number));
	}

}
