/*
 * Home screen fragment built with xUtils annotations. onViewCreated sets up an empty grid adapter
 * first, then posts a signed index request whose response goes to MainDataCallback. The iconItems
 * and gridItems lists and the gridAdapter are package-private fields that the rest of the package
 * reads and fills. bindIcons copies iconItems into the fixed shortcut row, and annotated click
 * handlers either launch the scanner or open web pages. Target pages get their URL through
 * AppConfig statics rather than intent extras.
 */
package com.obvezo.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvezo.R;
import com.obvezo.activity.WebViewActivity;
import com.obvezo.activity.Web_ntActivity;
import com.obvezo.adapter.MainGridAdapter;
import com.obvezo.bean.MainBean;
import com.obvezo.util.AppConfig;
import com.obvezo.util.AppUtils;
import com.obvezo.util.LogUtil;
import com.obvezo.widget.MyGridView;
import com.obvezo.zbar.client.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_main)
public class MainFragment extends Fragment{
    @ViewInject(R.id.fragment_main_sh) //快捷入口
    private LinearLayout shortcutContainer;
    @ViewInject(R.id.mygridView)
    private MyGridView gridView;
    List<MainBean.DataEntity.ItemEntity.CateItemEntity> iconItems;
    List<MainBean.DataEntity.ItemEntity.CateItemEntity> gridItems;
    MainGridAdapter gridAdapter;
    String url;
    /**
     * Public, static and non-final. The scanner is started through the host activity, so this code
     * arrives in the activity's onActivityResult, not this fragment's.
     */
    public static int CAPTURE_REQUEST_CODE = 3;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by @ContentView and injects the annotated views and @Event
        // handlers in one step.
        return x.view().inject(this, inflater, container);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The grid and its lists must exist before loadIndex, because its callback is handed this
        // fragment and can touch them as soon as a response arrives.
        initGrid();
        loadIndex();
    }

    private void initGrid() {
        iconItems = new ArrayList<>();
        gridItems = new ArrayList<>();
        gridAdapter = new MainGridAdapter(getActivity(), gridItems);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new MainItemClickListener(this));
    }

    public void loadIndex() {
        String loadUrl = "http://api.scan.example/index/newindex";
        RequestParams params = new RequestParams(loadUrl);
        params.addBodyParameter("device_id", AppConfig.deviceId);
        String sign = "device_id="+AppConfig.deviceId+"&key=YOUR_APP_KEY";
        sign = AppUtils.md5(sign);
        params.addBodyParameter("sign", sign);


        // Signed like the other requests, with device_id=<id> followed by the key and hashed with
        // AppUtils.md5.
        x.http().post(params, new MainDataCallback(this));
    }

    /**
     * Precondition: shortcutContainer must have a LinearLayout at every even child index up to
     * 2*(size-1), each holding an ImageView at child 0 and a TextView at child 1. For example,
     * three icons use children 0, 2 and 4, and the odd children in between are skipped. A missing
     * child throws a NullPointerException and a different view type throws a ClassCastException.
     */
    final void bindIcons() {
        for(int i=0; i<iconItems.size(); i++){
            LinearLayout linearLayout = (LinearLayout)shortcutContainer.getChildAt(i*2);
            ImageView imageView = (ImageView)linearLayout.getChildAt(0);
            TextView textView = (TextView)linearLayout.getChildAt(1);
            x.image().bind(imageView, iconItems.get(i).getLogo());
            textView.setText(iconItems.get(i).getName());
        }
    }

    @Event(value = {R.id.fragment_main_sys, R.id.fragment_main_ckd, R.id.fragment_main_chf,  R.id.fragment_main_gengduo, R.id.fragment_user_cfl})
    private void setEvent(View view) {
        switch (view.getId()) {
            // Both ids fall through to the same scanner launch.
            case R.id.fragment_main_sys:
            case R.id.fragment_main_ckd:
                openScanner();
                break;
            case R.id.fragment_main_chf:
                // The size check guards index 1, so before the index response arrives, or with
                // fewer than two icons, the click does nothing.
                if(iconItems.size() > 1 && !TextUtils.isEmpty(iconItems.get(1).getUrl())){
                    AppConfig.pageUrl = iconItems.get(1).getUrl();
                    startActivity(new Intent(getActivity(), Web_ntActivity.class));
                }
                break;
            case R.id.fragment_main_gengduo:
                // Needs at least three icons and a non-empty URL in the third one; otherwise the
                // user sees a toast instead of a page.
                if(iconItems.size() > 2 && !TextUtils.isEmpty(iconItems.get(2).getUrl())){
                    AppConfig.pageUrl = iconItems.get(2).getUrl();
                    startActivity(new Intent(getActivity(), Web_ntActivity.class));
                }else{
                    LogUtil.toast(getActivity(), "此功能暂未开放");
                }
                break;
            // Opens WebViewActivity with the url field, a fixed title and page type 0. These are
            // set on AppConfig statics because the intent carries no extras.
            case R.id.fragment_user_cfl:
                AppConfig.pageUrl = url;
                AppConfig.pageTitle = "返利规则";
                AppConfig.pageType = 0;
                startActivity(new Intent(getActivity(), WebViewActivity.class));
                break;
        }
    }

    /**
     * On API 23 and above it only checks whether the camera permission is already granted and
     * never requests it. If it is missing, the user gets a toast and the scanner does not open.
     */
    public void openScanner() {
        PackageManager pkgManager = getActivity().getPackageManager();


        // from SDK level 23 on, the camera permission is checked before opening the scanner
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package name is a literal, so this check only matches while the app's package
            // name is exactly com.obvezo.
            int hasCameraPermission = pkgManager.checkPermission(android.Manifest.permission.CAMERA,
                    "com.obvezo");
            if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {	// we have the permission
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing CaptureActivity in the task instead
                // of stacking a second one.
                getActivity().startActivityForResult(intent, CAPTURE_REQUEST_CODE);
            } else {
                Toast.makeText(getActivity(), "请打开你的相机权限", Toast.LENGTH_SHORT).show();
            }

        } else {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivityForResult(intent, CAPTURE_REQUEST_CODE);
        }
    }
}
