/*
 * View click handler that closes the fragment's qrPopup, so the popup must already exist before
 * any click arrives.
 */
package com.obvezo.fragment;

import android.view.View;

class DismissClickListener
implements View.OnClickListener {
    final UserFragment fragment;

    DismissClickListener(UserFragment userFragment) {
        this.fragment = userFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.qrPopup.dismiss();
    }
}
