package com.iflytek.migu.music;

import com.iflytek.akg.chang.R;

/**
 * The device icons; their ids are pinned in res/values/public.xml.
 */
public final class DrawableIds {
	public static final int boomBoxIcon = R.drawable.device_icon_boombox;
	public static final int miiiIcon = R.drawable.device_icon_miii;
	public static final int miniIcon = R.drawable.device_icon_mini;
	public static final int singerIcon = R.drawable.device_icon_singer;
}
