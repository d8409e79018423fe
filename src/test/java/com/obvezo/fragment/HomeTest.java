/*
 * Follows the first launch through the guide and the splash to the home screen, and checks what
 * the home shortcuts and shop grid open. Home data comes from the running ApiServer through
 * MainDataCallback, which fills MainFragment's lists and URL. The last test calls that callback
 * directly with short and refused data. Screens take their target from AppConfig statics, which
 * the tests read after each tap.
 */
package com.obvezo.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.obvezo.AppHost;
import com.obvezo.R;
import com.obvezo.activity.LeadActivity;
import com.obvezo.activity.MainActivity;
import com.obvezo.activity.WebViewActivity;
import com.obvezo.activity.Web_ntActivity;
import com.obvezo.activity.WeclomeActivity;
import com.obvezo.util.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Started activities are read from the application's queue, so starts from any activity show
     * up there.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** Three guide pages, a tap on the last stores the flag and leads on; a later launch skips the guide. */
    @Test
    public void firstRunGuide() throws Exception {
        WeclomeActivity welcome = Robolectric.buildActivity(WeclomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager normally keeps fewer pages around the current one. A limit of 2 lets all three
        // pages exist at once so their listeners can be counted.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(2);
        // The pages are added only after the looper runs, so the child count is polled.
        assertTrue(AppHost.waitFor(() -> pager.getChildCount() == 3));
        List<View> tappable = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Exactly one page must be tappable, and it must be the one showing ydy3.
            if (pager.getChildAt(i).hasOnClickListeners()) {
                tappable.add(pager.getChildAt(i));
            }
        }
        assertEquals(1, tappable.size());
        assertEquals(R.mipmap.ydy3, shadowOf(((ImageView) tappable.get(0)).getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(app).getNextStartedActivity());
        tappable.get(0).performClick();
        // The flag is stored in the chaojisousuo preferences, and the second launch below reads
        // it.
        assertFalse(app.getSharedPreferences("chaojisousuo", Context.MODE_PRIVATE).getBoolean("isFirst", true));
        assertNext(LeadActivity.class);
        assertTrue(welcome.isFinishing());

        WeclomeActivity again = Robolectric.buildActivity(WeclomeActivity.class).setup().get();
        // With the flag stored, the guide layout is never set, so the pager id finds nothing and
        // the screen moves straight on.
        assertNull(again.findViewById(R.id.welcome_viewpager));
        assertNext(LeadActivity.class);
        assertTrue(again.isFinishing());
    }

    /** The splash opens MainActivity and finishes. */
    @Test
    public void splash() {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        // No wait is needed, because the start is already queued when setup() returns.
        assertNext(MainActivity.class);
        assertTrue(lead.isFinishing());
    }

    /** The home screen filled from index/newindex, its grid item and shortcuts. */
    @Test
    public void home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home data arrives from the server; loaded() waits until the grid adapter holds all
        // four shops.
        loaded(main);
        GridView grid = main.findViewById(R.id.mygridView);
        assertEquals("扫一扫 | 查话费 | 更多", AppHost.texts(main.findViewById(R.id.fragment_main_sh)));
        assertEquals(4, grid.getAdapter().getCount());
        // The cell texts can fill in after the adapter count, so the joined text is polled.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(grid).equals("乐购商城 | 优品百货 | 美食汇 | 数码港")));

        // Set to 0 first, so the value 1 below proves that the grid tap set it.
        AppConfig.pageType = 0;
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertNext(WebViewActivity.class);
        assertEquals("http://shop-c.example/", AppConfig.pageUrl);
        assertEquals("美食汇", AppConfig.pageTitle);
        assertEquals(1, AppConfig.pageType);

        // This shortcut opens the URL held for the phone credit icon.
        main.findViewById(R.id.fragment_main_chf).performClick();
        assertNext(Web_ntActivity.class);
        assertEquals("http://recharge.example/mobile", AppConfig.pageUrl);

        main.findViewById(R.id.fragment_main_gengduo).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
        // The unopened shortcut leaves pageUrl as the earlier tap set it.
        assertEquals("http://recharge.example/mobile", AppConfig.pageUrl);

        // The rules shortcut opens WebViewActivity and sets the page type back to 0.
        main.findViewById(R.id.fragment_user_cfl).performClick();
        assertNext(WebViewActivity.class);
        assertEquals("http://api.scan.example/fanli/rules", AppConfig.pageUrl);
        assertEquals("返利规则", AppConfig.pageTitle);
        assertEquals(0, AppConfig.pageType);
    }

    /** Rule: shortcuts before the icons arrive or past a short icon list open nothing; a one-entry item list fills the icons only (grid not refreshed, no crash); status "n" changes nothing. */
    @Test
    public void shortOrRefusedHomeData() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = loaded(main);
        GridView grid = main.findViewById(R.id.mygridView);
        // The lists are emptied by hand, so the shortcuts below run before any icon data is
        // present.
        home.iconItems.clear();
        home.gridItems.clear();
        home.gridAdapter.notifyDataSetChanged();
        // The grid only drops its cells after the adapter change is laid out, so the count is
        // polled.
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 0));
        // With no icons there is nothing for this shortcut to open.
        main.findViewById(R.id.fragment_main_chf).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        String icons = "{\"cate_item\":[{\"url\":\"\",\"logo\":\"\",\"name\":\"甲\"},{\"url\":\"\",\"logo\":\"\",\"name\":\"乙\"}]}";
        // One item holding two icon entries. The tip URL and both icons are taken, but the grid
        // list is not refilled.
        new MainDataCallback(home).onSuccess("{\"status\":\"y\",\"data\":{\"tip_url\":\"http://t.example/\",\"item\":[" + icons + "]}}");
        // A refused answer with status n must change nothing, though it carries another tip URL
        // and more icons.
        new MainDataCallback(home).onSuccess("{\"status\":\"n\",\"error\":\"x\",\"data\":{\"tip_url\":\"http://n.example/\",\"item\":["
                + icons + "," + icons + "]}}");
        // Runs any UI work the callbacks posted before the fields and views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The tip URL is still the one from the accepted answer, so the refused one was ignored.
        assertEquals("http://t.example/", home.url);
        assertEquals(2, home.iconItems.size());
        assertEquals("乙", home.iconItems.get(1).getName());
        // The more shortcut is past the end of the two-icon list and still only shows the toast.
        main.findViewById(R.id.fragment_main_gengduo).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
        // The shortcut labels are fixed and do not take the icon names.
        assertEquals("扫一扫 | 查话费 | 更多", AppHost.texts(main.findViewById(R.id.fragment_main_sh)));
        // The grid stays empty because the one-item answer never refilled the grid list.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, grid.getChildCount());
    }

    private MainFragment loaded(Activity main) throws Exception {
        // MainFragment is a framework fragment in the main_content container, so it is found
        // through getFragmentManager.
        MainFragment home = (MainFragment) main.getFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(AppHost.waitFor(() -> home.gridAdapter.getCount() == 4));
        return home;
    }

    private void assertNext(Class<?> screen) {
        // Removes the next start from the queue; with nothing started, getNextStartedActivity
        // returns null and this throws.
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
