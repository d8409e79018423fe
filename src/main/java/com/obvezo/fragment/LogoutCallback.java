/*
 * Handles the server reply to a logout request from UserFragment; on success it resets the
 * fragment's login label and clears the shared AppConfig.loggedIn flag. Cancel, error and finish
 * events are ignored, so a failed request leaves the user shown as logged in.
 */
package com.obvezo.fragment;

import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class LogoutCallback
implements Callback.CacheCallback<String> {
    final UserFragment fragment;

    LogoutCallback(UserFragment userFragment) {
        this.fragment = userFragment;
    }

    @Override
    public boolean onCache(String result) {
        // Returning false declines any cached reply, so the logout is judged only in onSuccess.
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
        LogUtil.log("result" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only status "y" resets the login label, shows a toast and clears
            // AppConfig.loggedIn. Any other status or a parse error changes nothing.
            if (jsonObject.getString("status").equals("y")) {
                this.fragment.loginText.setText("点击登录");
                LogUtil.showToast(this.fragment.getActivity(), "您已退出登录");
                AppConfig.loggedIn = false;
            }
        }
        catch (JSONException e) {
            // A reply that is not JSON, or that lacks a status key, is only logged and changes
            // nothing.
            e.printStackTrace();
        }
    }
}
