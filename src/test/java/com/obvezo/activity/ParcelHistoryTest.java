/*
 * Drives the parcel screen and the history lists against the running ApiServer, then checks two
 * adapters on their own. Screens read their input from static AppConfig fields, which each test
 * sets just before building an activity. Rows are read by forcing a RecyclerView layout and
 * joining each row's visible text. Scans are fed to MainActivity as capture results, so the
 * history tests need no camera.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.AppHost;
import com.obvezo.R;
import com.obvezo.adapter.CkdAdapter;
import com.obvezo.adapter.MyCollectionAdapter;
import com.obvezo.bean.CkdBean;
import com.obvezo.bean.MyCollection;
import com.obvezo.fragment.MainFragment;
import com.obvezo.util.AppConfig;
import com.obvezo.zbar.client.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The RecyclerView helpers and the timezone switch are shared by the tests below; only
 * ckdAdapterRules changes the default zone, and it restores it.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelHistoryTest {

    @Before
    public void setUp() {
        AppHost.startServer();
    }

    /** A known parcel fills the header and the 4 rows, close finishes; an unknown one only toasts. */
    @Test
    public void parcelDetail() throws Exception {
        // Set before the activity is built, because CkdActivity takes the number to look up from
        // this static when it is created.
        AppConfig.pendingExpressNo = "3101234567890";
        Activity a = Robolectric.buildActivity(CkdActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.ckd_list);
        // Both the four rows and the courier icon arrive later, so both are polled. The rows are
        // only counted after rows() forces a layout.
        assertTrue(AppHost.waitFor(() -> rows(rv).size() == 4 && ((ImageView) a.findViewById(R.id.ckd_icon)).getDrawable() != null));
        // The header is read as the joined visible texts of the courier view's parent, so any new
        // visible text there changes this string.
        assertEquals("http://zto.example/ | 中通快递 | 3101234567890 | 耗时2天3小时", AppHost.texts((View) a.findViewById(R.id.ckd_courier).getParent()));
        assertTrue(rows(rv).get(0).endsWith("签收人:本人"));
        a.findViewById(R.id.ckd_back).performClick();
        assertTrue(a.isFinishing());
        // A number the server does not know must leave every header and list field empty, as the
        // checks below show.
        AppConfig.pendingExpressNo = "123";
        Activity b = Robolectric.buildActivity(CkdActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> "未查到该快递单号的物流信息".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, rows(b.findViewById(R.id.ckd_list)).size());
        assertEquals(View.GONE, b.findViewById(R.id.ckd_haoshi).getVisibility());
        // An empty string means every header TextView is either empty or not VISIBLE.
        assertEquals("", AppHost.texts((View) b.findViewById(R.id.ckd_courier).getParent()));
    }

    /** Scanned entries come back newest first in HistoryFragment and HistoryActivity, and open again. */
    @Test
    public void history() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The history tab is created when it is tapped, so its empty-list view is polled for
        // instead of being read at once.
        m.findViewById(R.id.main_tab_history).performClick();
        assertTrue(AppHost.waitFor(() -> m.findViewById(R.id.activity_history_nojilu) != null));
        assertEquals(View.VISIBLE, m.findViewById(R.id.activity_history_nojilu).getVisibility());
        for (String s : new String[] {"http://news.example/qr/2016", "3101234567890", "http://shop-a.example/qr/1001"}) {
            // Each scan result goes through onActivityResult with the capture request code, in the
            // order news link, parcel number, shop link. The list checks below rely on that order.
            m.onActivityResult(MainFragment.CAPTURE_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(CaptureActivity.EXTRA_RESULT, s));
            // Waiting for the started screen also removes its intent from the queue, so checkLists
            // sees only the starts that its own taps cause.
            assertTrue(AppHost.waitFor(() -> shadowOf(m.getApplication()).getNextStartedActivity() != null));
        }
        checkLists(m);
        // A fresh HistoryActivity must show the same rows, so the entries come from stored data
        // and not from MainActivity's state.
        checkLists(Robolectric.buildActivity(HistoryActivity.class).setup().get());
    }

    private static void checkLists(Activity a) throws Exception {
        RecyclerView rv = a.findViewById(R.id.fragment_history_recycle);
        a.findViewById(R.id.activity_history_tab_good).performClick();
        // The shop link was scanned last and is listed first, which gives newest first. The parcel
        // number is not in this tab.
        assertEquals(Arrays.asList("男士运动跑鞋 | 刚刚", "扫码看新闻 | 刚刚"), rows(rv));
        assertEquals(View.GONE, a.findViewById(R.id.activity_history_nojilu).getVisibility());
        // Cleared first, so the check below proves that this tap set the URL.
        AppConfig.pageUrl = null;
        rv.getChildAt(0).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(a.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The stored item URL, with keys and qrcode, is opened, not the scanned link.
        assertEquals("http://shop-a.example/item/1001?keys=sneaker&qrcode=1001", AppConfig.pageUrl);
        a.findViewById(R.id.activity_history_tab_kuaidi).performClick();
        assertEquals(Arrays.asList("快递单号:3101234567890 | 刚刚"), rows(rv));
        // Cleared first, so the check below proves that the tap on the parcel row set the number
        // again.
        AppConfig.pendingExpressNo = null;
        rv.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        // The start is polled, and the array slot carries the intent out of the lambda.
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(a.getApplication()).getNextStartedActivity()) != null));
        assertEquals(CkdActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("3101234567890", AppConfig.pendingExpressNo);
    }

    private static List<String> rows(RecyclerView rv) {
        // A RecyclerView only binds children when it is measured and laid out. A 480 by 2000 px
        // exact size is tall enough for every row these tests expect, so the child count equals
        // the bound row count.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            r.add(AppHost.texts(rv.getChildAt(i)));
        }
        return r;
    }

    private static RecyclerView parent() {
        // A parent with a layout manager is given to onCreateViewHolder so the item layouts are
        // inflated against a real RecyclerView.
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        return rv;
    }

    /** CkdAdapter: only status 6 highlights row 0; the seconds split into date and " HH:mm" in the default zone. */
    @Test
    public void ckdAdapterRules() {
        TimeZone tz = TimeZone.getDefault();
        // Dates are formatted in the default zone, so the zone is fixed to UTC+8 for the expected
        // strings and restored in finally so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            List<CkdBean.DataEntity.ItemEntity> items = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                CkdBean.DataEntity.ItemEntity e = new CkdBean.DataEntity.ItemEntity();
                // Seconds, not milliseconds. In Asia/Shanghai this value gives the date and the "
                // 04:00" asserted at the end; another zone would shift the hour and could change
                // the day.
                e.setTime(1704052800L);
                e.setContext("c");
                items.add(e);
            }
            CkdAdapter ad = new CkdAdapter(RuntimeEnvironment.getApplication(), items);
            CkdAdapter.CkdViewHolder h = ad.onCreateViewHolder(parent(), 0);
            int blue = Color.rgb(25, 131, 209), grey = Color.rgb(138, 138, 138);
            // Each case is status, position, expected colour and expected icon. Only status 6 at
            // position 0 gets the blue colour and the kdjgd icon. Every other pairing gets grey
            // and kdjg.
            Object[][] cases = {{6, 0, blue, R.mipmap.kdjgd_icon}, {6, 1, grey, R.mipmap.kdjg_icon}, {0, 0, grey, R.mipmap.kdjg_icon}};
            for (Object[] c : cases) {
                AppConfig.expressStatus = (Integer) c[0];
                // The same holder is bound again for each case, so a bind after the blue case must
                // set the grey colour and icon back.
                ad.onBindViewHolder(h, (Integer) c[1]);
                for (int id : new int[] {R.id.activity_ckd_item_time1, R.id.activity_ckd_item_time2, R.id.activity_ckd_item_content}) {
                    assertEquals(c[2], ((TextView) h.itemView.findViewById(id)).getCurrentTextColor());
                }
                ImageView icon = h.itemView.findViewById(R.id.activity_ckd_item_status);
                assertEquals(c[3], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
            // The holder was last bound at position 0, and both items hold the same time, so the
            // text is the same for either row.
            assertEquals("2024.01.01", ((TextView) h.itemView.findViewById(R.id.activity_ckd_item_time1)).getText().toString());
            assertEquals(" 04:00", ((TextView) h.itemView.findViewById(R.id.activity_ckd_item_time2)).getText().toString());
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    /** MyCollectionAdapter: "how long ago" for just now, minutes, hours and a day with hours. */
    @Test
    public void collectionAgo() {
        long now = System.currentTimeMillis(), m = 60000;
        long[] ago = {0, 5 * m, 3 * 60 * m, 26 * 60 * m};
        List<MyCollection> list = new ArrayList<>();
        for (long t : ago) {
            MyCollection c = new MyCollection();
            // Five extra seconds keep each age clear of its boundary: 26 h plus 5 s still reads as
            // one day and two hours.
            c.setTime(now - t - 5000);
            list.add(c);
        }
        MyCollectionAdapter ad = new MyCollectionAdapter(RuntimeEnvironment.getApplication(), list);
        String[] want = {"刚刚", "5分钟前", "3小时前", "1天2小时前"};
        for (int i = 0; i < want.length; i++) {
            // A new holder per row, so no text is carried over from a previous bind.
            MyCollectionAdapter.MyCollectionViewHolder h = ad.onCreateViewHolder(parent(), 0);
            ad.onBindViewHolder(h, i);
            assertEquals(want[i], ((TextView) h.itemView.findViewById(R.id.fragment_history_time)).getText().toString());
        }
    }
}
