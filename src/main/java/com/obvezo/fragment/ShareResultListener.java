package com.obvezo.fragment;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;

/**
 * Reports each share outcome in a short toast (duration 0 is Toast.LENGTH_SHORT), prefixed by
 * share_MEDIA's string form.
 */
class ShareResultListener
implements UMShareListener {
    final UserFragment fragment;

    ShareResultListener(UserFragment userFragment) {
        this.fragment = userFragment;
    }

    @Override
    public void onCancel(com.umeng.socialize.c.a share_MEDIA) {
        Toast.makeText(this.fragment.getActivity(), share_MEDIA + " 分享取消了", 0).show();
    }

    @Override
    public void onError(com.umeng.socialize.c.a share_MEDIA, Throwable throwable) {
        Toast.makeText(this.fragment.getActivity(), share_MEDIA + " 分享失败啦", 0).show();
    }

    @Override
    public void onResult(com.umeng.socialize.c.a share_MEDIA) {
        Toast.makeText(this.fragment.getActivity(), share_MEDIA + " 分享成功啦", 0).show();
    }
}
