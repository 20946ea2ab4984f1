/*
 * Exercises the pay-password screens in Robolectric against a fresh AppServer and a member signed
 * up with pay password "111111". Each screen takes six digits at a time in one field, and its
 * title shows which step comes next. A complete change is sent to the server and is checked with
 * serverHolds. The tests cover the change and forget screens reached from settings, refused and
 * mismatched entries, reset and closing, and the verify screen's result.
 */
package com.melralin.wechat;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melralin.wechat.util.TextUtil;
import com.melralin.wechat.view.activity.profile.ChangePayPwdActivity;
import com.melralin.wechat.view.activity.profile.ForgetPayPwdActivity;
import com.melralin.wechat.view.activity.profile.SettingActivity;
import com.melralin.wechat.view.activity.profile.VerifyPayPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static com.melralin.wechat.TestSupport.click;
import static com.melralin.wechat.TestSupport.awaitToast;
import static com.melralin.wechat.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * The toast that both screens show after the server accepts a change.
     */
    private static final String SUC = "支付密码修改成功";
    private AppServer server;
    private int uid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        uid = TestSupport.signUp(server, "13900000007", "小明", "111111");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }


    /** Enters each six digits into the password field; the title afterwards. */
    private static String enter(Activity activity, String... passwords) {
        ShadowToast.reset();
        EditText field = activity.findViewById(R.id.pswView);
        for (String password : passwords) {
            // Each setText is one entry; the screen reacts to six digits and may clear the field
            // before the next one.
            field.setText(password);
        }
        return text(activity, R.id.tv_title);
    }

    /**
     * Asks the server to change the password from the given value to itself; result code 0 means
     * the given value is the current password. The password held is left unchanged.
     */
    private boolean serverHolds(String password) throws Exception {
        return TestSupport.call("/member/updatePaypassword.app", "id", "" + uid,
                "paypassword", password, "newpaypassword", password).optInt("code") == 0;
    }

    @Test
    public void settingsChangeThePayPasswordOnTheServer() throws Exception {
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.tv_change_pay_pwd);
        ChangePayPwdActivity change = open(ChangePayPwdActivity.class, shadowOf(setting).getNextStartedActivity());
        // The change screen's first entry is the old password; after it the title asks for the new
        // one and the field is cleared.
        assertEquals("请输入新的支付密码", enter(change, "111111"));
        assertEquals("", ((EditText) change.findViewById(R.id.pswView)).getText().toString());
        assertEquals("请再次输入新的支付密码", enter(change, "222222"));
        enter(change, "222222");
        awaitToast(SUC);
        assertTrue(change.isFinishing());
        assertTrue(serverHolds("222222"));
    }

    @Test
    public void forgetOpensItsScreenWhoseThreeStepsChangeThePassword() throws Exception {
        ChangePayPwdActivity change = open(ChangePayPwdActivity.class, null);
        click(change, R.id.btn_forget);
        Intent intent = shadowOf(change).getNextStartedActivity();
        assertEquals(ForgetPayPwdActivity.class.getName(), intent.getComponent().getClassName());
        ForgetPayPwdActivity forget = open(ForgetPayPwdActivity.class, intent);
        // Old, new, and repeated new password in turn; the forget screen goes through the same
        // three steps.
        enter(forget, "111111", "222222", "222222");
        awaitToast(SUC);
        assertTrue(forget.isFinishing());
        assertTrue(serverHolds("222222"));
    }

    @Test
    public void verifyClosesWithResultOneOnTheRightDigitsOnly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyPayPwdActivity.class);
        // Without a "payPassword" extra, the verify screen finishes as soon as it opens.
        assertTrue(open(VerifyPayPwdActivity.class, intent).isFinishing());
        VerifyPayPwdActivity verify = open(VerifyPayPwdActivity.class,
                intent.putExtra("payPassword", TextUtil.stringMD5("123456").toUpperCase()));
        assertFalse(verify.isFinishing());
        // A wrong entry shows the error in the title and clears the field, and the screen stays
        // open.
        assertEquals("支付密码错误，请重新输入", enter(verify, "654321"));
        assertEquals("", ((EditText) verify.findViewById(R.id.pswView)).getText().toString());
        assertFalse(verify.isFinishing());
        enter(verify, "123456");
        assertTrue(verify.isFinishing());
        // The right digits close the screen with result code 1.
        assertEquals(1, shadowOf(verify).getResultCode());
    }

    @Test
    public void aRefusalStartsOverAtTheOldPassword() throws Exception {
        String old = "111111";
        // The same steps run on both screens; old is moved on because the first pass changes the
        // password to "333333".
        for (Class<? extends Activity> type : new Class[]{ChangePayPwdActivity.class, ForgetPayPwdActivity.class}) {
            Activity activity = open(type, null);
            // The server refuses the wrong old password, and the screen returns to asking for the
            // old one.
            enter(activity, "999999", "222222", "222222");
            awaitToast("支付密码修改失败：原支付密码错误");
            assertEquals("请输入原支付密码", enter(activity));
            assertFalse(activity.isFinishing());
            enter(activity, old, "333333", "333333");
            awaitToast(SUC);
            assertTrue(activity.isFinishing());
            old = "333333";
        }
    }

    @Test
    public void partialAndMismatchedEntriesKeepTheOldPassword() throws Exception {
        String old = "111111";
        for (Class<? extends Activity> type : new Class[]{ChangePayPwdActivity.class, ForgetPayPwdActivity.class}) {
            Activity activity = open(type, null);
            // Five digits do not advance a step, so the title still asks for the old password.
            assertEquals("请输入原支付密码", enter(activity, "11111"));
            // After old and new, a five-digit repeat is ignored: the title still asks to repeat,
            // and no toast shows that nothing was sent.
            assertEquals("请再次输入新的支付密码", enter(activity, old, "222222", "22222"));
            assertNull(ShadowToast.getTextOfLatestToast());
            // A repeat of "333333" against the new "222222" shows the mismatch. The next entry,
            // "444444", is then taken as the new password, and "444444" again completes the
            // change.
            assertEquals("两次输入的密码不一致", enter(activity, "333333"));
            assertEquals("请再次输入新的支付密码", enter(activity, "444444"));
            enter(activity, "444444");
            awaitToast(SUC);
            old = "444444";
        }
        assertTrue(serverHolds("444444"));
    }

    @Test
    public void resetStartsOverAndTappingOutsideCloses() {
        ChangePayPwdActivity change = open(ChangePayPwdActivity.class, null);
        enter(change, "999999", "222222");
        // Reset clears the field and goes back to the first step, so "111111" is taken as the old
        // password again.
        click(change, R.id.btn_reset);
        assertEquals("", ((EditText) change.findViewById(R.id.pswView)).getText().toString());
        assertEquals("请输入新的支付密码", enter(change, "111111"));
        // Tapping either the content area or the empty area closes the screen.
        click(change, R.id.sv_content);
        assertTrue(change.isFinishing());
        change = open(ChangePayPwdActivity.class, null);
        click(change, R.id.ll_no_content);
        assertTrue(change.isFinishing());
    }
}
