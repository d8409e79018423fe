/* Image loading behind org.xutils.x.image(), part of the xUtils 3 replacement written for this project. */
package org.xutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageManagerImpl implements ImageManager {

    @Override
    public void bind(ImageView view, String url) {
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        // Every bind downloads and decodes the url again, with no memory or disk cache, whereas
        // xUtils 3 caches the images it loads.
        HttpManagerImpl.inBackground(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() / 100 != 2) {
                    return;
                }
                byte[] data;
                try (InputStream in = conn.getInputStream()) {
                    data = HttpManagerImpl.readAll(in);
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    HttpManagerImpl.onMain(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception ignored) {
                // a failed load leaves the view as it was
            }
        });
    }
}
