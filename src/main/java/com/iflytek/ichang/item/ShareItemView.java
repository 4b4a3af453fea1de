/*
 * A share grid item: initObj takes the click listener and inflateUI attaches it to the tile.
 * refreshItem fills the tile from each Pair of drawable id and label.
 */
package com.iflytek.ichang.item;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.adapter.AdapterItem;

/** A share tile: icon and name; a click goes to the listener with the icon id as the tag. */
public class ShareItemView implements AdapterItem {
    private View.OnClickListener listener;
    private TextView tile;

    @Override
    public void initObj(Object... args) {
        // initObj must run before inflateUI, which attaches this listener.
        listener = (View.OnClickListener) args[0];
    }

    @Override
    public int layoutId() {
        return R.layout.item_share;
    }

    @Override
    public void inflateUI(View root) {
        tile = root.findViewById(R.id.share_item);
        tile.setOnClickListener(listener);
    }

    @Override
    public void refreshItem(Object data, int position, int step) {
        Pair<Integer, String> item = (Pair<Integer, String>) data;
        tile.setCompoundDrawablesWithIntrinsicBounds(0, item.first, 0, 0);
        tile.setText(item.second);
        // The icon id is set as the tag so one shared listener can tell which tile was clicked.
        tile.setTag(item.first);
    }
}
