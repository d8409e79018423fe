/*
 * Dialog button handler that only dismisses its own dialog; the UserFragment it keeps is never
 * read by onClick.
 */
package com.obvezo.fragment;

import android.content.DialogInterface;

class CancelClickListener
implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    CancelClickListener(UserFragment userFragment) {
        this.fragment = userFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
