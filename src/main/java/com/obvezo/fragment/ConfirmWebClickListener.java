/*
 * Dialog button handler that opens Web_2Activity on the fragment's appDownloadUrl, passing the URL
 * through the shared static AppConfig state instead of Intent extras.
 */
package com.obvezo.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.obvezo.activity.Web_2Activity;
import com.obvezo.util.AppConfig;

class ConfirmWebClickListener
implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    ConfirmWebClickListener(UserFragment userFragment) {
        this.fragment = userFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Passes appDownloadUrl through the static AppConfig.pageUrl before starting Web_2Activity,
        // then closes the dialog.
        AppConfig.pageUrl = this.fragment.appDownloadUrl;
        // The Intent takes its context from getActivity(), so the fragment must still be attached
        // when the button is pressed.
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), Web_2Activity.class));
        dialogInterface.dismiss();
    }
}
