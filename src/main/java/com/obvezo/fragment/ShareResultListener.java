/*
 * Share-outcome listener for the Umeng share SDK that reports results through toasts on the
 * UserFragment's activity and changes no state.
 */
package com.obvezo.fragment;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Reports each share outcome in a short toast, prefixed by the platform's string form.
 */
class ShareResultListener
implements UMShareListener {
    final UserFragment fragment;

    ShareResultListener(UserFragment userFragment) {
        this.fragment = userFragment;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // Each toast uses getActivity() as its context, so the fragment needs to be attached when
        // the SDK reports back.
        Toast.makeText(this.fragment.getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        Toast.makeText(this.fragment.getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(this.fragment.getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
    }
}
