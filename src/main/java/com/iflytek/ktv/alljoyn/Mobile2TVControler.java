/*
 * Turns each remote-control action into JSON text for the TV. Every public builder gets a
 * Mobile2TV from getMobile2TV, which carries the app's version name and one command word. Some
 * builders then attach the user info or a params string, and params is itself Gson JSON. The whole
 * object is then serialized once more with Gson. The version name is cached in a static field on
 * the first build and shared by all later ones. Login state from UserManager decides whether user
 * data is attached, and send hands a finished string to RemoteController.
 */
package com.iflytek.ktv.alljoyn;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.ktv.CoverEntity;
import com.iflytek.ichang.domain.ktv.KtvSongEntity;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ichang.domain.ktv.Mobile2TV;
import com.iflytek.ichang.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method builds a Mobile2TV for one command word and returns it as Gson JSON text. None of
 * them sends it; callers pass the result to send.
 */
public class Mobile2TVControler {
    /**
     * Version name of the installed package, looked up lazily by getMobile2TV; it stays null when
     * the lookup fails, so the next build tries again.
     */
    private static String mVersionNo;

    public static String onlineCommand() {
        Mobile2TV mobile2TV = getMobile2TV("online");
        //用户已登录
        if (UserManager.getInstance().isLogin()) {
            // Only a logged-in user's info is attached; otherwise setUserInfo is never called for
            // this command.
            mobile2TV.setUserInfo(UserManager.getInstance().getIchangUserInfo());
        }
        return new Gson().toJson(mobile2TV);
    }

    public static String state() {
        Mobile2TV mobile2TV = getMobile2TV("state");
        return new Gson().toJson(mobile2TV);
    }

    public static String addSongResourceCommand(KtvSongResourceEntity ktvSongResourceEntity) {
        Mobile2TV mobile2TV = getMobile2TV("addsong");
        // The song is wrapped before serializing, and the current user is filled in only when
        // logged in.
        KtvSongEntity ktvSongEntity = new KtvSongEntity(ktvSongResourceEntity);
        if (UserManager.getInstance().isLogin()) {
            ktvSongEntity.fillUserInfo(UserManager.getInstance().getCurUser());
        }
        // params holds JSON text, so the song is encoded twice: once here and again inside the
        // outer object on the next line.
        mobile2TV.setParams(new Gson().toJson(ktvSongEntity));
        return new Gson().toJson(mobile2TV);
    }

    public static String deleteSongResourceCommand(long orderId) {
        Mobile2TV mobile2TV = getMobile2TV("delsong");
        // The long goes through its decimal text into an Integer, e.g. 42 becomes "42", then 42,
        // then params "42"; an id outside int range makes Integer.valueOf throw
        // NumberFormatException.
        mobile2TV.setParams(new Gson().toJson(Integer.valueOf("" + orderId)));
        return new Gson().toJson(mobile2TV);
    }

    public static String fastLoginCommand() {
        // Unlike onlineCommand, this command cannot go out without a user, so callers must check
        // login first or catch IllegalStateException.
        if (!UserManager.getInstance().isLogin())
            throw new IllegalStateException("请先登录");

        Mobile2TV mobile2TV = getMobile2TV("fastlogin");
        mobile2TV.setUserInfo(UserManager.getInstance().getIchangUserInfo());
        return new Gson().toJson(mobile2TV);
    }

    public static String resortSongResourceCommand(long orderId1, long orderId2) {
        Mobile2TV mobile2TV = getMobile2TV("resort");
        // Both ids take the same text-to-Integer path as in deleteSongResourceCommand and fail the
        // same way beyond int range.
        Integer i1 = Integer.valueOf("" + orderId1);
        Integer i2 = Integer.valueOf("" + orderId2);
        List<Integer> list = new ArrayList<Integer>();
        list.add(i1);
        list.add(i2);
        // The pair keeps argument order, e.g. ids 3 and 7 give params "[3,7]".
        mobile2TV.setParams(new Gson().toJson(list));
        return new Gson().toJson(mobile2TV);
    }

    public static String nextSingingSongResourceCommand() {
        Mobile2TV mobile2TV = getMobile2TV("next");
        return new Gson().toJson(mobile2TV);
    }

    public static String nextEndSongResourceCommand() {
        Mobile2TV mobile2TV = getMobile2TV("next_saving");
        return new Gson().toJson(mobile2TV);
    }

    public static String switchOriginal(boolean isOriginal) {
        Mobile2TV mobile2TV = null;
        // true selects the "original" command word and false selects "echo".
        if (isOriginal)
            mobile2TV = getMobile2TV("original");
        else
            mobile2TV = getMobile2TV("echo");
        return new Gson().toJson(mobile2TV);
    }

    public static String switchScoreMode(boolean open) {
        Mobile2TV mobile2TV = null;
        if (open)
            mobile2TV = getMobile2TV("open_score");
        else
            mobile2TV = getMobile2TV("close_score");
        return new Gson().toJson(mobile2TV);
    }

    public static String switchDanmu(boolean open) {
        Mobile2TV mobile2TV = null;
        if (open)
            mobile2TV = getMobile2TV("open_danmu");
        else
            mobile2TV = getMobile2TV("close_danmu");
        return new Gson().toJson(mobile2TV);
    }

    public static String switchPauseMode() {
        Mobile2TV mobile2TV = getMobile2TV("pause_challenge");
        return new Gson().toJson(mobile2TV);
    }

    public static String toback() {
        Mobile2TV mobile2TV = getMobile2TV("toback");
        return new Gson().toJson(mobile2TV);
    }

    public static String toforward() {
        Mobile2TV mobile2TV = getMobile2TV("toforward");
        return new Gson().toJson(mobile2TV);
    }

    public static String retrySongResourceCommand() {
        Mobile2TV mobile2TV = getMobile2TV("retry");
        return new Gson().toJson(mobile2TV);
    }

    public static String rePlaySongResourceCommand() {
        Mobile2TV mobile2TV = getMobile2TV("replay");
        return new Gson().toJson(mobile2TV);
    }

    public static String saveSongResourceCommand() {
        Mobile2TV mobile2TV = getMobile2TV("save");
        return new Gson().toJson(mobile2TV);
    }

    public static String appreciateCoverCommand(CoverEntity coverEntity) {
        Mobile2TV mobile2TV = getMobile2TV("appreciate");
        // The cover is Gson-encoded into params, unlike saveCoverCommand and soundConsoleCommand,
        // which pass their text through unchanged.
        mobile2TV.setParams(new Gson().toJson(coverEntity));
        return new Gson().toJson(mobile2TV);
    }

    public static String volumeUpCommand() {
        Mobile2TV mobile2TV = getMobile2TV("volumeup");
        return new Gson().toJson(mobile2TV);
    }

    public static String volumeDownCommand() {
        Mobile2TV mobile2TV = getMobile2TV("volumedown");
        return new Gson().toJson(mobile2TV);
    }

    public static String micvolumeUpCommand() {
        Mobile2TV mobile2TV = getMobile2TV("micvolumeup");
        return new Gson().toJson(mobile2TV);
    }

    public static String micvolumeDownCommand() {
        Mobile2TV mobile2TV = getMobile2TV("micvolumedown");
        return new Gson().toJson(mobile2TV);
    }

    public static String saveCoverCommand(String value) {
        Mobile2TV mobile2TV = getMobile2TV("savecover");
        // value becomes params as given, so the caller must supply it already in the form the TV
        // expects.
        mobile2TV.setParams(value);
        return new Gson().toJson(mobile2TV);
    }

    public static String soundConsoleCommand(String value) {
        Mobile2TV mobile2TV = getMobile2TV("soundconsole");
        mobile2TV.setParams(value);
        return new Gson().toJson(mobile2TV);
    }

    public static String soundReverbDown() {
        Mobile2TV mobile2TV = getMobile2TV("sound_reverb_down");
        return new Gson().toJson(mobile2TV);
    }

    public static String soundReverbUp() {
        Mobile2TV mobile2TV = getMobile2TV("sound_reverb_up");
        return new Gson().toJson(mobile2TV);
    }

    public static String startPlayCommand() {
        Mobile2TV mobile2TV = getMobile2TV("startplay");
        return new Gson().toJson(mobile2TV);
    }

    public static String startISingCommand() {
        Mobile2TV mobile2TV = getMobile2TV("ising");
        return new Gson().toJson(mobile2TV);
    }

    public static String randomListCommand() {
        Mobile2TV mobile2TV = getMobile2TV("randomlist");
        return new Gson().toJson(mobile2TV);
    }

    protected static Mobile2TV getMobile2TV(String command) {
        // The package lookup runs only while no version is cached.
        if (mVersionNo == null) {
            String pkgName = IchangApplication.getInstance().getPackageName();
            try {
                mVersionNo = IchangApplication.getInstance().getPackageManager().getPackageInfo(pkgName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Every command word passes through here, so this one debug line logs all outgoing command
        // words.
        LogUtils.debug("M2TV_CMD", command);
        Mobile2TV mobile2TV = new Mobile2TV(mVersionNo, command);
        return mobile2TV;
    }


    public static void send(String message) {
        // Building and sending are separate steps; delivery is left to the RemoteController
        // singleton.
        RemoteController.getInstance().sendMsg(message);

    }

}
