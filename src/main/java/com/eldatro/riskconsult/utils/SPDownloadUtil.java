/*
 * Lazily creates a singleton backed by the private "downloadSp" preferences file and saves long
 * values to it. The static context must be assigned before the first getInstance call, because the
 * preferences are opened from it.
 */
package com.eldatro.riskconsult.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPDownloadUtil {
    public static SPDownloadUtil instance;
    public static SharedPreferences prefs;
    public static Context context;

    public boolean saveLong(String key, long value){
        // commit writes synchronously and returns whether the write succeeded.
        return prefs.edit().putLong(key,value).commit();
    }

    public static SPDownloadUtil getInstance() {
        if(context==null)
            new RuntimeException("Must call init(Context context) at first");
        // Double-checked: the class lock is taken only while either field is still null.
        if(prefs==null || instance==null){
            synchronized (SPDownloadUtil.class){
                if(prefs==null || instance==null){
                    instance = new SPDownloadUtil();
                    prefs = context.getSharedPreferences("downloadSp", Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }
}
