package com.actions.ibluz.d;

import android.content.Context;

/** Stands in for the iBluz speaker SDK's device factory: hands out a device over android.bluetooth. */
public class a_2 {
    public static b_2 a(Context context) {
        return new BluzDevice(context);
    }
}
