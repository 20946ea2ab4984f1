/*
 * Wraps HttpURLConnection calls against one server base URI. init stores the base URI and makes a
 * GET to its init path, keeping the first part of the Set-Cookie header as the session cookie and
 * the response body as the uuid. sendNormalRequest then POSTs UTF-8 text to an absolute URL,
 * uploadFile POSTs one file as a multipart form, and openCometConnnection opens a long-lived GET
 * to the comet path that carries the session cookie. Every response body is read whole and decoded
 * as UTF-8 by readConnResult.
 */
package com.melralin.wechat.net;

import com.melralin.wechat.common.Utils;
import com.melralin.wechat.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;

public class ResfulApi {

    public static final String ENCODING = "UTF-8";

    public static final String CALL_INIT = "/AppInit";
    public static final String CALL_AUTH = "/AppAuthentication";
    public static final String CALL_ACTION = "/AppAction";
    public static final String CALL_LOGOUT = "/logout";
    public static final String CALL_UPLOAD = "/AppUpload";

    private boolean init;
    private String uuid;
    private boolean islogin;
    private String account;
    private String passwd;

    /**
     * Holds the cookie "name=value" pair captured by initConnection; it is sent only as the Cookie
     * header of the comet connection.
     */
    private String sessionId;
    private String baseUri;

    public final String getUuid() {
        return uuid;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isLogin() {
        return islogin;
    }

    public String getAccount() {
        return account;
    }

    public String getPasswd() {
        return passwd;
    }

    /**
     * Call this before sendNormalRequest, which throws until init is true. baseUri must be set
     * first because initConnection builds its URL from it. The flag is set before the network
     * call, so it stays true even when initConnection throws.
     */
    public void init(String baseUri) throws IOException {
        this.baseUri = baseUri;
        init = true;
        initConnection();
    }

    /**
     * Builds the URL from VolleyNetClient's configured server and the persisted ticket, not from
     * baseUri, so it works without init.
     */
    public static String getImgUrlById(String imgId) {
        String url = VolleyNetClient.getServer() + "/imgView?id=" + imgId + "&ticket=" + Utils.getString("ticket");
        Log.d("getImgUrlById: " + url);
        return url;
    }

    public String uploadFile(String urlstr, File file) throws IOException {
        if (!file.exists()) {
            throw new IOException("file " + file.getName() + " not exists");
        }
        Log.d("uploadFile: " + urlstr + ", file: " + file.getAbsolutePath());
        String fileName = file.getName();
        // The form field name is the file name without its last extension, so "photo.jpg" is sent
        // as field "photo".
        String name = getName(fileName);
        String BOUNDARY = "---------------------------7d4a6d158c9";
        StringBuffer sb = new StringBuffer();
        sb.append("--");
        sb.append(BOUNDARY);
        sb.append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name);
        sb.append("\"; filename=\"").append(fileName).append("\"\r\n");
        sb.append("Content-Type: application/octet-stream\r\n\r\n");
        HttpURLConnection conn = getConnnection(urlstr);

        conn.setDoOutput(true);

        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // The header bytes use the platform default charset, and Content-Length below counts
        // exactly these bytes, so non-ASCII file names stay consistent with the declared length.
        byte[] data = sb.toString().getBytes();
        byte[] endData = ("\r\n--" + BOUNDARY + "--\r\n").getBytes();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // The declared length must equal header + file bytes + trailer exactly. For a 2,000-byte
        // file with a 150-byte header and a 40-byte trailer, that is 2190.
        conn.setRequestProperty("Content-Length", String.valueOf(data.length + file.length() + endData.length));
        conn.connect();
        // Both streams close here before the response is read; the file is copied in 1 KB chunks
        // between the part header and the closing boundary.
        try (OutputStream os = conn.getOutputStream(); FileInputStream fis = new FileInputStream(file)) {
            os.write(data);
            byte[] buf = new byte[1024];
            int readCount;
            while ((readCount = fis.read(buf, 0, 1024)) > 0) {
                os.write(buf, 0, readCount);
            }
            os.write(endData);
            os.flush();
        }
        String result = readConnResult(conn);
        conn.disconnect();
        return result;
    }

    /**
     * Requires a prior init call. The request uses a 15 s connect and read timeout and returns the
     * response body decoded as UTF-8.
     */
    public String sendNormalRequest(String path, String data) throws Exception {
        if (!init) {
            throw new Exception("can not init resfult api");
        }
        // path goes straight to new URL, so callers pass a full URL; baseUri is not prepended.
        HttpURLConnection conn = getConnnection(path);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        if (data != null)
            conn.setDoOutput(true);
        conn.connect();
        // With null data the POST is sent with no body.
        if (data != null) {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            out.write(data);
            out.flush();
            out.close();
        }
        String result = readConnResult(conn);
        conn.disconnect();
        return result;
    }

    public HttpURLConnection openCometConnnection() throws IOException {

        // account and passwd are placed unencoded in the query string, and sessionId from init
        // becomes the Cookie header.
        URL url = new URL(baseUri + "/comet?account=" + account + "&passwd=" + passwd);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setRequestProperty("Cookie", sessionId);
        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
        // A 30-minute read timeout (1,800,000 ms) lets the server hold the long-poll response
        // open; the caller reads and closes the returned connection.
        httpURLConnection.setReadTimeout(30 * 60 * 1000);
        httpURLConnection.setDoInput(true);
        httpURLConnection.connect();
        return httpURLConnection;
    }

    /**
     * Copies the whole stream into a 1 MiB buffer in 10 KB reads. Bodies larger than 1 MiB make
     * put throw BufferOverflowException.
     */
    private String readConnResult(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        byte[] bytes = new byte[10 * 1024];
        int len;
        int size = 0;
        while ((len = in.read(bytes)) != -1) {
            size += len;
            buffer.put(bytes, 0, len);
        }
        in.close();
        // Only the first size bytes are decoded, so the unused tail of the buffer is ignored.
        return new String(buffer.array(), 0, size, ENCODING);
    }

    /**
     * Uses only a 5 s connect timeout and no read timeout. The cookie header is read before the
     * body, and the body becomes uuid.
     */
    private void initConnection() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUri + CALL_INIT).openConnection();
        conn.setConnectTimeout(5000);
        conn.connect();
        String sessionValue = conn.getHeaderField("Set-Cookie");
        if (sessionValue != null && sessionValue.length() > 0)
            sessionId = sessionValue.split(";")[0];
        uuid = readConnResult(conn);
        conn.disconnect();
    }

    private HttpURLConnection getConnnection(String path) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setDoInput(true);
        // Both the connect and read timeouts are 15,000 ms.
        conn.setConnectTimeout(1000 * 15);
        conn.setReadTimeout(1000 * 15);
        return conn;
    }

    /**
     * Cuts at the last dot only when it is not the first character: "a.b.c" gives "a.b", while
     * ".profile" and "readme" are returned unchanged.
     */
    private String getName(String fileName) {
        int index = fileName.lastIndexOf(".");
        return index > 0 ? fileName.substring(0, index) : fileName;
    }
}
