/*
 * Shows the signed-in member's profile and lets the user change it. initData fetches the member
 * record for the stored uid and fills the labels. Tapping a row either opens a child screen for
 * result or, for sex and birthday, opens a dialog in place. Child screens report back through
 * onActivityResult, which picks the field by result code rather than request code, updates the
 * label and, for most fields, sends the new value through updateUserInfo. The dialogs update the
 * label and call updateUserInfo themselves, so the label changes without waiting for the server.
 */
package com.melralin.wechat.view.activity.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.toolbox.NetworkImageView;
import com.melralin.wechat.App;
import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.net.ResfulApi;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.view.BaseActivity;

import java.util.Calendar;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class ProfileInfoActivity extends BaseActivity {

    //昵称
    @BindView(R.id.tv_nick_name)
    TextView tv_nick_name;
    //账号
    @BindView(R.id.tv_cy_num)
    TextView tv_cy_num;
    //真实姓名
    @BindView(R.id.tv_real_name)
    TextView tv_real_name;
    //性别
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    //生日
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    //地区
    @BindView(R.id.tv_regional)
    TextView tv_regional;
    //个性签名
    @BindView(R.id.tv_my_signature)
    TextView tv_my_signature;
    //头像
    @BindView(R.id.iv_header_icon)
    NetworkImageView iv_header_icon;


    /**
     * Looked up with findViewById in initControl instead of being bound like the fields above.
     */
    private TextView txt_title;
    private ImageView img_back;

    /**
     * The "user" object from the last successful load; it stays null until the request succeeds.
     */
    JSONObject userInfo = null;
    /**
     * Localized labels for the two sexes, read in onCreate. showSelectSexDialog also compares
     * tv_sex's text to woman to find the current choice.
     */
    String man;
    String woman;
    /**
     * Icon id from the last load, or null if the response had none. It is handed to MyIconActivity
     * as its starting value.
     */
    String iconId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout and both labels are set before super.onCreate runs, so they already exist
        // when the base class does its work there.
        setContentView(R.layout.activity_edit_userinfo);
        man = getString(R.string.man);
        woman = getString(R.string.woman);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.personal_info));

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        // The same placeholder is used while loading and on failure, so a missing or broken icon
        // still shows the default header.
        iv_header_icon.setDefaultImageResId(R.drawable.default_header);
        iv_header_icon.setErrorImageResId(R.drawable.default_header);
    }

    @Override
    protected void initData() {
        getLoadingDialog(getString(R.string.loading)).show();
        Log.d("start get memerinfo");
        VolleyNetClient client = new VolleyNetClient("/member/getMemberInfo.app");
        // The member id is the locally stored uid; the same id is later shown as the account
        // number.
        client.addParameter("memberId", Utils.getIntValue("uid"));
        client.sendRequest(client.new MyListener() {
            @Override
            public void onSuc() {
                // Base handling runs first; json is the parsed response kept by MyListener.
                super.onSuc();
                try {
                    // data and data.user are required. If either is missing, getJSONObject throws
                    // and the catch below leaves every label unchanged.
                    JSONObject data = json.getJSONObject("data");
                    userInfo = data.getJSONObject("user");
                    // The icon is optional; without it iconId stays null and the default image
                    // remains.
                    if (data.has("icon"))
                    {
                        iconId = data.getString("icon");
                        String url = ResfulApi.getImgUrlById(iconId);
                        Log.d("iconId: " + iconId + ", url: " + url);
                        iv_header_icon.setImageUrl(url , App.getImageLoader());
                    }
                    // getString throws if name is missing, which skips every label after this one.
                    tv_nick_name.setText(userInfo.getString("name"));
                    // Only "m" maps to the man label; "w", any other value or a missing sex all
                    // show woman.
                    tv_sex.setText("m".equals(userInfo.optString("sex"))?getString(R.string.man):getString(R.string.woman));
                    // The has guards keep the existing text when a field is absent, whereas
                    // fullName below uses optString and shows an empty string.
                    if (userInfo.has("birthday"))
                        tv_birthday.setText(userInfo.optString("birthday"));
                    if(userInfo.has("sign"))
                        tv_my_signature.setText(userInfo.optString("sign"));
                    tv_real_name.setText(userInfo.optString("fullName"));
                    // The account number comes from the local uid, not from the response.
                    tv_cy_num.setText(""+Utils.getIntValue("uid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, client.new MyErrorListener(), true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends memberId and one changed field to the update endpoint. Callers set the label
     * themselves, and the success handler adds nothing beyond MyListener's own handling.
     */
    private void updateUserInfo(String key,String value)
    {
        VolleyNetClient client = new VolleyNetClient("/member/updateMember.app");
        client.addParameter("memberId", Utils.getIntValue("uid"));
        client.addParameter(key, value);
        client.sendRequest(client.new MyListener() {
            @Override
            public void onSuc() {
                super.onSuc();
            }
        }, client.new MyErrorListener(), true);
    }

    @Override
    protected void setListener() {

    }
    /**
     * Request codes and changeType values share the numbers 0 to 4, but onActivityResult
     * dispatches on the result code. Each child screen must therefore finish with the result code
     * of the field it edits: region uses 3 and icon uses 4.
     */
    @Override
    @OnClick({R.id.img_back, R.id.rl_regional, R.id.rl_header_icon,R.id.rl_nick_name,R.id.rl_real_name,
            R.id.rl_my_signature,R.id.rl_sex,R.id.rl_birthday,R.id.rl_my_address})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_header_icon:
                Utils.start_Activity4Result(ProfileInfoActivity.this, MyIconActivity.class, 4,
                        new BasicNameValuePair("changeType", "4"),
                        new BasicNameValuePair("value", iconId));
                break;
            case R.id.rl_nick_name:
                Utils.start_Activity4Result(ProfileInfoActivity.this, ChangeProfileValueActivity.class, 0,
                        new BasicNameValuePair("changeType", "0"),
                        new BasicNameValuePair("value", tv_nick_name.getText().toString()));

                break;
            case R.id.rl_real_name:
                Utils.start_Activity4Result(ProfileInfoActivity.this, ChangeProfileValueActivity.class, 1,
                        new BasicNameValuePair("changeType", "1"),
                        new BasicNameValuePair("value", tv_real_name.getText().toString()));
                break;
            case R.id.rl_sex:
                showSelectSexDialog();
                break;
            case R.id.rl_birthday:
                showDateDialog();
                break;
            // No changeType is passed; RegionalListActivity answers with result code 3 and the
            // chosen text.
            case R.id.rl_regional:
                Utils.start_Activity4Result(ProfileInfoActivity.this, RegionalListActivity.class, 3,
                        new BasicNameValuePair("value", tv_regional.getText().toString()));
                break;
            case R.id.rl_my_signature:
                Utils.start_Activity4Result(ProfileInfoActivity.this, ChangeProfileValueActivity.class, 2,
                        new BasicNameValuePair("changeType", "2"),
                        new BasicNameValuePair("value", tv_my_signature.getText().toString()));
                break;
            case R.id.rl_my_address:
                // Started without a result, so address changes never come back through
                // onActivityResult.
                Utils.start_Activity(ProfileInfoActivity.this, DeliverAddressListActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // content stays null when the child returned no intent or no "content" extra.
        String content = null;
        if (data!=null && data.hasExtra("content"))
        {
            content = data.getStringExtra("content");
        }
        Log.d("resultCode: "+resultCode+", content: "+content);

        // Dispatch is on resultCode; codes outside 0 to 4 fall to default and are ignored.
        switch (resultCode)
        {
            case 0:
                // 0 is also RESULT_CANCELED, which comes without content
                if (content != null)
                {
                    // The server is called only when the text actually changed: returning the same
                    // nickname sends nothing. The label is set either way.
                    if (!tv_nick_name.getText().toString().equals(content)) updateUserInfo("name",content);
                    tv_nick_name.setText(content);
                }
                break;
            case 1:
                if (!tv_real_name.getText().toString().equals(content)) updateUserInfo("fullName",content);
                tv_real_name.setText(content);
                break;
            case 2:
                if (!tv_my_signature.getText().toString().equals(content)) updateUserInfo("sign",content);
                tv_my_signature.setText(content);
                break;
            case 3:
                // The region only changes the label; no update request is sent for it.
                tv_regional.setText(content);

                break;
            case 4:
                // content is the new icon id. The image reloads from its URL, and the id is sent
                // without comparing it to iconId.
                if (content!=null)
                {
                    iv_header_icon.setImageUrl(ResfulApi.getImgUrlById(content),App.getImageLoader());
                    updateUserInfo("icon",content);
                }
                break;

            default:

        }
    }

    /**
     * 选择性别
     */
    private void showSelectSexDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        // Index 0 is man and 1 is woman, matching the which values handled below.
        String items[] = new String[] { man, woman };
        int select = 0;
        // Preselects woman only when the label equals that text exactly; an empty or different
        // label preselects man.
        if (woman.equals(tv_sex.getText().toString())) {
            select = 1;
        }
        adb.setSingleChoiceItems(items, select,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0)
                            tv_sex.setText(man);
                        else
                            tv_sex.setText(woman);
                        // Sex is sent as "m" or "w"; initData reads back only "m", treating
                        // anything else as woman.
                        updateUserInfo("sex", which == 0 ? "m" : "w");
                        dialog.dismiss();
                    }
                });
        // Cancel passes a null listener, so it just closes the dialog with no change.
        adb.setNegativeButton(getString(R.string.cancel), null);
        adb.setTitle(getString(R.string.sex));
        adb.show();
    }

    private void showDateDialog(){
        Calendar calendar = Calendar.getInstance();
        String oldBirthday = tv_birthday.getText().toString();
        if (oldBirthday!=null){
            // Expects year-month-day with dashes, the form onDateSet writes below. For example,
            // "1990-5-7" gives set(1990, 4, 7), since Calendar months start at 0. Any other shape
            // leaves today's date.
            String[] temp = oldBirthday.split("-");
            if (temp!=null && temp.length==3){
                try{
                    calendar.set(Integer.parseInt(temp[0]), Integer.parseInt(temp[1])-1, Integer.parseInt(temp[2]));

                }catch (Exception e){
                    // A non-numeric part throws before set is reached and is caught here, so the
                    // picker still opens on today's date.
                    e.printStackTrace();
                }
            }
        }
        Dialog dateDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Toast.makeText(ProfileInfoActivity.this,
                        year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日",
                        Toast.LENGTH_SHORT).show();
                // The month is shifted back to 1-based with no zero padding, so year 1990,
                // monthOfYear 4 and day 7 become "1990-5-7", which the parser above reads again.
                tv_birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                updateUserInfo("birthday", tv_birthday.getText().toString());
            }
        },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }
}
