/*
 * Sets up the back button, binds an adapter over the items list, then posts the stored express
 * number to the tracking endpoint with an MD5 sign; everything else happens when CkdCallback
 * answers. updateHeader only shows imageUrl, companyUrl, companyName and expressNumber, so those
 * four must be set before it is called. items is the same list object that is handed to the
 * adapter.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.R;
import com.obvezo.adapter.CkdAdapter;
import com.obvezo.bean.CkdBean;
import com.obvezo.util.AppConfig;
import com.obvezo.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Parcel detail: queries AppConfig.pendingExpressNo and shows the header and the tracking list,
 * both filled by CkdCallback.
 */
@ContentView(R.layout.activity_ckd)
public class CkdActivity extends Activity {

	@ViewInject(R.id.ckd_back)
	private Button backButton;
	@ViewInject(R.id.ckd_icon)
	private ImageView iconImage;
	@ViewInject(R.id.ckd_courier)
	private TextView courierText;
	@ViewInject(R.id.ckd_title)
	private TextView titleText;
	@ViewInject(R.id.ckd_detail)
	private TextView detailText;
	@ViewInject(R.id.ckd_list)
	private RecyclerView recyclerView;
	// Hidden until CkdCallback shows the time taken of a delivered parcel.
	@ViewInject(R.id.ckd_haoshi)
	TextView haoshiText;

	/**
	 * Created with the activity, so it already exists when onCreate hands it to CkdAdapter.
	 */
	List<CkdBean.DataEntity.ItemEntity> items = new ArrayList<>();
	CkdAdapter adapter;
	String imageUrl;
	String companyUrl;
	String companyName;
	String usedTime;
	String expressNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any injected view is touched: it sets the layout from @ContentView and
		// fills the @ViewInject fields, which stay null until then.
		x.view().inject(this);

		backButton.setOnClickListener(new CkdCloseListener(this));
		adapter = new CkdAdapter(this, items);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		String nu = AppConfig.pendingExpressNo;
		RequestParams params = new RequestParams("http://api.scan.example/scan/kuaidi");
		params.addBodyParameter("kdnum", nu);
		// The sign is the MD5 of kdnum=<number>&key=<key>; if pendingExpressNo was never set, the
		// string holds the text null.
		String sign = "kdnum=" + nu + "&key=YOUR_APP_KEY";
		params.addBodyParameter("sign", AppUtils.md5(sign));
		x.http().post(params, new CkdCallback(this));
	}

	/**
	 * Reads fields only and makes no request, so call it after they are set and on the main
	 * thread, since it touches views.
	 */
	void updateHeader() {
		x.image().bind(iconImage, imageUrl);
		courierText.setText(companyUrl);
		titleText.setText(companyName);
		detailText.setText(expressNumber);
	}

}
