/*
 * Tests the singleton holding request base parameters. It reads device data once, is then filled
 * from the mobile or TV configuration, and names the channel from the serial number or the Android
 * id.
 */
package com.iflytek.ktv.alljoyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.provider.Settings;

import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.ichang.utils.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ReqBaseParamManagerTest {
    @Test
    public void readsDeviceOnceAndTakesConfig() {
        ReqBaseParamManager m = ReqBaseParamManager.getInstanceAndUpdate();
        assertEquals("1.0.0", m.VersionNo);
        String ua = m.ua;
        // Changing the model after the first call must not refresh ua, because the same instance
        // comes back unchanged.
        ShadowBuild.setModel("other");
        assertSame(m, ReqBaseParamManager.getInstanceAndUpdate());
        assertEquals(ua, m.ua);

        m.initMobileFromCommonConfig("mobile", "2", "1.0", "app");
        assertEquals("Android-Mobile|mobile|2", m.Osid + "|" + m.AppId + "|" + m.ProtocolNo);
        assertEquals(DeviceUtil.getGuid(IchangApplication.getInstance()), m.IMEI);
        // An empty app id is ignored, and the configured one is kept.
        m.updateAppid("");
        assertEquals("mobile", m.AppId);
        m.updateAppid("app2");
        assertEquals("app2", m.AppId);
        m.initTvFromCommonConfig("tv", "3", "1.0", "M1");
        assertEquals("Android-TV|tv|3|M1", m.Osid + "|" + m.AppId + "|" + m.ProtocolNo + "|" + m.hardware);
    }

    @Test
    public void channelNamePrefersSerialElseStbid() {
        // With no serial set, the Android id written here becomes the channel name.
        Settings.Secure.putString(IchangApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "stb-1");
        ReqBaseParamManager m = ReqBaseParamManager.getInstanceAndUpdate();
        m.initTvFromCommonConfig("tv", "3", "1.0", "M1");
        assertEquals("stb-1", m.getAlljoynChannelName());
        // Once a serial is set, re-running the TV config makes the serial win over the Android id.
        ShadowBuild.setSerial("SN1");
        m.initTvFromCommonConfig("tv", "3", "1.0", "M1");
        assertEquals("SN1", m.getAlljoynChannelName());
    }
}
