/*
 * Shows the signed-in member's profile and opens other screens from it. On each start, onStart
 * asks the server for member info when the stored login flag is set and the stored uid is not
 * zero. The reply fills in the name, signature and avatar views. Clicks reach onClick through the
 * binder, which picks the screen to open by view id. The layout is inflated once and reused each
 * time the view is created again.
 */
package com.melralin.wechat.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melralin.wechat.App;
import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.net.ResfulApi;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.view.activity.FriendsActivity;
import com.melralin.wechat.view.activity.MyCodeActivity;
import com.melralin.wechat.view.activity.profile.ProfileInfoActivity;
import com.melralin.wechat.view.activity.profile.SettingActivity;
import com.melralin.wechat.view.activity.profile.WalletActivity;
import com.melralin.wechat.view.custome.RoudAngleImageML;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Profile extends Fragment implements View.OnClickListener {

    @BindView(R.id.my_icon)
    RoudAngleImageML my_icon;
    @BindView(R.id.txt_name)
    TextView txt_name;
    @BindView(R.id.txt_signiture)
    TextView txt_signiture;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;

    private Activity ctx;
    private View layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 防止重复加载布局文件
        if (layout == null) {
            ctx = getActivity();
            layout = ctx.getLayoutInflater().inflate(R.layout.fragment_profile, null);
            ButterKnife.bind(this, layout);
            initViews();
            initData();
        } else {
            // A reused layout may still be attached to its old container; it is removed from it so
            // it can be added to the new one.
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    private void initViews() {

    }

    private void initData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the profile is fetched again each time the fragment becomes
        // visible. Nothing is requested for a logged-out user or for a uid of 0.
        if (Utils.getBooleanValue("LoginState")){
            if(Utils.getIntValue("uid")!=0) {
                getMemeberInfo();
            }
        }
    }

    private void getMemeberInfo() {
        VolleyNetClient client = new VolleyNetClient("/member/getMemberInfo.app");
        client.addParameter("memberId", Utils.getIntValue("uid"));
        client.sendRequest(client.new MyListener() {
            @Override
            public void onSuc() {
                super.onSuc();
                try {
                    // name is required: if user or its name is missing, the exception also skips
                    // the signature and the avatar.
                    JSONObject data = json.getJSONObject("data");
                    JSONObject user = data.getJSONObject("user");
                    txt_name.setText(user.getString("name"));
                    // sign is optional, and the old text stays when the reply has none.
                    if(user.has("sign")) {
                        txt_signiture.setText(user.optString("sign"));
                    }
                    // The avatar id sits next to user inside data, not inside user, and
                    // ResfulApi.getImgUrlById turns it into a URL.
                    if (data.has("icon")) {
                        String url = ResfulApi.getImgUrlById(data.getString("icon"));
                        Log.d("icon url: " + url);
                        // default_header is shown while the image loads and again if the image
                        // request fails.
                        ImageLoader.ImageListener listener = ImageLoader.getImageListener(my_icon,
                                R.drawable.default_header, R.drawable.default_header);
                        App.getImageLoader().get(url,
                               listener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },client.new MyErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only go to the base listener, and the views keep whatever text they had.
                super.onErrorResponse(error);

            }

        }, true);
    }

    @Override
    @OnClick({R.id.view_user, R.id.iv_setting, R.id.my_icon, R.id.txt_wallet,R.id.txt_tongxunlu, R.id.txt_huodong, R.id.txt_shoucang, R.id.txt_quanzi})
    public void onClick(View v) {
        // Each case opens one screen for the tapped view; an id without a case does nothing here.
        switch (v.getId()) {

            case R.id.view_user:
                Utils.start_Activity(getActivity(), MyCodeActivity.class);
                break;
            case R.id.iv_setting:
                Utils.start_Activity(getActivity(), SettingActivity.class);
                break;
            case R.id.my_icon:
                Utils.start_Activity(getActivity(), ProfileInfoActivity.class);
                break;
            case R.id.txt_wallet:
                // The wallet screen also receives a NAME pair holding the wallet string.
                Utils.start_Activity(getActivity(), WalletActivity.class, new BasicNameValuePair("NAME", getString(R.string.wallet)));
                break;
            case R.id.txt_tongxunlu:
                Utils.start_Activity(getActivity(), FriendsActivity.class);
                break;


        }
    }

}
