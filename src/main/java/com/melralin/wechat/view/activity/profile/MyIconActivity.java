/*
 * Shows the current icon using the id in extra "value", lets the user pick an image from the
 * gallery, and uploads it. A worker thread copies the picked content to a cache file and sends it
 * to the upload endpoint with the session ticket. The data field of the JSON reply is taken as the
 * new icon id. The UI thread then closes the loading dialog and either returns the id or shows a
 * failure toast.
 */
package com.melralin.wechat.view.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.melralin.wechat.App;
import com.melralin.wechat.R;
import com.melralin.wechat.common.Utils;
import com.melralin.wechat.net.ResfulApi;
import com.melralin.wechat.net.VolleyNetClient;
import com.melralin.wechat.util.Log;
import com.melralin.wechat.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * 头像：显示当前头像，选择图片后上传，以结果码4返回新头像id（extra "content"）
 */
public class MyIconActivity extends BaseActivity {
    /**
     * Request code that onActivityResult checks to tell this pick apart from other results.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_icon);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initControl() {
        img_back.setVisibility(View.VISIBLE);
        txt_title.setText(R.string.my_icon);
    }

    @Override
    protected void initView() {
        NetworkImageView iv_header_icon = (NetworkImageView) findViewById(R.id.iv_header_icon);
        iv_header_icon.setDefaultImageResId(R.drawable.default_header);
        iv_header_icon.setErrorImageResId(R.drawable.default_header);
        String iconId = getIntent().getStringExtra("value");
        // Without an id, the default image stays.
        if (iconId != null) {
            iv_header_icon.setImageUrl(ResfulApi.getImgUrlById(iconId), App.getImageLoader());
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_pick) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or a result without a content URI, is ignored and the screen stays as
        // it was.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData());
        }
    }

    /**
     * 在后台线程上传图片，成功后返回新头像id，失败时提示并留在本页
     */
    private void upload(final Uri uri) {
        // Shown on the UI thread before the worker starts; the same dialog instance is dismissed
        // when the work ends.
        getLoadingDialog(R.string.loading).show();
        final String url = VolleyNetClient.getServer() + ResfulApi.CALL_UPLOAD + "?ticket=" + VolleyNetClient.getTicket();
        // The same file name in the cache directory is reused, so each upload overwrites the
        // previous copy.
        final File file = new File(getCacheDir(), "icon.jpg");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String iconId = null;
                try {
                    try (InputStream in = getContentResolver().openInputStream(uri);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    }
                    // The inner try has closed both streams by this point, so the file is complete
                    // when it is uploaded.
                    JSONObject json = new JSONObject(new ResfulApi().uploadFile(url, file));
                    // Only code 0 counts as success. Any other code, or any exception while
                    // copying, uploading or parsing, leaves iconId null and leads to the failure
                    // toast.
                    if (json.optInt("code") == 0) {
                        iconId = json.getString("data");
                    }
                } catch (Exception e) {
                    Log.e("upload icon", e);
                }
                final String newIconId = iconId;
                // The dialog, toast, result and finish all touch the UI, so they run back on the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getLoadingDialog(R.string.loading).dismiss();
                        if (newIconId == null) {
                            Utils.showLongToast(MyIconActivity.this, getString(R.string.upload_fail));
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("content", newIconId);
                        // setResult must come before finish, so that the caller receives code 4
                        // with the new id.
                        setResult(4, intent);
                        finish();
                    }
                });
            }
        }).start();
    }
}
