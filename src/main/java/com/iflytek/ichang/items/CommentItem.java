/*
 * A comment list item: inflateUI finds the two text views once, and refreshItem fills them from
 * each UserCommentInfo.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.UserCommentInfo;

/** A comment row: who wrote it and what. */
public class CommentItem implements AdapterItem {
    /**
     * Kept from inflateUI so that each refresh skips the view lookups.
     */
    private TextView nickname, content;

    @Override
    public void initObj(Object... args) {
    }

    @Override
    public int layoutId() {
        return R.layout.item_comment;
    }

    @Override
    public void inflateUI(View root) {
        nickname = root.findViewById(R.id.comment_nickname);
        content = root.findViewById(R.id.comment_content);
    }

    @Override
    public void refreshItem(Object data, int position, int step) {
        // The data must be a UserCommentInfo; any other type fails this cast.
        UserCommentInfo comment = (UserCommentInfo) data;
        nickname.setText(comment.nickname);
        content.setText(comment.content);
    }
}
