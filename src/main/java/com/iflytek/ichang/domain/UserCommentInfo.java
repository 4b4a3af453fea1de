package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ViewIdProvider;

public class UserCommentInfo extends AboutUserInfo implements ViewIdProvider {

    /**
     * Every comment item reports one fixed view id, whatever user data it inherits.
     */
    @Override
    public int getViewId() {
        return 2130903363;
    }
}
