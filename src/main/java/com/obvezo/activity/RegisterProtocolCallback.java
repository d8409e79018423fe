/*
 * Receives the registration agreement through HttpFetcher. On status "y" it puts data.title and
 * data.info into AppConfig.pageTitle and pageText and opens ProtocolActivity. Any other status, a
 * parse failure or a fetch error leaves the screen as it is.
 */
package com.obvezo.activity;

import android.content.Intent;

import com.obvezo.util.AppConfig;
import com.obvezo.util.HttpFetcher;
import com.obvezo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterProtocolCallback implements HttpFetcher.Callback2 {

	final RegisterActivity activity;

	RegisterProtocolCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		LogUtil.log(result);
		try {
			JSONObject object = new JSONObject(result);
			if (object.getString("status").equals("y")) {
				JSONObject dataJSONObject = object.getJSONObject("data");
				// The text reaches ProtocolActivity through these globals, so both are set before
				// that activity starts.
				AppConfig.pageTitle = dataJSONObject
						.getString("title");
				AppConfig.pageText = dataJSONObject
						.getString("info");
				Intent intent = new Intent(activity, ProtocolActivity.class);
				activity.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String error) {
	}

}
