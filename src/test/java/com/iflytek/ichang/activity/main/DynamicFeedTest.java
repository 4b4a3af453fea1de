/*
 * Exercises the home feed of dynamics against BackendServer, whose FeedApi holds the dynamics,
 * reports and flower gifts. openHome logs the given account in, builds HomeActivity and waits for
 * the feed to fill. indexOf and row then find a dynamic by uuid and inflate a detached row whose
 * clicks still reach the app's listeners. Dialog buttons are found by their text in the latest
 * dialog, so every click must follow the dialog it belongs to.
 */
package com.iflytek.ichang.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.iflytek.akg.chang.TestSupport.click;
import static com.iflytek.akg.chang.TestSupport.dialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.FeedApi;
import backend.FeedApi.Dynamic;
import backend.Users;

import com.google.gson.Gson;
import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.activity.ReportListActivity;
import com.iflytek.ichang.activity.WorksCommentActivity;
import com.iflytek.ichang.activity.user.DynamicDetailActivity;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.domain.controller.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DynamicFeedTest {
    /**
     * Both are set by openHome and read by every helper below, so each test must call openHome
     * first.
     */
    private HomeActivity home;
    private ListView list;

    private void openHome(Users.Account me) throws Exception {
        if (me != null) {
            // The Gson round trip copies same-named account fields into the User the app treats as
            // logged in; with null, the current user is left as it is.
            UserManager.getInstance().setCurUser(new Gson().fromJson(new Gson().toJson(me), User.class));
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        list = home.findViewById(R.id.dynamic_list);
        // An empty adapter means the first page has not arrived yet.
        TestSupport.await(() -> list.getAdapter().getCount() > 0);
    }

    private int indexOf(Dynamic d) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((PublicDynamicInfo) list.getAdapter().getItem(i)).uuid.equals(d.uuid)) {
                return i;
            }
        }
        // -1 marks a dynamic no longer in the feed, which the delete test waits for; row must not
        // be asked for such a dynamic.
        return -1;
    }

    private View row(Dynamic d) {
        return list.getAdapter().getView(indexOf(d), null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void send(Dynamic d, int count) {
        row(d).findViewById(R.id.dynamic_flower).performClick();
        // click looks for the button text in the latest dialog, so the flower dialog opened on the
        // line before must be the latest one.
        click("送" + count + "朵");
    }

    private static void awaitToast(String text) throws Exception {
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedOpensDetailAndItsFlowerSenders() throws Exception {
        BackendServer server = TestSupport.server();
        Dynamic plain = FeedApi.add(server.users.byUid(1), "一起唱歌", null);
        Dynamic works = FeedApi.add(server.users.byUid(2), null, "小幸运");
        openHome(null);
        // A dynamic made with a works name but no text shows the works name as its content.
        assertEquals("小幸运", text(row(works), R.id.dynamic_content));
        list.performItemClick(row(works), indexOf(works), 0);
        // A works row opens with the works' uuid, while a plain row opens DynamicDetailActivity
        // for a result.
        assertEquals(works.infoData.uuid, shadowOf(home).getNextStartedActivity().getStringExtra("uuid"));

        list.performItemClick(row(plain), indexOf(plain), 0);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class, started.intent).setup().get();
        ListView one = detail.findViewById(R.id.dynamic_list);
        View row = one.getAdapter().getView(0, null, one);
        assertEquals("一起唱歌", text(row, R.id.dynamic_content));
        row.findViewById(R.id.dynamic_flowers).performClick();
        Intent senders = shadowOf(detail).getNextStartedActivity();
        assertEquals(plain.uuid, senders.getStringExtra("uuid"));
        // The sender list gets the dynamic's uuid and type 1.
        assertEquals(1, senders.getIntExtra("type", 0));
    }

    @Test
    public void ownerDeletesOthersReport() throws Exception {
        BackendServer server = TestSupport.server();
        Dynamic mine = FeedApi.add(server.users.byUid(1), "我的", null);
        Dynamic other = FeedApi.add(server.users.byUid(2), "别人的", null);
        openHome(server.users.byUid(1));
        row(other).findViewById(R.id.dynamic_more).performClick();
        // Cancel starts nothing; only the report item opens ReportListActivity.
        click("取消");
        assertNull(shadowOf(home).getNextStartedActivity());
        row(other).findViewById(R.id.dynamic_more).performClick();
        click("举报");
        ReportListActivity report = Robolectric.buildActivity(ReportListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((ListView) report.findViewById(R.id.list)).performItemClick(null, 1, 1);
        TestSupport.await(report::isFinishing);
        // Position 1 of the report list gives the reason 广告骚扰, which is recorded together with the
        // kind and the uuid.
        assertTrue(FeedApi.reports.contains("dynamic " + other.uuid + " 广告骚扰"));

        row(mine).findViewById(R.id.dynamic_more).performClick();
        // The owner's own menu has no report item but does have a delete item that asks for
        // confirmation.
        assertNull(dialog("举报"));
        click("删除动态");
        click("删除");
        TestSupport.await(() -> indexOf(mine) < 0);
        assertFalse(FeedApi.dynamics.contains(mine));
    }

    @Test
    public void flowersRaiseCountOnceADayWithinBalance() throws Exception {
        BackendServer server = TestSupport.server();
        Users.Account sender = server.users.add("花农", null, null, "123456", false, 10);
        Dynamic d = FeedApi.add(server.users.byUid(2), "求花", null);
        Dynamic works = FeedApi.add(server.users.byUid(2), null, "求花作品");
        // The real handlers are kept so the wrapper can delegate to them and the finally block can
        // put them back for later tests.
        BackendServer.Api toDynamic = server.apis.get("sendFlowerToDynamic"), toWork = server.apis.get("sendFlowerToWork");
        AtomicInteger calls = new AtomicInteger();
        server.apis.put("sendFlowerToDynamic", req -> {
            calls.incrementAndGet();
            return toDynamic.handle(req);
        });
        try {
            openHome(sender);
            row(d).findViewById(R.id.dynamic_flower).performClick();
            // The dialog shows the sender's balance of 10.
            assertTrue(dialog("你有10朵鲜花") != null);
            click("送5朵");
            // While the 5-flower request is still pending, a second send to the same dynamic is
            // dropped, and opening another target's dialog leaves the pending gift's result
            // intact.
            send(d, 1); // while the first is in flight: dropped
            row(works).findViewById(R.id.dynamic_flower).performClick(); // another target meanwhile
            TestSupport.await(() -> text(row(d), R.id.dynamic_flowers).equals("5朵鲜花"));
            assertEquals(5, UserManager.getMyUserInfo().flower);
            // Once the answer lands, the row count, the local balance of 10-5=5 and the flower
            // panel all change together.
            assertEquals("5朵鲜花", ((TextView) home.findViewById(R.id.flower_panel_text)).getText().toString());
            ImageView image = home.findViewById(R.id.flower_panel_image);
            // The panel image is checked by the resource it was created from.
            assertEquals(0x7f0201b7, shadowOf(image.getDrawable()).getCreatedFromResId());

            send(d, 1);
            // A second gift to the same dynamic on the same day is refused by the backend.
            awaitToast("今天你已经送过花了，明天再来吧!");
            // Zeroing the backend balance while the app still shows 5 makes the next gift fail as
            // insufficient and brings the local balance to 0.
            sender.flower = 0;
            send(works, 1);
            awaitToast("当前鲜花数量不足!");
            assertEquals(0, UserManager.getMyUserInfo().flower);
            // Two requests reached the dynamic handler: the first gift and the refused repeat. The
            // dropped one was never sent.
            assertEquals(2, calls.get());

            server.apis.put("sendFlowerToWork", req -> BackendServer.ok());
            UserManager.getMyUserInfo().flower = 8;
            // With the works handler answering plain ok, the local balance of 8 drops by the 5
            // sent, to 3.
            send(works, 5);
            TestSupport.await(() -> UserManager.getMyUserInfo().flower == 3);
        } finally {
            server.apis.put("sendFlowerToDynamic", toDynamic);
            server.apis.put("sendFlowerToWork", toWork);
        }
    }

    @Test
    public void loggedOutSendOpensLoginAndNoTargetFails() throws Exception {
        TestSupport.server();
        openHome(null);
        send(FeedApi.dynamics.get(0), 1);
        // Logged out, choosing an amount opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A controller over an empty target list fails the send with the failure toast.
        new DynamicController(home, new ArrayList<>()).callSend(1);
        awaitToast("送花失败,请稍后重试!");
    }

    @Test
    public void commentsListAddAndRefreshTheFeed() throws Exception {
        BackendServer server = TestSupport.server();
        Dynamic moon = FeedApi.dynamics.stream().filter(d -> d.infoData != null && d.infoData.name.equals("月亮代表我的心"))
                .findFirst().get();
        openHome(server.users.byUid(2));
        row(moon).findViewById(R.id.dynamic_comment).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The comment screen is started for a result with request code 257, which the home screen
        // later receives.
        assertEquals(257, started.requestCode);
        WorksCommentActivity comments = Robolectric.buildActivity(WorksCommentActivity.class, started.intent).setup().get();
        ListView rows = comments.findViewById(R.id.comment_list);
        TestSupport.await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("唱得真好听！", text(rows.getAdapter().getView(0, null, rows), R.id.comment_content));
        ((EditText) comments.findViewById(R.id.comment_input)).setText("谢谢");
        comments.findViewById(R.id.comment_send).performClick();
        TestSupport.await(() -> rows.getAdapter().getCount() == 2);
        // The new comment joins as row 0, ahead of the existing one.
        assertEquals("谢谢", text(rows.getAdapter().getView(0, null, rows), R.id.comment_content));
        // Handing the comment screen's result back to home updates the row's comment count to 2.
        shadowOf(home).receiveResult(started.intent, shadowOf(comments).getResultCode(),
                shadowOf(comments).getResultIntent());
        assertEquals("评论 2", text(row(moon), R.id.dynamic_comment));
    }
}
