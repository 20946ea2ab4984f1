/*
 * Title-bar-only screen titled with the my_code string resource.
 */
package com.melralin.wechat.view.activity;

import com.melralin.wechat.R;
import com.melralin.wechat.view.TitleBarActivity;

public class MyCodeActivity extends TitleBarActivity {
    public MyCodeActivity() {
        super(R.string.my_code);
    }
}
