/*
 * Compares the app's version with the one the server reports. It then either shows UserFragment's
 * prepared updateDialog or a toast saying the app is current. The comparison is plain string
 * equality, so any difference, older or newer, counts as an update.
 */
package com.obvezo.fragment;

import android.widget.Toast;

import com.obvezo.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

class VersionCheckCallback
implements Callback.CacheCallback<String> {
    /**
     * Version string of the running app, supplied by the caller and compared as text.
     */
    final String currentVersion;
    final UserFragment userFragment;

    VersionCheckCallback(UserFragment userFragment, String currentVersion) {
        this.userFragment = userFragment;
        this.currentVersion = currentVersion;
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
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals("y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Only the first element of data is read; an empty array throws and is logged,
                    // so neither the dialog nor the toast appears. For example, server "1.2"
                    // against current "1.2.0" differ and open the update dialog.
                    String serverVersion = jsonArray.getJSONObject(0).getString("android_ver");
                    LogUtil.log("ver:" + serverVersion);
                    if (!serverVersion.equals(this.currentVersion)) {
                        this.userFragment.updateDialog.show();
                        return;
                    }
                    Toast.makeText(this.userFragment.getActivity(), "亲,当前已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
