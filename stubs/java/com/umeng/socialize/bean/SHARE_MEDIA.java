package com.umeng.socialize.bean;

/** Stand-in for the umeng social SDK's platforms. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, SMS
}
