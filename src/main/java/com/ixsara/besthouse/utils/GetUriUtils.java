/*
 * Builds an android.resource Uri for a resource id by looking up its package, type and entry name.
 */
package com.ixsara.besthouse.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

public class GetUriUtils {

    /** drawable 资源的 Uri：android.resource://包名/类型/名称 */
    public static Uri getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(id) + "/"
                + resources.getResourceTypeName(id) + "/"
                + resources.getResourceEntryName(id));
    }
}
