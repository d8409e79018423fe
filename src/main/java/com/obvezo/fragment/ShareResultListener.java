package com.obvezo.fragment;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
    public void onCancel(SHARE_MEDIA share_MEDIA) {
        Toast.makeText(this.fragment.getActivity(), share_MEDIA + " 分享取消了", 0).show();
    }

    @Override
    public void onError(SHARE_MEDIA share_MEDIA, Throwable throwable) {
        Toast.makeText(this.fragment.getActivity(), share_MEDIA + " 分享失败啦", 0).show();
    }

    @Override
    public void onResult(SHARE_MEDIA share_MEDIA) {
        Toast.makeText(this.fragment.getActivity(), share_MEDIA + " 分享成功啦", 0).show();
    }
}
