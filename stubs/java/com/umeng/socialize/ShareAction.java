/* Stand-in for the Umeng share SDK's ShareAction, written for this project: it shares nothing and reports every share as done. */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    /** Tells the listener (if any) the share went through. */
    public void share() {
        // Reports success at once and sends nothing, unlike the Umeng SDK, which hands the content
        // to the platform's app.
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
