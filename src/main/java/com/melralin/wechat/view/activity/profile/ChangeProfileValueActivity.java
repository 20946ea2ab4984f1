/*
 * Edits one profile text value and hands it back to the caller. The caller passes "changeType" as
 * a string along with the current "value". The type picks the title and whether the tip shows, and
 * the value prefills the text field. Save returns the edited text in the result intent.
 */
package com.melralin.wechat.view.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melralin.wechat.R;
import com.melralin.wechat.common.ViewUtil;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.view.BaseActivity;

public class ChangeProfileValueActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText et_content;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.btn_save)
    Button btn_save;
    String value;
    int changeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_profile_value);
        // changeType arrives as a string extra; parseInt throws NumberFormatException if it is
        // missing or not a number.
        changeType = Integer.parseInt(getIntent().getStringExtra("changeType"));
        value = getIntent().getStringExtra("value");
        super.onCreate(savedInstanceState);
        Log.d("extra: "+getIntent().getExtras()+", changeType: "+changeType+", has"+getIntent().hasExtra("changeType")+", "+getIntent().getStringExtra("changeType"));
    }

    @Override
    protected void initControl() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        // 0 (nickname) is the only type that shows the tip; 1 is real name and 2 is signature, and
        // any other number leaves the title unchanged.
        switch (changeType) {
            case 0:
                txt_title.setText(getString(R.string.nick_name));
                tv_tips.setVisibility(View.VISIBLE);
                break;
            case 1:
                txt_title.setText(getString(R.string.real_name));
                tv_tips.setVisibility(View.GONE);
                break;
            case 2:
                txt_title.setText(getString(R.string.my_signature));
                tv_tips.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        btn_save.setOnTouchListener(ViewUtil.sBtnOnTouchListener);
        et_content.setText(value);
    }

    @Override
    protected void initData() {

    }

    @Override
    @OnClick({R.id.btn_save, R.id.img_back})
    public void onClick(View v) {
        // img_back has no case below, so its tap is handled only by super.onClick.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_save:
                Intent intent = new Intent();
                intent.putExtra("content", et_content.getText().toString());
                // The result code is changeType itself rather than RESULT_OK, so a caller can tell
                // which field was edited from the code and read the text from the "content" extra.
                setResult(changeType, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
