/*
 * Keeps the common request fields as public strings in one lazily created instance, and each field
 * starts empty. The constructor fills the version, ua, mac and ip fields. Afterwards either
 * initMobileFromCommonConfig or initTvFromCommonConfig sets Osid, AppId, ProtocolNo and the fields
 * for that device type. updateAccount and updateAppid overwrite single fields later.
 * getAlljoynChannelName derives a channel name from the set-top-box fields.
 */
package com.iflytek.ktv.alljoyn;

import android.content.Context;

import com.cmcc.b.a_2;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.ichang.utils.AppUtil;
import com.iflytek.ichang.utils.NetworkUtil;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.VersionUtil;

public class ReqBaseParamManager {
    public String AppId = "";
    public String Osid = "";
    public String VersionNo = "";
    public String ProtocolNo = "";
    public String IMSI = "";
    public String STBID = "";   //机顶盒TVID
    public String IMEI = "";
    public String APN = "";
    public String ua = "";
    public String accountid = "";
    public String mobilephone = "";
    public String hardware = "";

    public String mac = "";
    public String ip = "";

    public String STB_SERIAL_NUMBER = "";//机顶盒序列号

    private static ReqBaseParamManager instance = null;

    /**
     * The instance is created on the first call only; later calls return the same object without
     * re-reading any field.
     */
    public static ReqBaseParamManager getInstanceAndUpdate() {
        if (instance == null) {
            instance = new ReqBaseParamManager();
        }

        return instance;
    }

    private ReqBaseParamManager() {
        initFromContext();
    }

    private void initFromContext() {
        Context context = IchangApplication.getInstance();
        VersionNo = VersionUtil.getVersionName();
        ua = StringUtils.nonNull(a_2.d());
        mac = StringUtils.nonNull(a_2.a());
        ip = StringUtils.nonNull(a_2.b());

    }

    public void initMobileFromCommonConfig(String clientID, String protocolVersion, String appVersion, String appid) {
        Context context = IchangApplication.getInstance();
        IMSI = StringUtils.nonNull(AppUtil.getImsi());
        // IMEI is filled from createUid, which returns AppUtil.getUid().
        IMEI = createUid(context);
        APN = StringUtils.nonNull(NetworkUtil.getApn(IchangApplication.getInstance()));

        // The mobile and TV init methods both write Osid, AppId and ProtocolNo, so whichever runs
        // last decides them.
        Osid = "Android-Mobile";

        ProtocolNo = protocolVersion;
        AppId = clientID;
    }

    public void initTvFromCommonConfig(String clientID, String protocolVersion, String appVersion, String tvModel) {

        STB_SERIAL_NUMBER = StringUtils.nonNull(a_2.c());

        Osid = "Android-TV";
        AppId = clientID;
        ProtocolNo = protocolVersion;
        hardware = tvModel;

        STBID = a_2.a(IchangApplication.getInstance());
    }

    public void updateAccount(String accountid, String mobilephone) {
        // nonNull is applied to both values so these fields never take a null argument directly.
        this.accountid = StringUtils.nonNull(accountid);
        this.mobilephone = StringUtils.nonNull(mobilephone);
    }

    public void updateAppid(String appid) {
        // firstNonEmpty chooses between the new appid and the current AppId, so the current value
        // can survive an empty argument.
        this.AppId = StringUtils.firstNonEmpty(appid, this.AppId);
    }


    private String createUid(Context context) {

        return AppUtil.getUid();
    }

    public String getSTBID() {
        return STBID;
    }

    public String getAlljoynChannelName() {
        // The serial number wins when it is set; e.g. an empty serial with STBID "X" gives "X".
        return StringUtils.isEmpty(STB_SERIAL_NUMBER) ? STBID : STB_SERIAL_NUMBER;
    }
}
