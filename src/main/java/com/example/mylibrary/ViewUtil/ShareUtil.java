/*
 * Writes string pairs into a named private SharedPreferences file and reads the whole file back as
 * a map.
 */
package com.example.mylibrary.ViewUtil;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.SimpleArrayMap;

import java.util.Map;

/**
 * SharedPreferences 读写
 */
public class ShareUtil {

    /**
     * Keys already in the file that are absent from map are kept; commit writes on the calling
     * thread before returning.
     */
    public static void SaveData(Context context, String name, SimpleArrayMap<String, String> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < map.size(); i++) {
            editor.putString(map.keyAt(i), map.valueAt(i));
        }
        editor.commit();
    }

    public static Map<String, ?> GetDataAll(Context context, String name) {
        // An empty or new file gives an empty map, so looking up any key returns null.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
    }
}
