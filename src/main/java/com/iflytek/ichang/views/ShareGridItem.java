/*
 * Adapter item that shows one lyric line in a share grid. The row at position 0 is highlighted
 * with a dark translucent background, a visible action button and larger white text. Other rows
 * use smaller translucent white text, no background and no button. Text sizes are worked out once
 * per inflated view in inflateUI.
 */
package com.iflytek.ichang.views;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.utils.AppUtil;

public class ShareGridItem implements AdapterItem
{

    private LyricLine item;
    private TextView label;
    private View rootView;
    private Button actionButton;
    private int textSizeLarge = 16;
    private int textSizeSmall = 16;

    @Override
    public void initObj(Object... args)
    {

    }

    @Override
    public int layoutId()
    {
        return R.layout.share_grid_item;
    }

    @Override
    public void inflateUI(View rootView)
    {
        this.rootView = rootView;
        // 单位dp
        textSizeLarge = AppUtil.dp2px(20.0F);
        // The small size is 80% of the large size, truncated to an int.
        textSizeSmall = (int) (textSizeLarge * 0.8);
        float scaledDensity = rootView.getResources().getDisplayMetrics().scaledDensity;
        if (scaledDensity != 0)
        {
            // Dividing by scaledDensity turns pixels into the sp values setTextSize expects. For
            // example, 40 px at density 2 gives 20, and 32 gives 16; a zero density skips the
            // division.
            textSizeSmall /= scaledDensity;
            textSizeLarge /= scaledDensity;
        }

        actionButton = (Button) rootView.findViewById(R.id.share_dialog_action);
        label = (TextView) rootView.findViewById(R.id.share_grid_label);
    }

    @Override
    public void refreshItem(Object itemData, int position, int step)
    {
        item = (LyricLine) itemData;
        // Both branches set background, button visibility, text colour and size, so a reused view
        // never keeps the other row's look.
        if (position == 0)
        {
            rootView.setBackgroundColor(Color.parseColor("#43000000"));
            actionButton.setVisibility(View.VISIBLE);
            label.setTextColor(Color.WHITE);
            // 单位sp
            label.setTextSize(textSizeLarge);
        }
        else
        {
            // 单位sp
            label.setTextSize(textSizeSmall);
            label.setTextColor(Color.parseColor("#B3FFFFFF"));
            rootView.setBackgroundColor(Color.TRANSPARENT);
            actionButton.setVisibility(View.GONE);
        }

        label.setText(item.getText());
    }

}
