/*
 * Checks the shop web screen and its rebate popups against the running ApiServer, plus the plain
 * web screens. WebViewActivity takes its URL, title, type and logo from AppConfig statics set
 * before building it. When a page loads, or an http link is followed, it looks up rebates; `state`
 * and `fanliUrl` record the answer. A popup then shows after a looper delay: popupWindow1 for
 * rebates, popupWindow2 for none. Tests move the looper clock to see it.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvezo.AppHost;
import com.obvezo.R;
import com.obvezo.util.AppConfig;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {

    @Before
    public void setUp() {
        AppHost.startServer();
        // pageType is static and one test sets it to 1, so each test starts from 0.
        AppConfig.pageType = 0;
    }

    private static WebViewActivity open(String url) {
        AppConfig.pageUrl = url;
        return Robolectric.buildActivity(WebViewActivity.class).setup().get();
    }

    private static boolean follow(WebViewActivity a, String url) {
        WebView web = (WebView) a.findViewById(R.id.webview_web);
        // Calls the WebViewClient as the WebView would when a link is followed. false means the
        // WebView loads the link itself.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static void delay(int ms) {
        // Advances the looper's clock so delayed posts run without real waiting. 1001 ms is the
        // step after which the tests find a popup shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A shop page with rebates shows the rebate list popup; an item opens Web_ntActivity. */
    @Test
    public void shopWithRebates() throws Exception {
        AppConfig.pageTitle = "乐购商城";
        AppConfig.pageType = 1;
        AppConfig.pageLogo = "http://api.scan.example/img/shop_a.png";
        WebViewActivity a = open("http://shop-a.example/");
        assertEquals("http://shop-a.example/", shadowOf((WebView) a.findViewById(R.id.webview_web)).getLastLoadedUrl());
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("乐购商城"));
        // The logo and the three rebate items both arrive from the server, so each is polled.
        assertTrue(AppHost.waitFor(() -> ((ImageView) a.findViewById(R.id.webview_logo)).getDrawable() != null));
        assertTrue(AppHost.waitFor(() -> a.items.size() == 3));
        // The popup is not shown yet even with the items in, because it waits for the delay below.
        assertFalse(a.popupWindow1.isShowing());
        delay(1001);
        assertTrue(a.popupWindow1.isShowing());
        CharSequence title = a.popupTitleView.getText();
        assertEquals("亲,该店铺共有3件商品有返利", title.toString());
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.rgb(0x3e, 0x82, 0xcc), spans[0].getForegroundColor());
        // The only coloured span covers character 7 of the title, which is where the count "3"
        // sits.
        assertEquals(7, ((Spanned) title).getSpanStart(spans[0]));
        assertEquals(8, ((Spanned) title).getSpanEnd(spans[0]));
        ListView list = (ListView) a.popupView1.findViewById(R.id.popup_fanli_list);
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 3));
        assertEquals("返利 | ￥120 | 价格 | ￥199.00", AppHost.texts(list.getChildAt(0)));
        assertEquals("返利 | ￥45 | 价格 | ￥59.90", AppHost.texts(list.getChildAt(1)));

        a.popupView1.findViewById(R.id.popup_fanli_close).performClick();
        assertFalse(a.popupWindow1.isShowing());
        // false means the WebView loads the item page itself, and the rebate lookup runs again for
        // the new URL.
        assertFalse(follow(a, "http://shop-a.example/item/1002"));
        assertTrue(AppHost.waitFor(() -> a.adapter.getCount() == 3 && "http://shop-a.example/item/1002".equals(a.fanliUrl)));
        delay(1001);
        assertTrue(a.popupWindow1.isShowing());
        // A tap on the popup's own root view dismisses it as well as the close button does.
        a.popupView1.performClick();
        assertFalse(a.popupWindow1.isShowing());

        follow(a, "http://shop-a.example/item/1003");
        assertTrue(AppHost.waitFor(() -> "http://shop-a.example/item/1003".equals(a.fanliUrl)));
        delay(1001);
        assertTrue(AppHost.waitFor(() -> list.getChildCount() == 3));
        // Row 1 is the second rebate item. Its click opens Web_ntActivity, and the URL is built
        // from that item's url, keys and qrcode.
        list.performItemClick(list.getChildAt(1), 1, a.adapter.getItemId(1));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Web_ntActivity.class.getName(), next.getComponent().getClassName());
        // No scan came before this page, and the URL carries qrcode=null.
        assertEquals("http://shop-a.example/item/1002?keys=tshirt&qrcode=null", AppConfig.pageUrl);
    }

    /** A page without rebates shows the second popup; followed http links are checked again. */
    @Test
    public void pageWithoutRebates() throws Exception {
        WebViewActivity a = open("http://news.example/article/2016");
        // State 1 is the answer for a page without rebates, and it leads to popupWindow2.
        assertTrue(AppHost.waitFor(() -> a.state == 1));
        delay(1001);
        assertTrue(a.popupWindow2.isShowing());
        assertFalse(a.popupWindow1.isShowing());
        a.popupView2.findViewById(R.id.popup_nofanli_close).performClick();
        assertFalse(a.popupWindow2.isShowing());

        // A link to another shop is checked again and turns the state to 2, with that link as
        // fanliUrl.
        assertFalse(follow(a, "http://shop-b.example/goods/2001"));
        assertTrue(AppHost.waitFor(() -> a.state == 2));
        assertEquals("http://shop-b.example/goods/2001", a.fanliUrl);
        delay(1001);
        assertTrue(a.popupWindow1.isShowing());
        assertEquals(2, a.adapter.getCount());
        a.popupView1.performClick();

        // A tel: link returns true, so the WebView does not load it, and no rebate lookup follows.
        assertTrue(follow(a, "tel:10086"));
        // The real sleep gives any background request time to answer, and the clock step runs any
        // popup post. The state and popupWindow2 must stay unchanged after both.
        Thread.sleep(500);
        delay(1001);
        assertEquals(2, a.state);
        assertFalse(a.popupWindow2.isShowing());

        // An http page without rebates after one with rebates brings the state back to 1.
        follow(a, "http://news.example/article/2017");
        assertTrue(AppHost.waitFor(() -> a.state == 1));
        delay(1001);
        assertTrue(a.popupWindow2.isShowing());
        a.popupView2.performClick();
        assertFalse(a.popupWindow2.isShowing());
    }

    /** Web_ntActivity and Web_2Activity show AppConfig.pageUrl and close with their back button. */
    @Test
    public void plainPages() {
        for (Class<? extends Activity> c : java.util.Arrays.asList(Web_ntActivity.class, Web_2Activity.class)) {
            AppConfig.pageUrl = "http://plain.example/" + c.getSimpleName();
            Activity a = Robolectric.buildActivity(c).setup().get();
            // Both classes use the web_nt_ ids for their WebView and back button.
            assertEquals(AppConfig.pageUrl, shadowOf((WebView) a.findViewById(R.id.web_nt_web)).getLastLoadedUrl());
            assertFalse(a.isFinishing());
            a.findViewById(R.id.web_nt_back).performClick();
            assertTrue(a.isFinishing());
        }
    }

    /** Rule: FanliCallback's branches for rebates, none, and status n. */
    @Test
    public void fanliCallbackBranches() {
        WebViewActivity a = open("about:blank");
        // The callback is fed JSON directly, without the server. status y with has_fanli y sets
        // the state to 2, stores the URL and replaces items with the listed entries.
        new FanliCallback(a, "http://u.example/1", 0).onSuccess("{\"status\":\"y\",\"data\":{\"has_fanli\":\"y\","
                + "\"msg\":\"0123456789\",\"item\":[{\"jfb\":\"1\",\"logo\":\"\",\"price\":\"2\",\"title\":\"t\","
                + "\"keys\":\"k\",\"url\":\"http://u.example/i\"}]}}");
        assertEquals(2, a.state);
        assertEquals("http://u.example/1", a.fanliUrl);
        assertEquals(1, a.items.size());
        assertEquals("http://u.example/i", a.items.get(0).getUrl());
        assertEquals(1, a.adapter.getCount());

        // status n leaves the state, fanliUrl and items as they were, even though the URL differs.
        new FanliCallback(a, "http://u.example/2", 0).onSuccess("{\"status\":\"n\",\"error\":\"e\",\"data\":{\"has_fanli\":\"n\"}}");
        assertEquals(2, a.state);
        assertEquals("http://u.example/1", a.fanliUrl);
        assertEquals(1, a.items.size());

        // status y with has_fanli n sets the state to 1, stores the URL and clears the items.
        new FanliCallback(a, "http://u.example/3", 0).onSuccess("{\"status\":\"y\",\"data\":{\"has_fanli\":\"n\"}}");
        assertEquals(1, a.state);
        assertEquals("http://u.example/3", a.fanliUrl);
        assertEquals(0, a.items.size());
    }
}
