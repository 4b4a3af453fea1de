package com.iflytek.migu.music;

import com.iflytek.akg.chang.R;

/** Text and background colours of the selected and the other device rows. */
public final class ColorRes {
    public static final int selectedText = R.color.bt_selected_text;
    public static final int selectedBackground = R.color.bt_selected_background;
    public static final int normalText = R.color.bt_normal_text;
    public static final int normalBackground = R.color.bt_normal_background;
}
