package com.iflytek.ichang.domain;

/** A user as the backend describes it; uid and getId() are the same id. */
public class User {
    public Integer uid;
    public String nickname;
    public String phone;
    public String email;
    public boolean upgraded;
    public int flower;
    public String avatar;
    public int credit;
    public String levelName;
    public String levelIcon;

    public int getId() {
        return uid == null ? 0 : uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    /** True once the account has been moved to the Migu account system. */
    public boolean isUpgradedAccount() {
        return upgraded;
    }
}
