/*
 * Handles the server reply to an express-number lookup started from HistoryFragment. A reply with
 * status "y" and a non-empty data.item array stores the queried number in
 * AppConfig.pendingExpressNo and then opens CkdActivity, which receives no extras. An empty array
 * or any other status shows a toast instead. Cancel, error and finish events are ignored, so a
 * failed request gives the user no feedback.
 */
package com.obvezo.fragment;

import android.content.Intent;

import com.obvezo.activity.CkdActivity;
import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class ExpressQueryCallback
implements Callback.CacheCallback<String> {
    /**
     * Number that was queried; it is copied into shared state only when the lookup finds items.
     */
    final String orderNo;
    final HistoryFragment historyFragment;

    ExpressQueryCallback(HistoryFragment historyFragment, String orderNo) {
        this.historyFragment = historyFragment;
        this.orderNo = orderNo;
    }

    @Override
    public boolean onCache(String result) {
        return false;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(String result) {
        LogUtil.log(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("y")) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("item");
                if (jsonArray.length() != 0) {
                    AppConfig.pendingExpressNo = this.orderNo;
                    this.historyFragment.startActivity(new Intent(this.historyFragment.getActivity(), CkdActivity.class));
                    return;
                }
                LogUtil.showToast(this.historyFragment.getActivity(), "该快递单号无效");
                return;
            }
            // Any status other than "y" shows the server's error text; a reply without an error
            // key throws here and is only logged.
            LogUtil.showToast(this.historyFragment.getActivity(), jsonObject.getString("error"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
