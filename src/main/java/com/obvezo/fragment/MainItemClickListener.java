package com.obvezo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvezo.activity.WebViewActivity;
import com.obvezo.util.AppConfig;
import com.obvezo.util.LogUtil;

class MainItemClickListener
implements AdapterView.OnItemClickListener {
    final MainFragment fragment;

    MainItemClickListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogUtil.log("pos:" + position);
        if (this.fragment.gridItems.get(position) != null) {
            // The target activity gets no extras. The item's url, name and logo are passed in
            // these static AppConfig fields, and pageType is set to 1.
            AppConfig.pageUrl = this.fragment.gridItems.get(position).getUrl();
            AppConfig.pageTitle = this.fragment.gridItems.get(position).getName();
            AppConfig.pageLogo = this.fragment.gridItems.get(position).getLogo();
            AppConfig.pageType = 1;
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), WebViewActivity.class));
        }
    }
}
