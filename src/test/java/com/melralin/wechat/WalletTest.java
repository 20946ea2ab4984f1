/*
 * Robolectric tests of the wallet, balance, charge, pay channel list and consume record screens,
 * run against the AppServer replacement. setUp starts the server and signs up one member whose uid
 * feeds every order, record and balance request. Helpers create orders and read records and
 * balances straight from the server through TestSupport.call, while openCharge and pay drive the
 * charge screen and wait for its toast. tearDown resets PayTask's paid answer and the static
 * ChargeActivity.instance, so no test inherits another's pay outcome or screen.
 */
package com.melralin.wechat;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.*;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.melralin.wechat.bean.PayResult;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.view.activity.profile.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import server.AppServer;

import static com.melralin.wechat.TestSupport.await;
import static com.melralin.wechat.TestSupport.click;
import static com.melralin.wechat.TestSupport.text;
import static com.melralin.wechat.TestSupport.awaitToast;
import static com.melralin.wechat.TestSupport.call;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Channel JSON with id 2; storing it under currentPaymentChannel selects the second channel
     * before the charge screen opens.
     */
    private static final String WECHAT = "{\"id\":2,\"name\":\"微信\",\"note\":\"n\"}";
    private AppServer server;
    /**
     * Kept as a string because it is only sent as a request parameter.
     */
    private String uid;
    /**
     * The controller is kept so a test can pause and resume the same charge screen or hand it new
     * intents.
     */
    private ActivityController<ChargeActivity> ctl;
    private ChargeActivity charge;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        uid = "" + TestSupport.signUp(server, "13900000001", "小明", "123456");
    }

    @After
    public void tearDown() {
        PayTask.answerPaid(false);
        ChargeActivity.instance = null;
        server.stop();
    }

    private static String started(Activity a) {
        // Consumes the next started activity, so two calls in a row see two different starts.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private String order(String money) throws Exception {
        // Creates an unpaid recharge order on the server and returns its id.
        return call("/order/addRechargeOrder.app", "memberId", uid, "money", money, "note", "n")
                .getJSONObject("data").getString("id");
    }

    private JSONArray records() throws Exception {
        // One page of 99 rows holds every record here; index 0 is the newest.
        return call("/financial/liquidityByMember.app", "id", uid, "startRow", "0", "rows", "99")
                .getJSONObject("data").getJSONArray("data");
    }

    private String balance() throws Exception {
        return call("/member/getMemberInfo.app", "memberId", uid).getJSONObject("data").getString("balance");
    }

    /**
     * Waits until the channel name is filled, so tests act only after the charge screen has shown
     * its channel.
     */
    private void openCharge() throws Exception {
        ctl = Robolectric.buildActivity(ChargeActivity.class).setup();
        charge = ctl.get();
        await(() -> !text(charge, R.id.tv_charge_name).isEmpty());
    }

    private void pay(String money, String toast) throws Exception {
        // Resetting toasts stops a repeated text, such as two failures in a row, from matching the
        // earlier toast.
        ShadowToast.reset();
        ((EditText) charge.findViewById(R.id.et_money)).setText(money);
        click(charge.findViewById(R.id.btn_next));
        awaitToast(toast);
    }

    private void assertIcon(int drawable) {
        ImageView icon = charge.findViewById(R.id.iv_icon);
        // Compares the drawable resource the channel icon's background was created from.
        assertEquals(drawable, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void walletShowsTheServersBalanceAndOpensRecordsAndBalance() throws Exception {
        // Order 12.5 is paid through the server directly, so the wallet must show "￥12.5" and pass
        // the same text to the balance screen.
        call("/financial/recharge.app", "memberId", uid, "order", order("12.5"), "paymentChannel", "1");
        WalletActivity w = Robolectric.buildActivity(WalletActivity.class).setup().get();
        await(() -> "￥12.5".equals(text(w, R.id.tv_balance)));
        click(w.findViewById(R.id.ll_wallet_jilu));
        assertEquals(ConsumeRecordActivity.class.getName(), started(w));
        click(w.findViewById(R.id.ll_balance));
        Intent i = shadowOf(w).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("￥12.5", i.getStringExtra("balance"));
        click(w.findViewById(R.id.img_back));
        assertTrue(w.isFinishing());
    }

    @Test
    public void chargeShowsTheFirstChannelAndTheChosenOneSticks() throws Exception {
        openCharge();
        assertEquals("支付宝", text(charge, R.id.tv_charge_name));
        assertEquals("推荐有支付宝账号的用户使用", text(charge, R.id.tv_charge_desc));
        assertIcon(R.drawable.alipay);
        assertTrue(Utils.getString("currentPaymentChannel").contains("支付宝"));
        click(charge.findViewById(R.id.rl_selected_channel));
        // The channel list start is awaited rather than checked at once.
        await(() -> shadowOf(charge).peekNextStartedActivity() != null);
        Intent i = shadowOf(charge).getNextStartedActivity();
        assertEquals(PayChannelListActivity.class.getName(), i.getComponent().getClassName());
        PayChannelListActivity list = Robolectric.buildActivity(PayChannelListActivity.class, i).setup().get();
        ListView lv = list.findViewById(R.id.list_view);
        // Two channels are listed and only the first, the current one, is checked.
        assertEquals(2, lv.getChildCount());
        assertTrue(((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_default)).isChecked());
        assertFalse(((CheckBox) lv.getChildAt(1).findViewById(R.id.cb_default)).isChecked());
        assertEquals("微信", text(lv.getChildAt(1), R.id.tv_name));
        click(lv.getChildAt(1).findViewById(R.id.rl_item));
        assertTrue(list.isFinishing());
        // The channel picked in the list shows on the charge screen only after it passes through
        // pause and resume.
        ctl.pause().resume();
        assertEquals("微信", text(charge, R.id.tv_charge_name));
        assertIcon(R.drawable.weixin_pay);
    }

    @Test
    public void alipayUnpaidCreatesAnOrderAndShowsChargeFail() throws Exception {
        openCharge();
        // PayTask answers unpaid by default, so the order stays pending at 10 and the charge
        // screen stays open.
        pay("10", "充值失败");
        JSONObject r = records().getJSONObject(0);
        assertEquals(10, r.getInt("money"));
        assertEquals("待支付", r.getJSONObject("order").getJSONObject("orderState").getString("name"));
        assertEquals("支付宝", r.getJSONObject("paymentChannel").getString("name"));
        assertFalse(charge.isFinishing());
    }

    @Test
    public void alipayPaidFromTheBalanceScreenRechargesAndTheWalletShowsIt() throws Exception {
        PayTask.answerPaid(true);
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity w = wallet.get();
        await(() -> "￥0".equals(text(w, R.id.tv_balance)));
        click(w.findViewById(R.id.ll_balance));
        // The wallet is paused and stopped as if left; restarting it later must fetch the new
        // balance of 10.
        wallet.pause().stop();
        BalanceActivity b = Robolectric.buildActivity(BalanceActivity.class,
                shadowOf(w).getNextStartedActivity()).setup().get();
        assertEquals("余额", text(b, R.id.txt_title));
        assertEquals("￥0", text(b, R.id.tv_balance));
        click(b.findViewById(R.id.btn_charge));
        // The balance screen finishes itself once it has started the charge screen.
        assertTrue(b.isFinishing());
        assertEquals(ChargeActivity.class.getName(), started(b));
        openCharge();
        pay("10", "充值成功");
        await(charge::isFinishing);
        assertEquals("10", balance());
        wallet.restart().start().resume();
        await(() -> "￥10".equals(text(w, R.id.tv_balance)));
    }

    @Test
    public void wechatHandsThePayRequestToTheWechatApi() throws Exception {
        Utils.putString("currentPaymentChannel", WECHAT);
        openCharge();
        pay("10", "创建订单成功");
        // A log under tag WXAPI shows the pay request was handed on after the order was created.
        await(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
        assertEquals("微信", records().getJSONObject(0).getJSONObject("paymentChannel").getString("name"));
    }

    @Test
    public void chargeResultIntentRechargesOrShowsTheError() throws Exception {
        openCharge();
        pay("10", "充值失败");
        // A false charge_result shows errCode in the toast at once; a true one recharges the
        // pending order and finishes the screen.
        ctl.newIntent(new Intent().putExtra("charge_result", false).putExtra("errCode", -2));
        assertEquals("充值失败: -2", ShadowToast.getTextOfLatestToast());
        ctl.newIntent(new Intent().putExtra("charge_result", true));
        await(charge::isFinishing);
        assertEquals("10", balance());
    }

    @Test
    public void resultCodeOnePaysAgain() throws Exception {
        openCharge();
        pay("10", "充值失败");
        PayTask.answerPaid(true);
        Intent verify = new Intent(charge, VerifyPayPwdActivity.class);
        // A result code of 1 for request 5 makes the charge screen pay again; one record
        // afterwards proves the earlier order was reused.
        charge.startActivityForResult(verify, 5);
        shadowOf(charge).receiveResult(verify, 1, null);
        await(charge::isFinishing);
        assertEquals("10", balance());
        assertEquals(1, records().length());
    }

    @Test
    public void anOrderIsReusedForTheSameAmountAndDroppedOnAChange() throws Exception {
        openCharge();
        // An empty amount is refused before any request, and "0" is refused by the server, so no
        // record exists yet.
        pay("", "请输入充值金额");
        pay("0", "请求失败：金额无效");
        assertEquals(0, records().length());
        pay("10", "充值失败");
        // Paying 10 twice keeps one order; 20 makes a second, and 20 again after switching to the
        // second channel makes a third.
        pay("10", "充值失败");
        assertEquals(1, records().length());
        pay("20", "充值失败");
        assertEquals(2, records().length());
        Utils.putString("currentPaymentChannel", WECHAT);
        ctl.pause().resume();
        pay("20", "创建订单成功");
        await(() -> !ShadowLog.getLogsForTag("WXAPI").isEmpty());
        assertEquals(3, records().length());
    }

    @Test
    public void alipayResultStringsAreReadByStatus() throws Exception {
        // PayResult reads each key={value} part; an empty string leaves the status null.
        PayResult r = new PayResult("resultStatus={9000};result={a=\"1\"&success=\"true\"};memo={ok}");
        assertEquals("9000", r.getResultStatus());
        assertEquals("a=\"1\"&success=\"true\"", r.getResult());
        assertEquals("ok", r.getMemo());
        assertNull(new PayResult("").getResultStatus());
        openCharge();
        // The private handler gets message 1 with status 8000, which yields the toast that the
        // result is still being confirmed.
        Handler h = ReflectionHelpers.getField(charge, "mHandler");
        h.obtainMessage(1, "resultStatus={8000};result={};memo={}").sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.list_view);
    }

    private static BGARefreshLayout refresh(Activity a) {
        return a.findViewById(R.id.rl_modulename_refresh);
    }

    private static void loadMore(Activity a) {
        // Moves the main looper a second ahead before asking the layout to load more.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        refresh(a).beginLoadingMore();
    }

    private static String row(Activity a, int i, int id) {
        // Builds each row from the adapter, so rows not laid out on screen can be read too.
        return text(list(a).getAdapter().getView(i, null, list(a)), id);
    }

    private static Activity openRecords(int n) throws Exception {
        Activity a = Robolectric.buildActivity(ConsumeRecordActivity.class).setup().get();
        awaitRows(a, n);
        return a;
    }

    private static void awaitRows(Activity a, int n) throws Exception {
        await(() -> list(a).getAdapter().getCount() == n);
    }

    @Test
    public void recordsListTwentyAtATimeAndRefreshStartsAgain() throws Exception {
        // Orders of 1 to 24, then 25 paid: the first page shows 20 rows starting at 25, one more
        // load gives all 25, and another finds none.
        for (int i = 1; i < 25; i++) {
            order("" + i);
        }
        String newest = order("25");
        call("/financial/recharge.app", "memberId", uid, "order", newest, "paymentChannel", "1");
        Activity a = openRecords(20);
        assertEquals(newest, row(a, 0, R.id.tv_order_id));
        assertEquals("￥25.0", row(a, 0, R.id.tv_money));
        assertEquals("已支付", row(a, 0, R.id.tv_result));
        assertEquals(records().getJSONObject(0).getJSONObject("order").getString("intime"), row(a, 0, R.id.tv_order_time));
        assertEquals("支付宝", row(a, 0, R.id.tv_charge_channel));
        loadMore(a);
        awaitRows(a, 25);
        loadMore(a);
        awaitToast("没有更多了");
        order("26");
        // After order 26 is added, loading more reaches 26 rows with 1.0 last; refreshing starts
        // again at 20 rows with 26 first.
        loadMore(a);
        awaitRows(a, 26);
        assertEquals("￥1.0", row(a, 25, R.id.tv_money));
        refresh(a).beginRefreshing();
        awaitRows(a, 20);
        assertEquals("￥26.0", row(a, 0, R.id.tv_money));
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh(a).getCurrentRefreshStatus());
    }

    @Test
    public void tappingARecordAsksTheServerForIt() throws Exception {
        String id = order("5");
        Activity a = openRecords(1);
        // The detail answer is only visible in the log, so the test waits for a logged
        // liquidityById answer with code 0 and the order id.
        list(a).performItemClick(null, 0, 0);
        await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("/financial/liquidityById.app, response")
                && l.msg.contains("\"code\":0") && l.msg.contains(id)));
    }

    @Test
    public void noNetworkEndsRefreshAndLoadMoreWithAWarning() throws Exception {
        order("5");
        Activity a = openRecords(1);
        // Clearing the active network makes refresh and load-more stop at once with a warning,
        // leaving the single row in place.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh(a).beginRefreshing();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh(a).getCurrentRefreshStatus());
        ShadowToast.reset();
        loadMore(a);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh(a).isLoadingMore());
        assertEquals(1, list(a).getAdapter().getCount());
    }
}
