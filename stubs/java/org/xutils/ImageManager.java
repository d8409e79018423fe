/* Stand-in for xUtils 3's image manager interface, written for this project from its callers. */
package org.xutils;

import android.widget.ImageView;

public interface ImageManager {
    /** Loads url in the background into view; on any failure the view is left as it was. */
    void bind(ImageView view, String url);
}
