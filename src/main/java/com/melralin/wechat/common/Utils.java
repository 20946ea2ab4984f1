/*
 * Static helpers for the app's private preference file named "wechat", for toasts, and for
 * starting activities with string extras. The overloads without a Context go through
 * App.getInstance, so they only work after the Application's onCreate has run.
 */
package com.melralin.wechat.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.melralin.wechat.App;
import com.melralin.wechat.R;

import org.apache.http.message.BasicNameValuePair;

public class Utils {
    private static final String PREFERENCES = "wechat";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE makes the file readable only by this app; every helper here reads and
        // writes this same file.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getPreferences() {
        return getPreferences(App.getInstance());
    }

    /**
     * 未保存时返回null
     */
    public static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void removeValue(String key) {
        getPreferences().edit().remove(key).apply();
    }

    /**
     * defValue is returned when the key has never been stored.
     */
    public static long getLongValue(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void putLongValue(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * 未保存时返回0
     */
    public static int getIntValue(String key) {
        return getPreferences().getInt(key, 0);
    }

    public static void putIntValue(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Returns false when the key has never been stored.
     */
    public static boolean getBooleanValue(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void putBooleanValue(String key, boolean value) {
        putBooleanValue(App.getInstance(), key, value);
    }

    public static void putBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(String msg) {
        showLongToast(App.getInstance(), msg);
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String msg) {
        showShortToast(App.getInstance(), msg);
    }

    /**
     * 打开Activity，每个参数作为字符串extra传入
     */
    public static void start_Activity(Activity activity, Class<?> cls, BasicNameValuePair... pairs) {
        activity.startActivity(getIntent(activity, cls, pairs));
    }

    /**
     * requestCode comes back to the caller's onActivityResult when the started activity finishes.
     */
    public static void start_Activity4Result(Activity activity, Class<?> cls, int requestCode,
                                             BasicNameValuePair... pairs) {
        activity.startActivityForResult(getIntent(activity, cls, pairs), requestCode);
    }

    /**
     * 从底部滑入打开Activity
     */
    public static void start_Activity_bottom(Activity activity, Class<?> cls, BasicNameValuePair... pairs) {
        // overridePendingTransition has to follow startActivity directly. The exit animation id 0
        // means the current screen plays no exit animation.
        start_Activity(activity, cls, pairs);
        activity.overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    public static void finish(Activity activity) {
        activity.finish();
    }

    private static Intent getIntent(Activity activity, Class<?> cls, BasicNameValuePair... pairs) {
        Intent intent = new Intent(activity, cls);
        // Each pair becomes a string extra. If two pairs share a name, the later value overwrites
        // the earlier one, and no pairs gives an intent with no extras.
        for (BasicNameValuePair pair : pairs) {
            intent.putExtra(pair.getName(), pair.getValue());
        }
        return intent;
    }
}
