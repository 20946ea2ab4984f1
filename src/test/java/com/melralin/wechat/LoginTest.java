/*
 * Drives the login and complete-info screens in Robolectric against an AppServer that is started
 * fresh before each test and stopped after it. Activities are built directly, their fields are
 * filled and buttons clicked through TestSupport. The tests then wait for toasts or for started
 * intents. Verification codes are read back from the server with lastCode, and member data and
 * tickets are checked through TestSupport.call and the values Utils keeps. Other tests cover the
 * ticket renewal of the network client and the refusal to send anything without a network.
 */
package com.melralin.wechat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melralin.wechat.common.Utils;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.view.activity.CompleteMyInfoActivity;
import com.melralin.wechat.view.activity.LoginActivity;
import com.melralin.wechat.view.activity.WebViewActivity;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static com.melralin.wechat.TestSupport.click;
import static com.melralin.wechat.TestSupport.await;
import static com.melralin.wechat.TestSupport.awaitToast;
import static com.melralin.wechat.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Set by openLogin; each call replaces it with a newly built activity.
     */
    private LoginActivity login;

    /**
     * Builds a LoginActivity through setup and fills in the phone and code fields; empty strings
     * are used to leave a field blank.
     */
    private void openLogin(String phone, String code) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_usertel)).setText(phone);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
    }


    /**
     * Waits until the activity has started another one and returns that intent.
     */
    private Intent awaitStarted(final Activity activity) throws Exception {
        // A one-element array, because the anonymous Callable can only capture final locals but
        // has to hand the found intent back out.
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent from the shadow's queue, so it is kept
                // here rather than asked for again after the wait.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Requests a code for the phone on a new login screen and returns the code the server
     * recorded, which tests use as the correct one.
     */
    private String sendCode(String phone) throws Exception {
        // Clears earlier toasts so awaitToast can only match the toast from this request.
        ShadowToast.reset();
        openLogin(phone, "");
        click(login, R.id.tv_sendCode);
        awaitToast("验证码已发送");
        return server.lastCode(phone);
    }

    @Test
    public void launcherActivityOfTheManifestShowsTheLoginViews() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The manifest's launcher must be LoginActivity itself.
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[]{R.id.et_usertel, R.id.et_code, R.id.tv_sendCode, R.id.btn_login, R.id.tv_license}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertEquals("获取验证码", text(activity, R.id.tv_sendCode));
    }

    @Test
    public void sendCodeDismissesTheDialogAndCountsDown() throws Exception {
        // Fetching a ticket first means sending the code takes a single request.
        TestSupport.call("/financial/allPaymentChannel.app");
        openLogin("13800000001", "");
        login.findViewById(R.id.tv_sendCode).performClick();
        // The progress dialog is open right after the click, before any answer has come.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        awaitToast("验证码已发送");
        assertNotNull(server.lastCode("13800000001"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TextView sendCode = login.findViewById(R.id.tv_sendCode);
        // The countdown starts at 59 once the answer arrives, drops to 58 after one simulated
        // second, and the button cannot be clicked meanwhile.
        assertEquals("59秒后重发", sendCode.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("58秒后重发", sendCode.getText().toString());
        assertFalse(sendCode.isClickable());
        // Sixty more seconds is past the end of the countdown, so the original text and
        // clickability are back.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", sendCode.getText().toString());
        assertTrue(sendCode.isClickable());
        // a second code counts down from 60 again
        ShadowToast.reset();
        click(login, R.id.tv_sendCode);
        awaitToast("验证码已发送");
        assertEquals("59秒后重发", sendCode.getText().toString());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        String code = sendCode("13800000002");
        // Picks a code that differs from the real one: "111111" if the server sent "000000",
        // otherwise "000000".
        openLogin("13800000002", code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        awaitToast("登录失败：验证码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void newMemberCompletesInfoAndThenLogsInStraightToMain() throws Exception {
        openLogin("13800000003", sendCode("13800000003"));
        click(login, R.id.btn_login);
        // A member whose info is not complete goes from login to CompleteMyInfoActivity, and the
        // login screen finishes.
        assertEquals(CompleteMyInfoActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(Utils.getBooleanValue("LoginState"));

        CompleteMyInfoActivity info = Robolectric.buildActivity(CompleteMyInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.et_nick_name)).setText("小明");
        // Choosing the woman button must be stored as sex "w", which is checked at the end.
        info.findViewById(R.id.rb_woman).performClick();
        ((EditText) info.findViewById(R.id.et_pay_pwd)).setText("123456");
        ((EditText) info.findViewById(R.id.et_confirm_pwd)).setText("123456");
        click(info, R.id.btn_confirm);
        assertEquals(MainActivity.class.getName(), awaitStarted(info).getComponent().getClassName());
        assertTrue(Utils.getBooleanValue("infoComplate"));

        // After the info is completed, a new login goes straight to MainActivity.
        openLogin("13800000003", sendCode("13800000003"));
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        // The uid stored by the login is used to read the member back from the server.
        JSONObject user = TestSupport.call("/member/getMemberInfo.app", "memberId", "" + Utils.getIntValue("uid"))
                .getJSONObject("data").getJSONObject("user");
        assertEquals("小明", user.getString("name"));
        assertEquals("w", user.getString("sex"));
    }

    @Test
    public void emptyFieldsWarnAndSendNothing() throws Exception {
        openLogin("", "");
        click(login, R.id.tv_sendCode);
        // With an empty phone, both buttons warn about the phone first.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        openLogin("13800000004", "");
        click(login, R.id.btn_login);
        // With a phone but no code, login warns about the code. The null lastCode shows that no
        // code request reached the server.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("13800000004"));

        // The info screen checks in this order: nickname, pay password, then whether the two
        // passwords match. Each failed check leaves the screen without starting anything.
        CompleteMyInfoActivity info = Robolectric.buildActivity(CompleteMyInfoActivity.class).setup().get();
        click(info, R.id.btn_confirm);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_nick_name)).setText("小明");
        click(info, R.id.btn_confirm);
        assertEquals("支付密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_pay_pwd)).setText("123456");
        ((EditText) info.findViewById(R.id.et_confirm_pwd)).setText("123457");
        click(info, R.id.btn_confirm);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void helpOpensTheWebPage() {
        openLogin("", "");
        click(login, R.id.tv_license);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("帮助", text(web, R.id.txt_title));
        // The help link opens WebViewActivity titled "帮助", which loads the page passed in the
        // intent.
        assertEquals("http://weixin.qq.com/", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aRequestWithoutTicketFetchesOneAndIsSentAgain() throws Exception {
        // Each test starts with no stored ticket, so this request first fetches one and is then
        // sent again.
        assertNull(Utils.getString("ticket"));
        assertEquals(0, TestSupport.call("/financial/allPaymentChannel.app").optInt("code"));
        assertNotNull(Utils.getString("ticket"));
    }

    @Test
    public void anUnknownTicketIsFetchedAgain() throws Exception {
        // A ticket the server does not know is replaced by a new one before the request succeeds.
        VolleyNetClient.saveTicket("stale");
        assertEquals(0, TestSupport.call("/financial/allPaymentChannel.app").optInt("code"));
        assertNotEquals("stale", Utils.getString("ticket"));
    }

    @Test
    public void noNetworkRefusesTheRequest() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline; the toast is checked
        // right away because no request is made.
        shadowOf(manager).setActiveNetworkInfo(null);
        sendCodeWithoutWaiting("13800000005");
        assertEquals("网络错误，请稍后再试！", ShadowToast.getTextOfLatestToast());
        // Waits briefly and drains the looper so that any request that did go out would have
        // reached the server before lastCode is checked.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(server.lastCode("13800000005"));
    }

    /**
     * Clicks send without waiting for the "sent" toast, for cases where no answer is expected.
     */
    private void sendCodeWithoutWaiting(String phone) {
        openLogin(phone, "");
        click(login, R.id.tv_sendCode);
    }
}
