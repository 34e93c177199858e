/* Stand-in for the youth Banner 1.x library (not served by any registry here): the hook through
   which Banner fills each page's ImageView from an image path. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Loads the image named by path (URL, resource id, ...) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
