/*
 * Drives the main screen and the profile tab in Robolectric against a fresh AppServer for each
 * test. The product list of Fragment_Choice is read through the ListView's adapter. Tests wait for
 * a row count, and for a toast, after refreshing, loading more or choosing a label. Holding the
 * server's monitor in a synchronized block delays its answers, so a test can act while a request
 * is still open. Profile tests sign a member up, edit it through TestSupport.call, and check the
 * tabs' views and the intents their rows start.
 */
package com.melralin.wechat;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.melralin.wechat.view.activity.FriendsActivity;
import com.melralin.wechat.view.activity.MyCodeActivity;
import com.melralin.wechat.view.activity.profile.ChangePayPwdActivity;
import com.melralin.wechat.view.activity.profile.ProfileInfoActivity;
import com.melralin.wechat.view.activity.profile.SettingActivity;
import com.melralin.wechat.view.activity.profile.WalletActivity;
import com.melralin.wechat.view.fragment.Fragment_Choice;
import com.melralin.wechat.view.fragment.Fragment_Profile;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static com.melralin.wechat.TestSupport.click;
import static com.melralin.wechat.TestSupport.await;
import static com.melralin.wechat.TestSupport.awaitToast;
import static com.melralin.wechat.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private AppServer server;
    /**
     * Set by each test that builds a MainActivity; the helpers below read views through it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * Whatever fragment currently fills the content frame.
     */
    private Object shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    private ListView list() {
        return main.findViewById(R.id.list_view);
    }

    /**
     * Builds a fresh row view for position i with no recycled view, so any row can be read even if
     * it is off screen.
     */
    private String title(int i) {
        return text(list().getAdapter().getView(i, null, list()), R.id.tv_title);
    }

    /** Opens the main screen and waits for its first page. */
    private Fragment_Choice openChoice(int rows) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The returned fragment is the one shown once the expected number of rows has loaded.
        awaitRows(rows);
        return (Fragment_Choice) shown();
    }

    private void awaitRows(final int rows) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list().getCount() == rows;
            }
        });
    }

    /** True once the view shows a bitmap from the server instead of default_header. */
    private static boolean served(ImageView view) {
        // Advances the main looper by 100 ms so that an image answer already posted to it is
        // applied before the drawable is checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The check compares against the default_header resource, so any bitmap decoded from
        // another source counts as served.
        return view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.default_header;
    }

    /**
     * Runs one list action and checks its toast and the resulting row count. The looper is first
     * advanced a second so that delayed work from the previous step has finished. Toasts are reset
     * so an earlier identical toast, such as a second "加载了10条", cannot satisfy the wait.
     */
    private void page(Runnable action, String toast, int rows) throws Exception {
        ShadowToast.reset();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        action.run();
        awaitToast(toast);
        assertEquals(rows, list().getCount());
    }

    @Test
    public void mainShowsTheProductListFirstAndSwitchesTabs() throws Exception {
        Object choice;
        synchronized (server) { // no answer until the user is on the profile tab
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            choice = shown();
            assertTrue(choice instanceof Fragment_Choice);
            click(main, R.id.tab_profile);
        }
        assertTrue(shown() instanceof Fragment_Profile);
        assertTrue(main.findViewById(R.id.txt_wallet).isShown());
        // The first page answers while the profile tab is shown, and its toast still appears.
        awaitToast("加载了10条");
        click(main, R.id.tab_choice);
        // Returning to the tab shows the same fragment instance, which has kept its 10 loaded
        // rows.
        assertSame(choice, shown());
        assertTrue(list().isShown());
        assertEquals(10, list().getCount());
    }

    @Test
    public void anAnswerAfterTheScreenIsGoneShowsNothing() throws Exception {
        TestSupport.call("/financial/allPaymentChannel.app"); // a ticket, so one request brings the list
        ShadowToast.reset();
        final boolean[] answered = new boolean[1];
        // Records when the product-list request completes, so the test knows the answer was
        // delivered after the screen was destroyed.
        App.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                // |= keeps the flag true once the product request has finished, whatever other
                // requests finish later.
                answered[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED
                        && request.getUrl().contains("/product/getProduct.app");
            }
        });
        synchronized (server) { // no answer until the user has left the main screen
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answered[0];
            }
        });
        // No toast means the late answer was dropped without touching the destroyed screen.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choiceListsTheFirstTenAndPagesToNoMore() throws Exception {
        final Fragment_Choice choice = openChoice(10);
        View row = list().getAdapter().getView(0, null, list());
        assertEquals("会员月卡", text(row, R.id.tv_title));
        // The first product is shown with a ￥ price and its labels joined by a space.
        assertEquals("￥15", text(row, R.id.tv_price));
        assertEquals("热门 套餐", text(row, R.id.tv_label));
        final ImageView icon = list().getChildAt(0).findViewById(R.id.iv_icon);
        // The row icon is a NetworkImageView, and the wait below needs it to show a bitmap from
        // the server instead of the default.
        assertTrue(icon instanceof NetworkImageView);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return served(icon);
            }
        });
        Runnable more = new Runnable() {
            @Override
            public void run() {
                choice.beginLoadingMore();
            }
        };
        // The server holds 25 products: pages of 10 and 10 give 20 rows, then 5 more give 25, and
        // a fourth request adds nothing and says there is no more.
        page(more, "加载了10条", 20);
        page(more, "加载了5条", 25);
        page(more, "没有更多了", 25);
        // Asks for up to 99 rows from the start to get every product in server order, so that the
        // paged list can be compared against it position by position.
        JSONArray all = TestSupport.call("/product/getProduct.app", "startRow", "0", "rows", "99")
                .getJSONObject("data").getJSONArray("data");
        for (int i = 0; i < 25; i++) {
            assertEquals(all.getJSONObject(i).getJSONObject("product").getString("title"), title(i));
        }
        // A refresh drops the extra pages and goes back to the first 10, starting again with
        // "会员月卡".
        page(new Runnable() {
            @Override
            public void run() {
                choice.beginRefreshing();
            }
        }, "加载了10条", 10);
        assertEquals("会员月卡", title(0));
        BGARefreshLayout layout = main.findViewById(R.id.rl_modulename_refresh);
        // After the refresh answer the layout's status must be back to IDLE, not left refreshing.
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, layout.getCurrentRefreshStatus());
    }

    @Test
    public void aLabelRestartsPagingAndBringsOnlyItsProducts() throws Exception {
        final Fragment_Choice choice = openChoice(10);
        choice.beginLoadingMore();
        // Loading more is flagged at once, before the answer arrives.
        assertTrue(((BGARefreshLayout) main.findViewById(R.id.rl_modulename_refresh)).isLoadingMore());
        awaitRows(20);
        // Label 3 replaces the 20 rows with its 8 products, each carrying "套餐"; paging restarts,
        // so loading more finds nothing further.
        choice.showProductByLabel(3);
        awaitRows(8);
        for (int i = 0; i < 8; i++) {
            String labels = text(list().getAdapter().getView(i, null, list()), R.id.tv_label);
            assertTrue(labels, labels.contains("套餐"));
        }
        page(new Runnable() {
            @Override
            public void run() {
                choice.beginLoadingMore();
            }
        }, "没有更多了", 8);
        // Label 2 has 9 products, and label 0 brings back the unfiltered first page of 10.
        choice.showProductByLabel(2);
        awaitRows(9);
        assertEquals("表情包·节日", title(0));
        choice.showProductByLabel(0);
        awaitRows(10);
        assertEquals("会员月卡", title(0));
    }

    @Test
    public void withoutServerOrNetworkRefreshAndLoadMoreEnd() throws Exception {
        Fragment_Choice choice = openChoice(10);
        BGARefreshLayout layout = main.findViewById(R.id.rl_modulename_refresh);
        // With the server stopped, a refresh fails with "连接服务器失败" and the layout still returns to
        // IDLE.
        server.stop();
        choice.beginRefreshing();
        awaitToast("连接服务器失败");
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, layout.getCurrentRefreshStatus());
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no network, the warning is shown synchronously and neither refreshing nor loading
        // more stays active. The 10 rows already loaded are kept.
        shadowOf(manager).setActiveNetworkInfo(null);
        choice.beginRefreshing();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, layout.getCurrentRefreshStatus());
        ShadowToast.reset();
        choice.beginLoadingMore();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(layout.isLoadingMore());
        assertEquals(10, list().getCount());
    }

    @Test
    public void profileShowsTheServersMemberAndOpensItsScreens() throws Exception {
        // signUp returns the new member's uid, which is used to set the signature and icon shown
        // on the profile tab.
        int uid = TestSupport.signUp(server, "13800000011", "小红", "123456");
        TestSupport.call("/member/updateMember.app", "memberId", "" + uid, "sign", "天天开心");
        TestSupport.call("/member/updateMember.app", "memberId", "" + uid, "icon", "p2");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_profile);
        final TextView name = main.findViewById(R.id.txt_name);
        final ImageView icon = main.findViewById(R.id.my_icon);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the server's name and a served icon, because the two can arrive
                // at different times.
                return "小红".equals(name.getText().toString()) && served(icon);
            }
        });
        assertEquals("天天开心", text(main, R.id.txt_signiture));
        // Parallel arrays: tapping taps[i] must start opened[i].
        int[] taps = {R.id.iv_setting, R.id.my_icon, R.id.txt_wallet, R.id.txt_tongxunlu, R.id.view_user};
        Class<?>[] opened = {SettingActivity.class, ProfileInfoActivity.class, WalletActivity.class, FriendsActivity.class,
                MyCodeActivity.class};
        for (int i = 0; i < taps.length; i++) {
            click(main, taps[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
            // A non-null resolve shows that the started activity is declared in the manifest.
            assertNotNull(main.getPackageManager().resolveActivity(intent, 0));
            if (i == 2) {
                // The wallet intent also carries its title in the "NAME" extra.
                assertEquals("钱包", intent.getStringExtra("NAME"));
            }
        }
        // These three rows start no activity.
        for (int id : new int[]{R.id.txt_huodong, R.id.txt_shoucang, R.id.txt_quanzi}) {
            click(main, id);
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void settingOpensChangePayPassword() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", text(setting, R.id.txt_title));
        click(setting, R.id.tv_change_pay_pwd);
        assertEquals(ChangePayPwdActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        click(setting, R.id.img_back);
        assertTrue(setting.isFinishing());
    }
}
