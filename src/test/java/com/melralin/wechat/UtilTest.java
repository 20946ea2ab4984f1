/*
 * Tests ResfulApi against a local JDK HttpServer that records every request and answers with a
 * marker plus the request path, and tests FileUtil's asset reading for a missing file. It also
 * tests Log's cleanup when the class loads and its writing to a day file. The server is created in
 * setUp and stopped in tearDown, so seen only holds the current test's requests. Log is loaded
 * through its own class loader, so its static block runs after the test has placed its dated
 * files.
 */
package com.melralin.wechat;

import android.os.Environment;

import com.melralin.wechat.net.ResfulApi;
import com.melralin.wechat.util.FileUtil;
import com.melralin.wechat.util.Log;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private HttpServer http;
    private String base;
    /** Method, path, Cookie and body of each request. */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().toString();
            // Each entry reads "METHOD path cookie body": a missing Cookie header prints as null
            // and an empty body leaves a trailing space, as in "GET /AppInit null ".
            seen.add(ex.getRequestMethod() + " " + path + " " + ex.getRequestHeaders().getFirst("Cookie")
                    + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8));
            // Every answer sets JSESSIONID=s1, so a later request can be checked for sending that
            // session back.
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s1; Path=/");
            // The answer is the marker character plus the path, so /AppInit answers "答/AppInit"
            // and each result shows which request produced it.
            byte[] body = ("答" + path).getBytes(UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    @Test
    public void initReadsUuidAndSessionWhichTheCometConnectionSends() throws Exception {
        ResfulApi api = new ResfulApi();
        api.init(base);
        assertEquals("答/AppInit", api.getUuid());
        InputStream comet = api.openCometConnnection().getInputStream();
        assertTrue(new String(comet.readAllBytes(), UTF_8).startsWith("答/comet?"));
        assertEquals("GET /AppInit null ", seen.get(0));
        // The comet request is the second one seen and carries the cookie from init's answer; the
        // empty body leaves the final space.
        assertTrue(seen.get(1).startsWith("GET /comet?") && seen.get(1).endsWith(" JSESSIONID=s1 "));
    }

    @Test
    public void normalRequestPostsTheDataOnceInitialised() throws Exception {
        ResfulApi api = new ResfulApi();
        // Before init, sending must throw and nothing may reach the server.
        try {
            api.sendNormalRequest(base + "/a", "x");
            fail();
        } catch (Exception e) {
            assertTrue(seen.isEmpty());
        }
        api.init(base);
        assertEquals("答/a", api.sendNormalRequest(base + "/a", "名=值"));
        // Index 1 because index 0 is the init request; this POST carries the body as sent and no
        // Cookie.
        assertEquals("POST /a null 名=值", seen.get(1));
    }

    @Test
    public void missingAssetReadsAsNoLines() {
        assertTrue(FileUtil.readFileFromAssets("none.txt", RuntimeEnvironment.getApplication()).isEmpty());
    }

    /** A first load of Log (its static block runs once per class loader), child-first. */
    private Class<?> freshLog() throws Exception {
        String name = Log.class.getName();
        ClassLoader parent = getClass().getClassLoader();
        return Class.forName(name, true, new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                Class<?> c = findLoadedClass(n);
                // Classes already defined here are reused, and names outside Log's (including its
                // nested classes' prefix) go to the parent, so only Log's own classes are defined
                // again.
                if (c != null || !n.startsWith(name)) {
                    return c != null ? c : super.loadClass(n, resolve);
                }
                // Defining the class bytes in this loader, with Class.forName initialising it,
                // makes Log's static block run anew for this test.
                try (InputStream in = parent.getResourceAsStream(n.replace('.', '/') + ".class")) {
                    byte[] b = in.readAllBytes();
                    return defineClass(n, b, 0, b.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(n, e);
                }
            }
        });
    }

    private static File day(File dir, int daysAgo) {
        // Days are counted in milliseconds, e.g. 3 days back is now minus 259200000 ms, then named
        // yyyy-MM-dd.txt in the default zone.
        long at = System.currentTimeMillis() - daysAgo * 86400000L;
        return new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date(at)) + ".txt");
    }

    @Test
    public void logWritesTheDaysFileAndLoadingDeletesFilesOverThreeDaysOld() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // UTC is set for the date names built here and by Log, and restored in finally so other
        // tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "DFLog");
            dir.mkdirs();
            // Files three and four days old plus a name that is not a date; only the four-day one
            // is expected to go.
            File[] files = {day(dir, 3), day(dir, 4), new File(dir, "notes.txt")};
            for (File f : files) {
                assertTrue(f.createNewFile());
            }
            Class<?> log = freshLog();
            assertEquals("true false true", files[0].exists() + " " + files[1].exists() + " " + files[2].exists());
            Method d = log.getMethod("d", String.class);
            // Writing is off at first, so "quiet" must not appear; the public static flag is then
            // set on the freshly loaded class.
            d.invoke(null, "quiet");
            log.getField("sIsLogWriteToFile").set(null, true);
            d.invoke(null, "一行");
            String written = Files.readString(day(dir, 0).toPath());
            assertTrue(written.contains(" d ") && written.contains(" 一行") && !written.contains("quiet"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
