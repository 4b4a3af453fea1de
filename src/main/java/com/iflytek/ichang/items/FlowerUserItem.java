/*
 * A flower sender list item: inflateUI finds the avatar, name and count views once, and
 * refreshItem fills them from each FlowerUserList.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.FlowerUserList;
import com.nostra13.universalimageloader.core.ImageLoader;

/** A row of the flower senders: avatar, nickname and the flowers sent. */
public class FlowerUserItem implements AdapterItem {
    private ImageView avatar;
    private TextView name, count;

    @Override
    public void initObj(Object... args) {
    }

    @Override
    public int layoutId() {
        return R.layout.item_flower_user;
    }

    @Override
    public void inflateUI(View root) {
        avatar = root.findViewById(R.id.flower_user_avatar);
        name = root.findViewById(R.id.flower_user_name);
        count = root.findViewById(R.id.flower_user_count);
    }

    @Override
    public void refreshItem(Object data, int position, int step) {
        FlowerUserList user = (FlowerUserList) data;
        // ImageLoader fetches the poster URL off the main thread and sets the image on the avatar
        // when it is ready.
        ImageLoader.getInstance().displayImage(user.poster, avatar);
        name.setText(user.nickname);
        // The count fills the placeholder of the flower_user_count string; for example, 3 puts 3
        // into that text.
        count.setText(count.getContext().getString(R.string.flower_user_count, user.count));
    }
}
