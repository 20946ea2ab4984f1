/*
 * Tests the profile info screen and the screens it opens, in Robolectric against a fresh AppServer
 * and a signed-up member. Child screens are built from the intents the info screen starts, and
 * their results are handed back with receiveResult. Changes are then checked on screen and,
 * through polling, on the server. Reflection reads NetworkImageView's URL and sets the location
 * kept statically by BDLocationUtil. That location is cleared after each test.
 */
package com.melralin.wechat;

import android.app.*;
import android.content.*;
import android.location.*;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import com.android.volley.toolbox.NetworkImageView;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.melralin.wechat.net.ResfulApi;
import com.melralin.wechat.util.BDLocationUtil;
import com.melralin.wechat.view.activity.profile.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.*;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import server.AppServer;

import static com.melralin.wechat.TestSupport.click;
import static com.melralin.wechat.TestSupport.await;
import static com.melralin.wechat.TestSupport.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileInfoTest {
    private AppServer server;
    private int uid;
    private ProfileInfoActivity info;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        uid = TestSupport.signUp(server, "13900000001", "小明", "123456");
    }

    @After
    public void tearDown() throws Exception {
        // Clears the location kept by BDLocationUtil, so a location set in one test cannot show up
        // in the next.
        keep(null);
        server.stop();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Writes the private static sLocation field directly; null removes the kept location.
     */
    private static void keep(BDLocation location) throws Exception {
        field(BDLocationUtil.class, "sLocation").set(null, location);
    }

    private void open() throws Exception {
        info = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        // The member's uid appearing in tv_cy_num shows that the member info has loaded from the
        // server.
        await(() -> text(info, R.id.tv_cy_num).equals("" + uid));
    }


    private static <T extends Activity> T child(Class<T> type, Intent intent) {
        T child = Robolectric.buildActivity(type, intent).setup().get();
        // Drains the main looper so that work the child posts during setup has run before it is
        // inspected.
        ShadowLooper.idleMainLooper();
        return child;
    }

    /**
     * Clicks a row and returns the intent it started for a result.
     */
    private Intent clickForResult(int row) {
        click(info, row);
        return shadowOf(info).getNextStartedActivityForResult().intent;
    }

    private void back(Intent started, Activity child) {
        // Hands the child's result code and data back to the info screen, as if the child had
        // closed.
        shadowOf(info).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private void hold(String key, String value) throws Exception {
        TestSupport.call("/member/updateMember.app", "memberId", "" + uid, key, value);
    }

    private String held(String key) throws Exception {
        JSONObject data = TestSupport.call("/member/getMemberInfo.app", "memberId", "" + uid).getJSONObject("data");
        // Reads the key from the "user" object, falling back to the same key directly under
        // "data", and to an empty string if neither has it.
        return data.getJSONObject("user").optString(key, data.optString(key));
    }

    private void awaitHeld(String key, String value) throws Exception {
        await(() -> value.equals(held(key)));
    }

    private static String iconUrl(Activity a) throws Exception {
        // NetworkImageView keeps its URL in a private mUrl field, so reflection reads which image
        // URL was set.
        return (String) field(NetworkImageView.class, "mUrl").get(a.findViewById(R.id.iv_header_icon));
    }

    @Test
    public void showsWhatTheServerHolds() throws Exception {
        hold("fullName", "王小明");
        hold("sign", "你好");
        hold("birthday", "1990-5-7");
        hold("icon", "u9");
        open();
        // Sex was never set here and shows as "男".
        assertEquals("小明 王小明 男 1990-5-7 你好", text(info, R.id.tv_nick_name) + " " + text(info, R.id.tv_real_name)
                + " " + text(info, R.id.tv_sex) + " " + text(info, R.id.tv_birthday) + " " + text(info, R.id.tv_my_signature));
        assertEquals(ResfulApi.getImgUrlById("u9"), iconUrl(info));
    }

    @Test
    public void editedNicknameRealNameAndSignatureAreShownAndHeld() throws Exception {
        open();
        int[] rows = {R.id.rl_nick_name, R.id.rl_real_name, R.id.rl_my_signature};
        int[] views = {R.id.tv_nick_name, R.id.tv_real_name, R.id.tv_my_signature};
        String[] keys = {"name", "fullName", "sign"};
        for (int t = 0; t < 3; t++) {
            String old = text(info, views[t]);
            Intent intent = clickForResult(rows[t]);
            ChangeProfileValueActivity change = child(ChangeProfileValueActivity.class, intent);
            EditText content = change.findViewById(R.id.et_content);
            // The edit screen starts with the current value filled in.
            assertEquals(old, content.getText().toString());
            content.setText("新" + t);
            click(change, R.id.btn_save);
            assertTrue(change.isFinishing());
            back(intent, change);
            assertEquals("新" + t, text(info, views[t]));
            awaitHeld(keys[t], "新" + t);
        }
    }

    @Test
    public void sexAndBirthdayDialogsSendTheirValues() throws Exception {
        hold("birthday", "1990-5-7");
        open();
        click(info, R.id.rl_sex);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", text(info, R.id.tv_sex));
        awaitHeld("sex", "w");
        click(info, R.id.rl_sex);
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, sex.getListView().getCheckedItemPosition());
        shadowOf(sex).clickOnItem(0);
        assertEquals("男", text(info, R.id.tv_sex));
        awaitHeld("sex", "m");

        click(info, R.id.rl_birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = date.getDatePicker();
        // 1990-5-7 opens the picker at month 4, because DatePicker months start at 0.
        assertEquals("1990 4 7", picker.getYear() + " " + picker.getMonth() + " " + picker.getDayOfMonth());
        // Picking year 2001, month 0, day 2 is shown and stored as "2001-1-2".
        date.updateDate(2001, 0, 2);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2001-1-2", text(info, R.id.tv_birthday));
        awaitHeld("birthday", "2001-1-2");
    }

    @Test
    public void onlyAChangedResultIsShownAndSentAndOnlyANumericDateIsParsed() throws Exception {
        open();
        hold("name", "小红");
        Intent edit = clickForResult(R.id.rl_nick_name);
        ChangeProfileValueActivity change = child(ChangeProfileValueActivity.class, edit);
        // Leaving by the back button returns a result that changes nothing.
        click(change, R.id.img_back);
        back(edit, change);
        // Result code 0 is the nickname, and "小明" equals what is shown, so it is not sent. The
        // server keeps the "小红" set directly after the screen loaded.
        shadowOf(info).receiveResult(edit, 0, new Intent().putExtra("content", "小明"));
        // the result code chooses the field
        shadowOf(info).receiveResult(edit, 2, new Intent().putExtra("content", "签名"));
        assertEquals("小明", text(info, R.id.tv_nick_name));
        assertEquals("签名", text(info, R.id.tv_my_signature));
        awaitHeld("sign", "签名");
        assertEquals("小红", held("name"));

        ((TextView) info.findViewById(R.id.tv_birthday)).setText("1990-x-7");
        click(info, R.id.rl_birthday);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR),
                ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
    }

    @Test
    public void regionShowsTheLocationListsTheAssetAndReturnsTheRegion() throws Exception {
        open();
        // The device reports only a latitude of 22.5; the region screen shows the failure text
        // because the location has no address.
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(22.5);
        shadowOf((LocationManager) info.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, device);
        Intent intent = clickForResult(R.id.rl_regional);
        RegionalListActivity failed = child(RegionalListActivity.class, intent);
        assertEquals(info.getString(R.string.get_location_fail), text(failed, R.id.tv_current_location));
        click(failed, R.id.ll_current_location);
        // Tapping a location without an address does not close the screen, yet the location is
        // kept with its latitude and a null address.
        assertFalse(failed.isFinishing());
        assertEquals(22.5, BDLocationUtil.getBDLocation().getLatitude(), 0);
        assertNull(BDLocationUtil.getBDLocation().getAddress());
        // a kept location is shown again, not asked for
        keep(new BDLocation(0, 0, new Address("中国", "广东", "深圳"), null));
        RegionalListActivity region = child(RegionalListActivity.class, intent);
        assertEquals("中国 广东 深圳", text(region, R.id.tv_current_location));
        ListView list = region.findViewById(R.id.listview);
        // The list rows must match the asset file line by line.
        List<String> lines = Files.readAllLines(Paths.get("src/main/assets/countryList.txt"));
        assertEquals(lines.size(), list.getCount());
        for (int i = 0; i < lines.size(); i++) {
            assertEquals(lines.get(i), ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        click(region, R.id.ll_current_location);
        // Choosing the current location closes with result code 3, and the info screen shows the
        // country, province and city joined by spaces.
        assertEquals(3, shadowOf(region).getResultCode());
        back(intent, region);
        assertEquals("中国 广东 深圳", text(info, R.id.tv_regional));
    }

    @Test
    public void addressListShowsThreeRowsAndOpensTheAddScreen() throws Exception {
        open();
        click(info, R.id.rl_my_address);
        DeliverAddressListActivity list = child(DeliverAddressListActivity.class, shadowOf(info).getNextStartedActivity());
        ListView rows = list.findViewById(R.id.list_view);
        // populateItems lays out the rows so they can be read as children of the list.
        shadowOf(rows).populateItems();
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertEquals("张三 13000000000 示例省示例市示例区示例路1号",
                    text(row, R.id.tv_name) + " " + text(row, R.id.tv_phone) + " " + text(row, R.id.tv_address));
            // Only the first of the three sample addresses is checked as the default.
            assertEquals(i == 0, ((CheckBox) row.findViewById(R.id.cb_default)).isChecked());
        }
        click(list, R.id.ll_add_address);
        AddDeliverAddressActivity add = child(AddDeliverAddressActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("新增收货地址", text(add, R.id.txt_title));
        click(add, R.id.img_back);
        assertTrue(add.isFinishing());
    }

    /**
     * Clicks pick, checks that an image chooser was asked for, and returns a content URI that
     * serves the given bytes as the chosen picture.
     */
    private static void pick(MyIconActivity icon, byte[] picture) {
        click(icon, R.id.btn_pick);
        Intent pick = shadowOf(icon).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(icon.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(icon).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void pickedPictureIsUploadedAndBecomesTheIconAFailedUploadStays() throws Exception {
        hold("icon", "u9");
        open();
        Intent intent = clickForResult(R.id.rl_header_icon);
        // The icon screen is opened with changeType "4" and closes with result code 4.
        assertEquals("4", intent.getStringExtra("changeType"));
        MyIconActivity icon = child(MyIconActivity.class, intent);
        assertEquals(ResfulApi.getImgUrlById("u9"), iconUrl(icon));
        // An empty picture fails to upload, and the icon screen stays open.
        pick(icon, new byte[0]);
        TestSupport.awaitToast("上传失败");
        assertFalse(icon.isFinishing());
        byte[] picture = "a picture".getBytes("UTF-8");
        pick(icon, picture);
        // uploaded off the main thread
        assertFalse(icon.isFinishing());
        await(icon::isFinishing);
        assertEquals(4, shadowOf(icon).getResultCode());
        back(intent, icon);
        // The result's "content" is the id of the uploaded image. The info screen shows it, the
        // server holds it, and its URL returns exactly the uploaded bytes.
        String id = shadowOf(icon).getResultIntent().getStringExtra("content");
        assertEquals(ResfulApi.getImgUrlById(id), iconUrl(info));
        assertArrayEquals(picture, new URL(iconUrl(info)).openStream().readAllBytes());
        awaitHeld("icon", id);
    }
}
