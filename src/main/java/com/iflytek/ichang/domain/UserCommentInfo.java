/*
 * Reuses the user fields inherited from AboutUserInfo and tells adapters to draw each entry with
 * the comment item layout.
 */
package com.iflytek.ichang.domain;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.adapter.ViewIdProvider;

public class UserCommentInfo extends AboutUserInfo implements ViewIdProvider {

    @Override
    public int getViewId() {
        return R.layout.item_comment;
    }
}
