/*
 * Handles the reply that supplies UserFragment's recommend QR code. With status "y" it stores
 * data.link as the fragment's shareUrl and data.src as qrImageUrl. It then loads the image into
 * ewmImage with xUtils and makes recommendLayout visible; any other status shows the server's
 * error text.
 */
package com.obvezo.fragment;

import android.view.View;

import com.obvezo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

class UserBannerCallback
implements Callback.CommonCallback<String> {
    final UserFragment fragment;

    UserBannerCallback(UserFragment userFragment) {
        this.fragment = userFragment;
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
                JSONObject data = jsonObject.getJSONObject("data");
                String qrSrc = data.getString("src");
                // Both src and link are read before any fragment field changes, so a reply missing
                // either key leaves the fragment as it was.
                this.fragment.shareUrl = data.getString("link");
                LogUtil.log(qrSrc);
                // Kept in the fragment, not in AppConfig.pageUrl, which other screens set before
                // starting activities.
                this.fragment.qrImageUrl = qrSrc;
                x.image().bind(this.fragment.ewmImage, qrSrc);
                // The layout is made visible only here, so after an error reply it keeps whatever
                // visibility it had.
                this.fragment.recommendLayout.setVisibility(View.VISIBLE);
                return;
            }
            LogUtil.showToast(this.fragment.getActivity(), jsonObject.getString("error"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
