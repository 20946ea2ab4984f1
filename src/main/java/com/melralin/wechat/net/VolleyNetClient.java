/*
 * Sends signed Volley GET requests that carry a server-issued ticket. Each instance collects a
 * path and query parameters; sendRequest adds the ticket and a timestamp, URL-encodes the
 * parameters, optionally appends a SHA-1 signature, and queues a StringRequest. Without a ticket,
 * or when a response reports code -100, the instance is parked in the static pendingList and
 * sendInitRequest fetches a new ticket. A successful init saves the ticket and resends every
 * parked client. The ticket and the time it was last fetched are shared through a static field and
 * persisted values read and written via Utils.
 */
package com.melralin.wechat.net;

import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.melralin.wechat.App;
import com.melralin.wechat.R;
import com.melralin.wechat.common.NetUtil;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.util.TextUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyNetClient {
    private String path;
    private Map<String, String> parameter = new HashMap<>();

    /**
     * Caches the ticket in memory; getTicket reloads it from storage only while it is empty.
     */
    private static String ticket;

    /**
     * Holds clients waiting for a ticket. The default init listener resends them and then clears
     * the list.
     */
    private static List<VolleyNetClient> pendingList = new ArrayList<>();

    /**
     * This secret is appended after a '-' to the sorted parameter values before hashing, so the
     * signature changes whenever it changes.
     */
    private static String SIGN = "YOUR_SIGN_SECRET";

    /**
     * Provides the lowercase hex digits that getFormattedText uses to print each half-byte.
     */
    private static char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Returns null or empty when nothing has been saved yet; sendRequest treats that as "no
     * ticket".
     */
    public static String getTicket() {
        if (TextUtil.isEmpty(ticket)) {
            ticket = Utils.getString("ticket");
            Log.d("get save ticket: " + ticket);
        }
        return ticket;
    }

    /**
     * 服务器地址：设置项 "server"，未设置时为默认地址
     */
    public static String getServer() {
        String server = Utils.getString("server");
        // Only a null setting falls back to the built-in address; any stored string, even an empty
        // one, is used as is.
        return server == null ? "http://203.0.113.10:8080" : server;
    }

    /**
     * Writes both the memory cache and storage, so getTicket and ResfulApi.getImgUrlById see the
     * new value.
     */
    public static void saveTicket(String ticket) {
        VolleyNetClient.ticket = ticket;
        Utils.putString("ticket", ticket);
    }

    public VolleyNetClient() {}

    public VolleyNetClient(String path) {
        this.path = path;
    }

    public void addParameter(String key, String value) {
        parameter.put(key, value);
    }

    /**
     * Stores the int as its decimal string, for example 42 as "42". A repeated key replaces the
     * earlier value.
     */
    public void addParameter(String key, int value) {
        parameter.put(key, "" + value);
    }

    private String genBody() {
        return genBody(parameter);
    }

    /**
     * Joins the non-null entries as key=value pairs separated by '&'. Only values are URL-encoded,
     * and the order follows HashMap iteration. For example {q:"a b", x:null} gives "q=a+b", and an
     * empty map gives "".
     */
    private static String genBody(Map<String, String> parameter) {
        StringBuilder body = new StringBuilder();
        String value;
        for (String key : parameter.keySet()) {
            value = parameter.get(key);
            Log.d("genBody: " + key + ":" + value);
            if (value == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append("&");
            }
            try {
                body.append(key).append("=").append(URLEncoder.encode(parameter.get(key), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return body.toString();
    }

    /**
     * The listeners and the sig flag are kept on the instance so that a parked client can be
     * resent later with the same callbacks.
     */
    MyListener myListener;
    MyErrorListener myErrorListener;
    boolean sig;

    /**
     * Creates the default listeners only if none are set yet, and always signs. Clients resent
     * from pendingList come through here, so a resent request is signed even if its first send was
     * unsigned.
     */
    public void sendRequest() {
        if (myListener == null) {
            myListener = new MyListener();
        }
        if (myErrorListener == null) {
            myErrorListener = new MyErrorListener();
        }

        sendRequest(myListener, myErrorListener, true);
    }

    public void sendRequest(MyListener myListener, MyErrorListener myErrorListener, boolean sig) {
        this.sig = sig;
        // The fields are stored before the network and ticket checks, so a client parked below
        // keeps these listeners for its resend.
        this.myErrorListener = myErrorListener;
        this.myListener = myListener;

        if (!NetUtil.checkNetWork(App.getInstance())) {
            Utils.showLongToast(App.getInstance(), "网络错误，请稍后再试！");
            return;
        }

        String ticket = getTicket();
        if (TextUtil.isEmpty(ticket)) {
            Log.d("ticket is empty, reget");
            // Removing the fetch time makes getLongValue fall back to 0, so the age seen by
            // sendInitRequest becomes huge and neither throttle check can skip the fetch.
            Utils.removeValue("getTicketTime");
            pendingList.add(this);
            sendInitRequest();
            Utils.showLongToast(App.getInstance().getString(R.string.ticket_expired));
            dismissDialog();
            return;
        }

        // ticket and timestamp are written into the instance map, so a resend overwrites them with
        // fresh values instead of duplicating them.
        parameter.put("ticket", getTicket());
        parameter.put("timestamp", "" + System.currentTimeMillis());
        String url = getServer() + path + (parameter.size() == 0 ? "" : "?" + genBody());
        if (sig) {
            // Signs over the same parameter values that were just placed in the query string,
            // ticket and timestamp included.
            url = appendSignature(url, parameter);
        }
        Log.d("sendRequest: " + url);
        StringRequest stringRequest = new StringRequest(url, myListener, myErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("User-Agent", "Android/5.0");
                return params;
            }
        };
        App.getInstance().addToRequestQueue(stringRequest);

        Log.d("after addToRequestQueue: " + path);
    }

    /**
     * The static methods are synchronized, so concurrent init attempts run the throttle checks one
     * at a time.
     */
    public static synchronized void sendInitRequest() {
        sendInitRequest(null, null);
    }

    public static synchronized void sendInitRequest(Response.Listener<String> myListener,
                                                    Response.ErrorListener errorListener) {
        if (!NetUtil.checkNetWork(App.getInstance())) {
            Utils.showLongToast(App.getInstance(), "网络错误，请稍后再试！");
            return;
        }

        String getTicket = Utils.getString("ticket");
        long getTicketTime = Utils.getLongValue("getTicketTime", 0L);
        // getTicketTime is stored in seconds, so the age is computed in seconds as well.
        long timeDiff = System.currentTimeMillis() / 1000 - getTicketTime;

        // Skips the fetch when the last one started under 10 s ago; for example, an age of 4
        // returns at once and parked clients keep waiting.
        if (timeDiff < 10) {
            Log.d("get ticket too quick: " + timeDiff);
            return;
        }

        // Skips the fetch when a ticket is stored and is less than a day (86,400 s) old; for
        // example, a ticket fetched 7,200 s ago is reused.
        if (getTicket != null && timeDiff < 24 * 60 * 60) {
            Log.d("already get ticket, not get again: " + timeDiff);
            return;
        }

        // The start time is recorded before the request is sent, so a second call within 10 s is
        // rejected even while this fetch is still in flight.
        Utils.putLongValue("getTicketTime", Long.valueOf(System.currentTimeMillis() / 1000));

        Map<String, String> parameter = new HashMap<>();
        parameter.put("timestamp", "" + new Random().nextInt(10000000));
        parameter.put("ticket", "" + System.currentTimeMillis());
        String url = getServer() + "/app/init.app?" + genBody(parameter);
        // The init URL is signed the same way as a normal request, over its two generated values.
        url = appendSignature(url, parameter);
        Log.d("init url: " + url);

        // The default handler accepts only code 0: it saves the "data" string as the ticket and
        // resends the parked clients. Those clients now find a ticket and take the normal path, so
        // they do not add to pendingList while it is being iterated. Any other code or a parse
        // error shows a failure toast.
        if (myListener == null) {
            myListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("init: " + response);
                        JSONObject json = new JSONObject(response);
                        if (json.optInt("code") == 0) {
                            Log.d("get ticket suc");
                            saveTicket(json.getString("data"));
                            if (pendingList.size() > 0) {
                                for (VolleyNetClient client : pendingList) {
                                    Log.d("resend: " + client.path);
                                    client.sendRequest();
                                }
                                pendingList.clear();
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.showLongToast(App.getInstance(), App.getInstance().getString(R.string.connect_server_fail));
                }
            };
        }

        // The default error handler only logs the cause and shows a toast, so parked clients stay
        // queued until a later init succeeds.
        if (errorListener == null) {
            errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Log.d("init error: " + (error.getCause() != null ? error.getCause().getMessage() : error));
                    Utils.showLongToast(App.getInstance(), App.getInstance().getString(R.string.connect_server_fail));
                }
            };
        }

        Cache cache = App.getInstance().getRequestQueue().getCache();
        // A cached entry for this exact URL is delivered synchronously to the listener, and no
        // network request is made.
        Cache.Entry entry = cache.get(url);
        if (entry != null) {
            try {
                String data = new String(entry.data, "UTF-8");
                Log.d("get cache for url: " + url + ", data: " + data);
                myListener.onResponse(data);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            StringRequest stringRequest = new StringRequest(url, myListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("User-Agent", "Android/5.0");
                    return params;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    final long cacheExpired = 24 * 60 * 60 * 1000;   //超过1天则缓存过时
                    long now = System.currentTimeMillis();
                    long softExpire = now + 180000L;   //3分钟后需要刷新缓存
                    long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString;
                    Response result = null;
                    try {
                        jsonString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        result = Response.success(jsonString, cacheEntry);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        result = Response.error(new ParseError(e));
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = Response.error(new ParseError(e));
                    }
                    return result;
                }
            };
            stringRequest.setShouldCache(true);
            App.getInstance().addToRequestQueue(stringRequest);
        }
    }

    /**
     * Subclasses override onSuc and onFail and can read the parsed json and the code of the failed
     * response.
     */
    public class MyListener implements Response.Listener<String> {
        protected int code;
        protected JSONObject json;
        private String msg;

        protected void onSuc() {
        }

        /**
         * Prefixes the request-failed text with the server's "msg" when it is present and
         * non-empty, otherwise with the local msg.
         */
        protected void onFail() {
            Utils.showLongToast(App.getInstance(), App.getInstance().getString(R.string.request_fail) +
                    ((json == null || TextUtil.isEmpty(json.optString("msg"))) ? msg : json.optString("msg")));
        }

        public MyListener() {
            msg = App.getInstance().getString(R.string.unknown_reason);
        }

        @Override
        public void onResponse(String response) {
            Log.d(path + ", response: " + response);
            dismissDialog();
            try {
                // A body that is not JSON throws here and is only logged; neither onSuc nor onFail
                // runs.
                json = new JSONObject(response);
                if (json != null && json.optInt("code") == 0) {
                    onSuc();
                } else {
                    if (json != null) {
                        code = json.optInt("code");
                        Log.d(path + ", code: " + code);
                    }
                    // Code -100 is handled as an invalid ticket: the outer client is parked, the
                    // throttle time is cleared, and a new ticket is fetched. onFail still runs,
                    // showing the ticket-expired text unless the server supplied its own msg.
                    if (-100 == json.optInt("code")) {
                        Log.d("ticket invalid, reget");
                        Utils.removeValue("getTicketTime");
                        pendingList.add(VolleyNetClient.this);
                        sendInitRequest();
                        msg = App.getInstance().getString(R.string.ticket_expired);
                    }
                    onFail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a broadcast with the action "dismiss_dialog" to any receiver registered for it; both
     * listeners call it before handling a result.
     */
    public static void dismissDialog() {
        Intent intent = new Intent("dismiss_dialog");
        App.getInstance().sendBroadcast(intent);
    }

    public class MyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Covers network errors and HTTP errors alike: it logs the error, dismisses the dialog
            // and shows a connection-failure toast without retrying.
            Log.d(path + ", error: " + error);
            dismissDialog();
            Utils.showLongToast(App.getInstance(), App.getInstance().getString(R.string.connect_server_fail));
        }
    }

    /**
     * Only the values are signed, not the keys. Non-null values are URL-encoded, sorted as strings
     * and concatenated, then "-" and SIGN are appended and the result is hashed. For example,
     * {ticket:"t1", timestamp:"100"} hashes "100t1-" plus SIGN.
     */
    private static String appendSignature(String url, Map<String, String> parameter) {
        List<String> requetValueList = new ArrayList<>();
        for (String key : parameter.keySet()) {
            if (parameter.get(key) == null) {
                Log.d(url + ", appendSignature get a null key");
                continue;
            }
            try {
                requetValueList.add(URLEncoder.encode(parameter.get(key), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(requetValueList);
        StringBuilder signBuilder = new StringBuilder(100);
        for (String value : requetValueList) {
            signBuilder.append(value);
        }
        signBuilder.append("-").append(SIGN);
        Log.d("signBuilder length: " + signBuilder.length());
        String serverSign = encodeSHA1(signBuilder.toString());

        url = (url.contains("&") ? url + "&" : url + "?") + "signature=" + serverSign;
        return url;
    }

    /**
     * 计算字符串的SHA1摘要，返回小写十六进制字符串；str为null时返回null。
     */
    private static String encodeSHA1(String str) {
        String s = null;
        if (str == null) {
            return null;
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            // getBytes uses the platform default charset, which makes no difference for the
            // ASCII-only URL-encoded input.
            messageDigest.update(str.getBytes());
            s = getFormattedText(messageDigest.digest());
        } catch (Exception e) {
            // Wraps any checked failure, such as an unavailable algorithm, in an unchecked
            // exception.
            throw new RuntimeException(e);
        }
        return s;
    }

    /**
     * Writes two hex characters per byte, high half first, so a 20-byte SHA-1 digest becomes 40
     * characters.
     */
    private static String getFormattedText(byte[] bytes) {
        int len = bytes.length;
        StringBuilder buf = new StringBuilder(len * 2);
        for (int j = 0; j < len; j++) {
            // The mask removes the sign bits that >> copies in: byte 0xff (-1) shifted gives -1,
            // and masking gives 15, which prints 'f'.
            buf.append(HEX_DIGITS[(bytes[j] >> 4) & 0x0f]);
            buf.append(HEX_DIGITS[bytes[j] & 0x0f]);
        }
        return buf.toString();
    }
}
