package com.melralin.wechat;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melralin.wechat.common.Utils;
import com.melralin.wechat.net.VolleyNetClient;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server replacement, waiting for answers, and a signed-up member. */
public class TestSupport {

    /** A new server replacement with the app pointed at it and no ticket saved. */
    public static AppServer startServer() throws Exception {
        AppServer server = AppServer.start(0);
        Utils.putString("server", server.url());
        VolleyNetClient.saveTicket(null);
        return server;
    }

    /** Runs the main looper until the condition holds: answers arrive from Volley's threads. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Taps a view; the click debouncing needs the main looper run before the next tap. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The text of a TextView, found under a view or in an activity's window. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Sends one request through VolleyNetClient and returns the server's answer. */
    public static JSONObject call(String path, String... keyValues) throws Exception {
        VolleyNetClient client = new VolleyNetClient(path);
        for (int i = 0; i < keyValues.length; i += 2) {
            client.addParameter(keyValues[i], keyValues[i + 1]);
        }
        final JSONObject[] answer = new JSONObject[1];
        client.sendRequest(client.new MyListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                answer[0] = json;
            }
        }, client.new MyErrorListener(), true);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null && answer[0].optInt("code") != -100;
            }
        });
        return answer[0];
    }

    /** Signs up a member with a name and pay password and stores its login as LoginActivity does. */
    public static int signUp(AppServer server, String phone, String name, String payPassword) throws Exception {
        call("/member/sendVerifyCode.app", "phone", phone);
        int uid = call("/member/regist.app", "phone", phone, "verifyCode", server.lastCode(phone))
                .getJSONObject("data").getInt("uid");
        call("/member/updateInformation.app", "id", "" + uid, "name", name, "sex", "m", "paypassword", payPassword);
        Utils.putIntValue("uid", uid);
        Utils.putBooleanValue("LoginState", true);
        return uid;
    }
}
