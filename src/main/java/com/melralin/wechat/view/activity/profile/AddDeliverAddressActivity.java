/*
 * Title-bar-only screen titled with the add_address string resource; it adds no other behavior.
 */
package com.melralin.wechat.view.activity.profile;

import com.melralin.wechat.R;
import com.melralin.wechat.view.TitleBarActivity;

public class AddDeliverAddressActivity extends TitleBarActivity {
    public AddDeliverAddressActivity() {
        super(R.string.add_address);
    }
}
