package com.iflytek.migu.music;

/**
 * Fixed drawable ids; they must match the app's generated resource values.
 */
public final class DrawableIds {
	public static final int boomBoxIcon = 2130838527;
	public static final int miiiIcon = 2130838541;
	public static final int miniIcon = 2130838542;
	public static final int singerIcon = 2130838545;
}
