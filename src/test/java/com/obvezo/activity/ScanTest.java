/*
 * Runs the scanner from end to end and checks what each scan result leads to. A button tap on
 * MainActivity must start CaptureActivity for a result. The test drives that activity's camera
 * with synthetic frames, sends the decoded text back to MainActivity, and then reads the screen
 * started next, AppConfig and the database. Unknown results and a missing camera permission are
 * fed in directly.
 */
package com.obvezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.obvezo.AppHost;
import com.obvezo.R;
import com.obvezo.bean.MyCollection;
import com.obvezo.fragment.MainFragment;
import com.obvezo.util.AppConfig;
import com.obvezo.zbar.camera.CameraManager;
import com.obvezo.zbar.client.CaptureActivity;
import com.obvezo.zbar.view.ViewfinderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Built fresh for each test in setUp, so started-activity queues and toasts from one test do
     * not leak into the next.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.startServer();
        // The AppConfig fields are static and outlive a test, so they are cleared before each one.
        AppConfig.pageUrl = null;
        AppConfig.pendingExpressNo = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Scan button -> camera frames (blank, then a QR link / a Code 128 number) -> history entry and next screen. */
    @Test
    public void scanFromCamera() throws Exception {
        scan(R.id.fragment_main_sys, "http://shop-a.example/qr/1001", BarcodeFormat.QR_CODE, true);
        assertEquals(WebViewActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("http://shop-a.example/item/1001?keys=sneaker&qrcode=1001", AppConfig.pageUrl);
        // Tag 0 holds scanned links; the saved title and URL are those of the item the link
        // resolved to.
        List<MyCollection> saved = main.db.selector(MyCollection.class).where("tag", "=", 0).findAll();
        assertEquals(1, saved.size());
        assertEquals("男士运动跑鞋", saved.get(0).getTitle());
        assertEquals(AppConfig.pageUrl, saved.get(0).getUrl());

        scan(R.id.fragment_main_ckd, "3101234567890", BarcodeFormat.CODE_128, false);
        assertEquals(CkdActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("3101234567890", AppConfig.pendingExpressNo);
        // The parcel number is stored under tag 1, with its title made from a prefix and the
        // number.
        saved = main.db.selector(MyCollection.class).where("tag", "=", 1).findAll();
        assertEquals(1, saved.size());
        assertEquals("快递单号:3101234567890", saved.get(0).getTitle());
    }

    /** An unknown link opens the raw link in Web_ntActivity; an unknown number shows the server's error only; without the camera permission the scanner stays shut. */
    @Test
    public void unknownResults() throws Exception {
        // The result is sent back for the real capture request from click(), so the request code
        // and intent match what MainActivity issued.
        shadowOf(main).receiveResult(click(R.id.fragment_main_sys), Activity.RESULT_OK,
                new Intent().putExtra(CaptureActivity.EXTRA_RESULT, "http://shop-z.example/qr/1"));
        assertEquals(Web_ntActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("http://shop-z.example/qr/1", AppConfig.pageUrl);

        shadowOf(main).receiveResult(click(R.id.fragment_main_sys), Activity.RESULT_OK,
                new Intent().putExtra(CaptureActivity.EXTRA_RESULT, "123"));
        assertTrue(AppHost.waitFor(() -> "未查到该快递单号的物流信息".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Counting every row, whatever its tag, shows that the failed number stored nothing at
        // all.
        assertEquals(0, main.db.selector(MyCollection.class).findAll().size());

        // With the package's requested permissions emptied, the scan button must not open the
        // scanner and must only show a toast.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).requestedPermissions = new String[0];
        main.findViewById(R.id.fragment_main_sys).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("请打开你的相机权限", ShadowToast.getTextOfLatestToast());
    }

    /** Rule: the frame is a centred square a third of the view height; its sides scale to the preview width, its top and bottom to the preview height. */
    @Test
    public void viewfinderRect() {
        ViewfinderView view = new ViewfinderView(main);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        // The view is 1080 by 1920, so the frame is 640 square with left 220 and top 640. Preview
        // 1920 by 960: left 220*1920/1080 = 391.1 becomes 391, right 860*1920/1080 = 1528.9
        // becomes 1528, top 640*960/1920 = 320, bottom 640. The fractions are dropped, not
        // rounded.
        assertEquals(new Rect(391, 320, 1528, 640), view.getScaledRect(1920, 960));
        // Width 480 gives left 97 and right 382. Height 1920 equals the view height, so top and
        // bottom stay 640 and 1280.
        assertEquals(new Rect(97, 640, 382, 1280), view.getScaledRect(480, 1920));
        // 640 by 640 gives left 130.4 becomes 130, right 509.6 becomes 509, top 213.3 becomes 213
        // and bottom 426.7 becomes 426.
        assertEquals(new Rect(130, 213, 509, 426), view.getScaledRect(640, 640));
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Reading the plain queue as well removes the same intent from it, so later next() calls
        // see only the screen started after the scan.
        assertEquals(shadowOf(main).getNextStartedActivity(), started.intent);
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(MainFragment.CAPTURE_REQUEST_CODE, started.requestCode);
        return started.intent;
    }

    private Intent next() throws Exception {
        Intent[] next = new Intent[1];
        // Polled, because the next screen may start only after server replies are handled on the
        // looper.
        assertTrue(AppHost.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        return next[0];
    }

    private void scan(int button, String text, BarcodeFormat format, boolean blankFirst) throws Exception {
        Intent request = click(button);
        // The capture activity is built with MainActivity's own request intent, as the system
        // would start it.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, request).setup();
        CaptureActivity capture = controller.get();
        // surfaceCreated is called directly so the capture code opens the camera; the field read
        // next needs that camera.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
        // CameraManager keeps the camera in a private field, so it is read by reflection to get
        // its preview size and drive its preview callback.
        Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // A YUV 4:2:0 frame holds w*h luma bytes followed by w*h/2 chroma bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Luma 255 is white and chroma 128 is neutral, so the frame is a blank white picture.
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        if (blankFirst) {
            // The blank frame is passed as a copy so the code drawn later does not change the
            // array the decoder was given. Nothing should decode, and the capture stays open.
            shadowOf(camera).invokePreviewCallback(frame.clone());
            shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
            assertFalse(capture.isFinishing());
        }
        // The code is drawn inside the same scaled rectangle that the decoder uses from the
        // preview, sized to fill it, so it lands where decoding looks.
        Rect r = ((ViewfinderView) capture.findViewById(R.id.capture_viewfinder)).getScaledRect(w, h);
        BitMatrix code = new MultiFormatWriter().encode(text, format, r.width(), r.height());
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Only the luma plane is written: row r.top+y, column r.left+x, 0 for a dark
                // module and 255 for a light one.
                frame[(r.top + y) * w + r.left + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The decoded result is posted to the main looper, so the finish and result code are only
        // set after idling.
        shadowOf(RuntimeEnvironment.getApplication().getMainLooper()).idle();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent data = shadowOf(capture).getResultIntent();
        assertEquals(text, data.getStringExtra(CaptureActivity.EXTRA_RESULT));
        // The capture activity is torn down before the result is delivered, so the next scan
        // starts with a fresh one.
        controller.pause().stop().destroy();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, data);
    }
}
