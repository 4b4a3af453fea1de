package com.iflytek.ichang.domain.ktv;

import com.iflytek.ichang.domain.User;

/**
 * One command to the TV, sent as JSON: {"version":app version,"cmd":command word,
 * "userInfo":user,"params":text}; fields left unset are left out.
 */
public class Mobile2TV {
    private final String version;
    private final String cmd;
    private User userInfo;
    private String params;

    public Mobile2TV(String versionNo, String command) {
        version = versionNo;
        cmd = command;
    }

    public void setUserInfo(User user) {
        userInfo = user;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
