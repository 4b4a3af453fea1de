package com.handmark.pulltorefresh.library;

import com.iflytek.akg.chang.R;

/**
 * Stands in for the pull-to-refresh library's drawables (its R.drawable, renamed in the app): the
 * loading animation c and the 30 pull frames g..z, A..J in order.
 */
public final class ak {
    public static final int c = R.drawable.ptr_loading;
    public static final int g = R.drawable.ptr_frame_01;
    public static final int h = R.drawable.ptr_frame_02;
    public static final int i = R.drawable.ptr_frame_03;
    public static final int j = R.drawable.ptr_frame_04;
    public static final int k = R.drawable.ptr_frame_05;
    public static final int l = R.drawable.ptr_frame_06;
    public static final int m = R.drawable.ptr_frame_07;
    public static final int n = R.drawable.ptr_frame_08;
    public static final int o = R.drawable.ptr_frame_09;
    public static final int p = R.drawable.ptr_frame_10;
    public static final int q = R.drawable.ptr_frame_11;
    public static final int r = R.drawable.ptr_frame_12;
    public static final int s = R.drawable.ptr_frame_13;
    public static final int t = R.drawable.ptr_frame_14;
    public static final int u = R.drawable.ptr_frame_15;
    public static final int v = R.drawable.ptr_frame_16;
    public static final int w = R.drawable.ptr_frame_17;
    public static final int x = R.drawable.ptr_frame_18;
    public static final int y = R.drawable.ptr_frame_19;
    public static final int z = R.drawable.ptr_frame_20;
    public static final int A = R.drawable.ptr_frame_21;
    public static final int B = R.drawable.ptr_frame_22;
    public static final int C = R.drawable.ptr_frame_23;
    public static final int D = R.drawable.ptr_frame_24;
    public static final int E = R.drawable.ptr_frame_25;
    public static final int F = R.drawable.ptr_frame_26;
    public static final int G = R.drawable.ptr_frame_27;
    public static final int H = R.drawable.ptr_frame_28;
    public static final int I = R.drawable.ptr_frame_29;
    public static final int J = R.drawable.ptr_frame_30;
}
