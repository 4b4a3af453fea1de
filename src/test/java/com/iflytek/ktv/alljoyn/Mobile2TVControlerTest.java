/*
 * Checks the JSON commands the controller builds for the TV side, and their delivery. Each command
 * is a JSON object whose params field is itself a string, parsed again where its content matters.
 * The first test starts a TvEnd receiver at the configured address and sends two commands; the
 * other tests only build commands. Commands that carry user details need login() to set the
 * current user first.
 */
package com.iflytek.ktv.alljoyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.ktv.KtvSongResourceEntity;
import com.iflytek.ktv.tv.TvEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Mobile2TVControlerTest {
    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private static String word(String command) {
        // Extracts the cmd word, the only field these switch tests compare.
        return json(command).get("cmd").getAsString();
    }

    private static void login() {
        User user = new User();
        user.uid = 1;
        user.nickname = "小明";
        UserManager.getInstance().setCurUser(user);
    }

    @Test
    public void orderedSongReachesTvInOrder() throws Exception {
        // The receiver listens at the address from the app's resources, so send() reaches it.
        TvEnd.start(IchangApplication.getInstance().getString(R.string.tv_address));
        login();
        KtvSongResourceEntity song = new KtvSongResourceEntity();
        song.id = "s9";
        song.name = "月亮代表我的心";
        String add = Mobile2TVControler.addSongResourceCommand(song);
        JsonObject cmd = json(add);
        assertEquals("1.0.0", cmd.get("version").getAsString());
        assertEquals("addsong", cmd.get("cmd").getAsString());
        // params is a nested JSON string carrying the song name and the current user's nickname.
        JsonObject params = json(cmd.get("params").getAsString());
        assertEquals("月亮代表我的心", params.get("name").getAsString());
        assertEquals("小明", params.get("nickname").getAsString());

        // Both commands are built before either is sent, and they must arrive in send order.
        String next = Mobile2TVControler.nextSingingSongResourceCommand();
        Mobile2TVControler.send(add);
        Mobile2TVControler.send(next);
        // The test waits only for the later command, then checks that the earlier one is present
        // at a smaller index.
        TestSupport.await(() -> TvEnd.messages.contains(next));
        assertTrue(TvEnd.messages.indexOf(add) >= 0 && TvEnd.messages.indexOf(add) < TvEnd.messages.indexOf(next));
    }

    @Test
    public void orderIdsPassOnlyInIntRange() {
        assertEquals("7", json(Mobile2TVControler.deleteSongResourceCommand(7)).get("params").getAsString());
        assertEquals("[3,1]", json(Mobile2TVControler.resortSongResourceCommand(3, 1)).get("params").getAsString());
        // 2^31 and -2^31-1 each lie one beyond the int range, on either side; both are rejected
        // with NumberFormatException.
        assertThrows(NumberFormatException.class, () -> Mobile2TVControler.deleteSongResourceCommand(1L << 31));
        assertThrows(NumberFormatException.class, () -> Mobile2TVControler.resortSongResourceCommand(1, -(1L << 31) - 1));
    }

    @Test
    public void switchesPickTheirWords() {
        assertEquals("original", word(Mobile2TVControler.switchOriginal(true)));
        assertEquals("echo", word(Mobile2TVControler.switchOriginal(false)));
        assertEquals("open_score", word(Mobile2TVControler.switchScoreMode(true)));
        assertEquals("close_score", word(Mobile2TVControler.switchScoreMode(false)));
        assertEquals("open_danmu", word(Mobile2TVControler.switchDanmu(true)));
        assertEquals("close_danmu", word(Mobile2TVControler.switchDanmu(false)));
    }

    @Test
    public void userInfoOnlyWhenLoggedIn() {
        // Before login, fast login throws and the online command leaves out userInfo.
        assertThrows(IllegalStateException.class, Mobile2TVControler::fastLoginCommand);
        assertFalse(json(Mobile2TVControler.onlineCommand()).has("userInfo"));
        login();
        assertEquals(1, json(Mobile2TVControler.fastLoginCommand()).getAsJsonObject("userInfo").get("uid").getAsInt());
    }
}
