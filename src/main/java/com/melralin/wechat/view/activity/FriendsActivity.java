/*
 * Title-bar-only screen titled with the friends string resource.
 */
package com.melralin.wechat.view.activity;

import com.melralin.wechat.R;
import com.melralin.wechat.view.TitleBarActivity;

public class FriendsActivity extends TitleBarActivity {
    public FriendsActivity() {
        super(R.string.friends);
    }
}
