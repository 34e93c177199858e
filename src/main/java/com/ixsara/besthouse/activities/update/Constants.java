/*
 * Holds the fixed file path under the external storage root where a downloaded update apk is
 * written.
 */
package com.ixsara.besthouse.activities.update;

import android.os.Environment;

public class Constants {

    /** 下载的新版本保存在外部存储下（file_paths.xml 的 external-path 覆盖这里） */
    public static final String APK_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/besthouse/update.apk";
}
