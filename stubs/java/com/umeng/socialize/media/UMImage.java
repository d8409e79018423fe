/* Stand-in for the Umeng share SDK's share image, written for this project; it holds nothing. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /**
     * Ignores its arguments; the Umeng UMImage loads the given image.
     */
    public UMImage(Context context, int resId) {
    }
}
