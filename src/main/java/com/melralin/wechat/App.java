/*
 * Holds the app-wide Volley request queue and a shared image loader with a 4 MB in-memory bitmap
 * cache. onCreate stores the Application in a static field, and the static getImageLoader reaches
 * the queue through it. Both must be used only after onCreate has run.
 */
package com.melralin.wechat;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class App extends Application {
    private static App instance;
    private static ImageLoader imageLoader;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        imageLoader = null;
    }

    public static App getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created on first use and then reused, so all requests share one queue built from the
            // application context rather than from any activity.
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * 图片加载器，图片缓存在内存中
     */
    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Because sizeOf returns byte counts, the limit is 4,194,304 bytes. A 500x500
            // ARGB_8888 bitmap takes 1,000,000 bytes, so about four such images fit before the
            // least recently used ones are evicted.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
            imageLoader = new ImageLoader(instance.getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
