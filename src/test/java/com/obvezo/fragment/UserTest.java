/*
 * Drives the user page, login, registration and protocol screens under Robolectric, checking the
 * toasts, started activities, popups, dialogs, files and static AppConfig fields each tap
 * produces. setUp calls AppHost.startServer before every test, and asynchronous outcomes are
 * polled with await. AppConfig's static login fields (userToken, userPhone, loginTime, loggedIn)
 * outlive activities and tests, so each test resets the ones it relies on before building screens.
 * Each test registers its own phone number, since registering a number twice fails with an error
 * toast.
 */
package com.obvezo.fragment;

import android.app.*;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.*;

import com.obvezo.AppHost;
import com.obvezo.R;
import com.obvezo.activity.*;
import com.obvezo.util.AppConfig;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    private static void await(Callable<Boolean> c) throws Exception {
        // Wraps AppHost.waitFor so a condition that never comes true fails the test here, instead
        // of letting later assertions run against unfinished state.
        assertTrue(AppHost.waitFor(c));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String next() {
        // getNextStartedActivity removes the intent it returns, so each call moves on to the next
        // start and null means none is queued; where an intent is still needed, the tests peek at
        // it first.
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private RegisterActivity register(String phone) {
        // Returns right after the submit click without waiting, so callers await isFinishing or an
        // error toast; pw123 is the password loginThenLogout later logs in with.
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.register_phone)).setText(phone);
        ((TextView) a.findViewById(R.id.register_password)).setText("pw123");
        click(a, R.id.register_submit);
        return a;
    }

    /** QR banner, QR and share popups, version check both ways, clear cache, history, rate. */
    @Test
    public void userPage() throws Exception {
        // A login time of 0 lies far outside the seven-day window checked in sevenDayLoginWindow,
        // so the page is built in the logged-out state.
        AppConfig.loginTime = 0;
        Activity a = Robolectric.buildActivity(UserActivity.class).setup().get();
        UserFragment f = (UserFragment) a.getFragmentManager().findFragmentById(R.id.user_content);
        // The test waits for the recommend layout to become visible before reading shareUrl, which
        // is filled in by then.
        await(() -> f.recommendLayout.getVisibility() == View.VISIBLE);
        assertEquals("http://api.scan.example/download/app", f.shareUrl);
        AppConfig.pageUrl = "http://api.scan.example/img/shop_c.png";
        // The drawable is captured before the click so the await can tell when the QR image has
        // replaced it.
        Object logo = f.shareQrView.getDrawable();
        click(a, R.id.ewm_image);
        assertTrue(f.qrPopup.isShowing());
        await(() -> f.shareQrView.getDrawable() != logo);
        // A QR code's top-left finder pattern starts with a dark module, so a black pixel at (0,
        // 0) means the bitmap is a QR image drawn without a light border.
        assertEquals(Color.BLACK, ((BitmapDrawable) f.shareQrView.getDrawable()).getBitmap().getPixel(0, 0));
        f.qrPopup.getContentView().performClick();
        assertFalse(f.qrPopup.isShowing());
        click(a, R.id.ewm_share);
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        View s = share.getContentView();
        // The ShareAction stub reports success synchronously, so the toast, which carries the
        // SHARE_MEDIA constant's name, can be checked right after the click.
        s.findViewById(R.id.fenxiang_wenxin).performClick();
        assertEquals("WEIXIN 分享成功啦", toast());
        s.findViewById(R.id.fenxiang_fuzhiliagjie).performClick();
        assertEquals("复制成功", toast());
        // The copy action puts the share URL on the clipboard as a URI item, not as plain text.
        assertEquals(f.shareUrl, ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getUri().toString());
        s.findViewById(R.id.fenxiang_quxiao).performClick();
        assertFalse(share.isShowing());

        click(a, R.id.fragment_user_genxin);
        await(() -> f.updateDialog.isShowing());
        f.updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Web_2Activity.class.getName(), next());
        assertEquals(f.appDownloadUrl, AppConfig.pageUrl);
        // With the installed versionName set to 1.1, the same check shows the up-to-date toast and
        // no dialog, so 1.1 is what the check treats as current.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        click(a, R.id.fragment_user_genxin);
        await(() -> "亲,当前已是最新版本".equals(toast()));
        assertFalse(f.updateDialog.isShowing());

        File junk = new File(a.getCacheDir(), "junk.png");
        assertTrue(junk.createNewFile());
        click(a, R.id.fragment_user_clear);
        assertFalse(junk.exists());
        assertEquals("缓存清理成功", toast());
        click(a, R.id.fragment_user_history);
        assertEquals(HistoryActivity.class.getName(), next());

        click(a, R.id.fragment_user_haoping);
        // By default Robolectric records any started intent, so the market intent aimed at the app
        // store package shows up even though nothing can handle it.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.obvezo", store.getDataString());
        assertEquals("com.tencent.android.qqdownloader", store.getPackage());
        // With activity checks on, starting an intent nothing resolves throws
        // ActivityNotFoundException, so the second tap records no start and shows the install
        // prompt instead.
        shadowOf(app).checkActivities(true);
        click(a, R.id.fragment_user_haoping);
        assertNull(next());
        assertEquals("亲，请安装应用宝再来评价吧", toast());
    }

    /** Login field icons, no network, wrong password, login to UserActivity, logout there. */
    @Test
    public void loginThenLogout() throws Exception {
        String phone = "13900000010";
        // Registering first creates the account to log in with; the MainActivity start it queues
        // is cleared and the static login state reset so LoginActivity starts logged out.
        RegisterActivity r = register(phone);
        await(r::isFinishing);
        shadowOf(app).clearNextStartedActivities();
        AppConfig.userToken = AppConfig.userPhone = null;
        AppConfig.loginTime = 0;
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView p = a.findViewById(R.id.login_phone), w = a.findViewById(R.id.login_password);
        View clear = a.findViewById(R.id.login_clear), see = a.findViewById(R.id.login_see);
        p.setText("x");
        p.requestFocus();
        // Focusing the phone field empties it, as the "x" typed just before shows, and reveals the
        // clear icon.
        assertEquals("", p.getText().toString());
        assertEquals(View.VISIBLE, clear.getVisibility());
        p.setText(phone);
        clear.performClick();
        assertEquals("", p.getText().toString());
        w.requestFocus();
        assertEquals(View.VISIBLE, see.getVisibility());
        // The eye icon toggles masking: the first tap removes the password transformation, the
        // second restores it.
        see.performClick();
        assertFalse(w.getTransformationMethod() instanceof PasswordTransformationMethod);
        see.performClick();
        assertTrue(w.getTransformationMethod() instanceof PasswordTransformationMethod);

        p.setText(phone);
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 takes a free port and closing the socket leaves nothing listening there,
        // so pointing http.proxyPort at it makes the login request fail to connect; the old value
        // is put back in finally so later requests reach the server again.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            click(a, R.id.login_submit);
            await(() -> "网络连接失败".equals(toast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        w.setText("wrong");
        click(a, R.id.login_submit);
        await(() -> "密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(next());
        w.setText("pw123");
        click(a, R.id.login_submit);
        await(a::isFinishing);
        SharedPreferences sp = a.getSharedPreferences("chaojisousuo", 0);
        assertNotNull(AppConfig.userToken);
        assertEquals(AppConfig.userToken, sp.getString("access_token", null));
        // 604800 seconds is 7 × 24 × 3600, the same seven days as the login window tested in
        // sevenDayLoginWindow.
        assertEquals(604800, sp.getInt("expires_in", 0));
        // Stored time and AppConfig.loginTime must match and be non-zero, which the 0 set above
        // rules out as leftover state.
        assertTrue(sp.getLong("time", 0) == AppConfig.loginTime && AppConfig.loginTime > 0);
        assertEquals(phone, AppConfig.userPhone);
        Intent i = shadowOf(app).peekNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next());

        Activity u = Robolectric.buildActivity(UserActivity.class, i).setup().get();
        TextView label = u.findViewById(R.id.fragment_user_login);
        assertEquals(phone, label.getText().toString());
        // While logged in, tapping the label logs out: the label falls back to 点击登录 and loggedIn
        // becomes false.
        label.performClick();
        await(() -> "点击登录".contentEquals(label.getText()));
        assertEquals("您已退出登录", toast());
        assertFalse(AppConfig.loggedIn);
    }

    /** Register a new phone, then again (error), then the protocol. */
    @Test
    public void registerWithProtocol() throws Exception {
        AppConfig.userToken = null;
        RegisterActivity a = register("13900000011");
        await(a::isFinishing);
        assertNotNull(AppConfig.userToken);
        assertEquals(AppConfig.userToken, a.getSharedPreferences("chaojisousuo", 0).getString("access_token", null));
        assertEquals(MainActivity.class.getName(), next());
        // Same number again: the error toast appears, the activity stays open and nothing is
        // started.
        RegisterActivity b = register("13900000011");
        await(() -> "该手机号已注册".equals(toast()));
        assertFalse(b.isFinishing());
        assertNull(next());

        click(b, R.id.register_protocol);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = shadowOf(app).peekNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), next());
        Activity p = Robolectric.buildActivity(ProtocolActivity.class, i).setup().get();
        String shown = AppHost.texts(p.getWindow().getDecorView());
        assertTrue(shown, shown.contains("超级扫码用户注册协议") && shown.contains("欢迎使用超级扫码。注册即表示"));
        click(p, R.id.protocol_back);
        assertTrue(p.isFinishing());
    }

    /** Rule: UserFragment.init's 7-day login window (6 days: logged in; 8 days: logged out). */
    @Test
    public void sevenDayLoginWindow() throws Exception {
        RegisterActivity r = register("13900000012");
        await(r::isFinishing);
        // 6 × 86,400,000 ms is six days before now, inside the seven-day window, so opening the
        // user tab sets loggedIn back to true although it was just set false.
        AppConfig.loginTime = System.currentTimeMillis() - 6 * 86400000L;
        AppConfig.loggedIn = false;
        Activity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, R.id.main_tab_user);
        await(() -> m.findViewById(R.id.fragment_user_login) != null);
        TextView label = m.findViewById(R.id.fragment_user_login);
        assertEquals("13900000012", label.getText().toString());
        assertTrue(AppConfig.loggedIn);
        shadowOf(app).clearNextStartedActivities();
        label.performClick();
        await(() -> "点击登录".contentEquals(label.getText()));
        // Logging out starts no login activity for result; only a tap while logged out does, as
        // the end of this test shows.
        assertNull(shadowOf(m).getNextStartedActivityForResult());

        // Eight days is past the window, so the reopened page logs out even with loggedIn set to
        // true.
        AppConfig.loginTime = System.currentTimeMillis() - 8 * 86400000L;
        AppConfig.loggedIn = true;
        click(m, R.id.main_tab_user);
        // Tapping the tab again builds a new label view, so the wait is for a view other than the
        // old one.
        await(() -> m.findViewById(R.id.fragment_user_login) != label);
        TextView label2 = m.findViewById(R.id.fragment_user_login);
        assertEquals("点击登录", label2.getText().toString());
        assertFalse(AppConfig.loggedIn);
        label2.performClick();
        IntentForResult login = shadowOf(m).getNextStartedActivityForResult();
        assertEquals(100, login.requestCode);
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
    }
}
