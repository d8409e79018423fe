/*
 * Profile screen fragment that drives login state, sharing, a QR-code popup, version checks, store
 * rating and cache clearing. onCreateView inflates three detached views (update dialog body, share
 * menu, QR panel) before xUtils injects the main layout. init then wraps the share menu and QR
 * panel in full-screen PopupWindows, works out login state from AppConfig.loginTime, builds the
 * update dialog and posts the QR request. Annotated clicks on the main layout are handled by
 * setEvent. Clicks inside the share menu arrive at onClick, which builds a ShareAction per
 * platform that reports to shareListener. Network results go to separate callback classes that
 * receive this fragment.
 */
package com.obvezo.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obvezo.R;
import com.obvezo.activity.HistoryActivity;
import com.obvezo.activity.LoginActivity;
import com.obvezo.util.AppConfig;
import com.obvezo.util.AppUtils;
import com.obvezo.util.ImageCache;
import com.obvezo.util.LogUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_user)
public class UserFragment extends Fragment implements View.OnClickListener{
    @ViewInject(R.id.fragment_user_tuijian)
    LinearLayout recommendLayout;
    @ViewInject(R.id.fragment_user_login)
    TextView loginText;
    @ViewInject(R.id.ewm_image)
    ImageView ewmImage;

    String appDownloadUrl = "http://android.myapp.com/myapp/detail.htm?apkName=com.obvezo";
    AlertDialog updateDialog;
    private View updateDialogView;

    private View shareMenuView;
    private View shareView;
    private PopupWindow sharePopup;
    private ClipboardManager clipboard;

    PopupWindow qrPopup;
    ImageView shareQrView;
    UMImage shareImage;
    String shareUrl;
    String qrImageUrl;
    /**
     * Created when the fragment is constructed, so it already exists before init and before any
     * share starts.
     */
    private UMShareListener shareListener = new ShareResultListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These views are inflated with attachToRoot false, so they stay detached and are later
        // set as popup content.
        updateDialogView = inflater.inflate(R.layout.alertdialog_banbengengxin, container, false);
        shareMenuView = inflater.inflate(R.layout.fenxiang_popwindow, container, false);
        shareView = inflater.inflate(R.layout.activity_share, container, false);

        // Injection returns the main layout. The three views above are not part of it, so their
        // inner views are wired by hand in init.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        // A single logo image, built once, is reused as the media for every share platform.
        shareImage = new UMImage(getActivity(), R.mipmap.logo);
        sharePopup = new PopupWindow(getActivity());
        clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        sharePopup.setContentView(shareMenuView);
        sharePopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        sharePopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Each popup gets a background drawable before it is shown; the QR popup receives the same
        // treatment below.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        shareMenuView.findViewById(R.id.fenxiang_qq).setOnClickListener(this);
        shareMenuView.findViewById(R.id.fenxiang_qqkongjian).setOnClickListener(this);
        shareMenuView.findViewById(R.id.fenxiang_wenxin).setOnClickListener(this);
        shareMenuView.findViewById(R.id.fenxiang_pengyouquan).setOnClickListener(this);
        shareMenuView.findViewById(R.id.fenxiang_xinlang).setOnClickListener(this);
        shareMenuView.findViewById(R.id.fenxiang_fuzhiliagjie).setOnClickListener(this);
        shareMenuView.findViewById(R.id.fenxiang_quxiao).setOnClickListener(this);

        shareQrView = shareView.findViewById(R.id.share_image);
        qrPopup = new PopupWindow(getActivity());
        qrPopup.setContentView(shareView);
        qrPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        qrPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        qrPopup.setBackgroundDrawable(new BitmapDrawable());
        // Tapping anywhere on the QR panel is handled by DismissClickListener, so that view has no
        // other close control here.
        shareView.setOnClickListener(new DismissClickListener(this));

        // Seven days is 7*24*60*60*1000 = 604,800,000 ms. If loginTime was never set and is 0, the
        // difference is the whole current epoch time, far above the limit, so the user is shown as
        // logged out.
        long deltaTime = System.currentTimeMillis() - AppConfig.loginTime;
        if(deltaTime > 7 * 24 * 60 * 60 * 1000L){
            loginText.setText("点击登录");
            // This branch rewrites the global AppConfig.loggedIn flag, which the login click in
            // setEvent later reads.
            AppConfig.loggedIn = false;
        } else{
            loginText.setText(AppConfig.userPhone);
            AppConfig.loggedIn = true;
        }

        // Built once here with CancelClickListener and ConfirmWebClickListener on its buttons;
        // nothing in this method shows it.
        updateDialog = new AlertDialog.Builder(getActivity())
                .setTitle("检测到新版本")
                .setNegativeButton("取消", new CancelClickListener(this))
                .setPositiveButton("升级", new ConfirmWebClickListener(this)).create();

        // Runs last, after the popups exist, since its callback receives this fragment.
        loadQrCode();

    }


    /**
     * Posts type=2 with a sign made by hashing the text type=2 followed by the key. The response
     * goes to UserBannerCallback.
     */
    private void loadQrCode() {
        String url = "http://api.scan.example/index/erweima";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("type", "2");
        String sign = "type=2&key=YOUR_APP_KEY";
        params.addBodyParameter("sign", AppUtils.md5(sign));
        LogUtil.log(AppUtils.md5(sign));
        LogUtil.log(params.toString());
        x.http().post(params, new UserBannerCallback(this));
    }

    @Event(value = {R.id.fragment_login_linear, R.id.fragment_user_login, R.id.fragment_user_history,
            R.id.fragment_user_genxin, R.id.fragment_user_haoping, R.id.fragment_user_clear, R.id.ewm_image, R.id.ewm_share})
    private void setEvent(View v) {
        switch (v.getId()) {
            case R.id.fragment_login_linear:
            case R.id.fragment_user_login:
                // A single control toggles login: logged out opens LoginActivity with request code
                // 100, logged in sends the logout request.
                if(!AppConfig.loggedIn){
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
                } else{
                    logout();
                }
                break;
            case R.id.fragment_user_history:
                startActivity(new Intent(getActivity(), HistoryActivity.class));
                break;
            case R.id.fragment_user_genxin:
                // getPackageInfo on the app's own package gives the local versionName. It is
                // passed to VersionCheckCallback together with this fragment before the response
                // arrives.
                PackageManager pm = getActivity().getPackageManager();
                try {
                    String localVersion = pm.getPackageInfo(getActivity().getPackageName(), 0).versionName;
                    LogUtil.log("version: " + localVersion);
                    String url = "http://api.scan.example/index/version";
                    RequestParams params = new RequestParams(url);
                    params.addBodyParameter("device_id", AppConfig.deviceId);
                    String sign = "device_id=" + AppConfig.deviceId + "&key=YOUR_APP_KEY";
                    sign = AppUtils.md5(sign);
                    params.addBodyParameter("sign", sign);
                    x.http().post(params, new VersionCheckCallback(UserFragment.this, localVersion));
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, no version request is sent and the user sees
                    // nothing.
                    e.printStackTrace();
                }

                break;
            case R.id.fragment_user_haoping:
                // Aims the market link at the app's own package and limits it to the given market
                // app. A false result means the launch failed, and the user gets a toast.
                if(!launchAppStore("com.obvezo", "com.tencent.android.qqdownloader")){
                    LogUtil.toast(getActivity(), "亲，请安装应用宝再来评价吧");
                }
                break;
            case R.id.fragment_user_clear:
                // Removes the app's whole internal cache directory. The success toast is shown
                // without checking what deleteRecursive actually removed.
                File cacheDir = getActivity().getCacheDir();
                ImageCache.deleteRecursive(cacheDir);
                Toast.makeText(getActivity(), "缓存清理成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ewm_image:
                // The image is bound again on every tap, so a changed qrImageUrl shows up the next
                // time the popup opens.
                x.image().bind(shareQrView, qrImageUrl);
                qrPopup.showAtLocation(shareView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ewm_share:
                sharePopup.showAtLocation(shareMenuView, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Signed over access_token=<token> followed by the key. The response goes to LogoutCallback,
     * so the local login state is not changed here.
     */
    private void logout() {
        String url = "http://api.scan.example/user/logout";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("access_token", AppConfig.userToken);
        String sign = "access_token="+AppConfig.userToken+"&key=YOUR_APP_KEY";
        sign = AppUtils.md5(sign);
        params.addBodyParameter("sign", sign);
        LogUtil.log(params.toString());
        x.http().post(params, new LogoutCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including login request 100, is also passed to the share SDK so it can
        // finish its own callback flow.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The five share cases differ only in the SHARE_MEDIA constant. Each sends the same
            // text, logo image and shareUrl and reports to shareListener.
            case R.id.fenxiang_pengyouquan:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener)
                        .withText("超级扫码")
                        .withMedia(shareImage)
                        .withTargetUrl(shareUrl)
                        .share();
                break;
            case R.id.fenxiang_wenxin:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withText("超级扫码")
                        .withMedia(shareImage)
                        .withTargetUrl(shareUrl)
                        .share();
                break;
            case R.id.fenxiang_xinlang:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(shareListener)
                        .withText("超级扫码")
                        .withMedia(shareImage)
                        .withTargetUrl(shareUrl)
                        .share();
                break;
            case R.id.fenxiang_qq:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(shareListener)
                        .withText("超级扫码")
                        .withMedia(shareImage)
                        .withTargetUrl(shareUrl)
                        .share();
                break;
            case R.id.fenxiang_qqkongjian:
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(shareListener)
                        .withText("超级扫码")
                        .withMedia(shareImage)
                        .withTargetUrl(shareUrl)
                        .share();
                break;
            // Nothing is copied while shareUrl is null or empty, and the user gets no message in
            // that case.
            case R.id.fenxiang_fuzhiliagjie:
                if(!TextUtils.isEmpty(shareUrl)){
                    // Puts the URL on the clipboard as a URI clip with the label URL, built from
                    // the current shareUrl.
                    ClipData clipData = ClipData.newUri(getActivity().getContentResolver(), "URL", Uri.parse(shareUrl));
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.fenxiang_quxiao:
                sharePopup.dismiss();
                break;
        }

    }

    /**
     * Returns true only if startActivity returned without throwing. An empty pkgName returns false
     * without trying, and any exception, such as a missing market app, is caught and also returns
     * false.
     */
    public boolean launchAppStore(String pkgName, String marketPkg){
        boolean flag = false;
        try {
            if(!TextUtils.isEmpty(pkgName)){
                Uri uri = Uri.parse("market://details?id=" + pkgName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if(!TextUtils.isEmpty(marketPkg)){
                    // With a market package set, only that app may handle the intent. If it is not
                    // installed, startActivity throws and the method returns false.
                    intent.setPackage(marketPkg);
                }
                // Adds FLAG_ACTIVITY_NEW_TASK, so the store opens in its own task instead of the
                // current one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.log("success");
                getActivity().startActivity(intent);
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }
}
