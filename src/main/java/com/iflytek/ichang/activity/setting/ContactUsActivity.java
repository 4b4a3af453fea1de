/*
 * Shows the contact layout under the contact-us title; start opens it from any Context, and no
 * data is loaded.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;

/** The ways to reach the team: phone, email and QQ group. */
public class ContactUsActivity extends TitleBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initData() {
        setTitle(R.string.contact_us);
    }
}
