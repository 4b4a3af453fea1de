/*
 * Robolectric tests for the works details page, run against TestSupport's test server. The first
 * test opens the page from the home feed for a result, plays the work, opens the flowers screen
 * and hands the page's result back so the feed row shows the new count. The second test drives the
 * share dialog's tiles and checks the posts, share records and events they leave. open() and
 * tile() wait on the page title or the latest toast because loading and sharing complete
 * asynchronously.
 */
package com.iflytek.ichang.views;

import static com.iflytek.akg.chang.TestSupport.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.FeedApi;
import backend.WorksApi;

import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SocializeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class WorksPageTest {
    private static WorksDetailsActivity open(Intent intent, String name) throws Exception {
        WorksDetailsActivity page = Robolectric.buildActivity(WorksDetailsActivity.class, intent).setup().get();
        // Continues only once the page title has become the work's name, which shows the work has
        // loaded.
        TestSupport.await(() -> name.equals(page.getTitle()));
        return page;
    }

    private static void tile(String name, String toast) throws Exception {
        // Idling first lets the just-opened share dialog show, so its tile can be clicked by
        // label.
        ShadowLooper.idleMainLooper();
        click(name);
        TestSupport.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedWorksPagePlaysShowsFlowersAndReturnsCounts() throws Exception {
        FeedApi.Dynamic d = FeedApi.add(TestSupport.server().users.byUid(2), null, "稻香");
        // Registers 1000 ms of media for the work's audio URL on the local test server, so the
        // page's player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:18080/" + d.infoData.url),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.dynamic_list);
        TestSupport.await(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The three flowers, dated yesterday, are given after the feed has been listed, so only
        // the page and its returned result can carry the new count.
        FeedApi.give(1, "w:" + d.infoData.uuid, 3, LocalDate.now().minusDays(1));
        WorksDetailsActivity page = open(started.intent, "稻香");
        click("播放");
        assertTrue(((WorksDetailHeader) page.findViewById(R.id.works_header)).playController.player.isPlaying());
        page.findViewById(R.id.works_flowers).performClick();
        assertEquals(3, shadowOf(page).getNextStartedActivity().getLongExtra("flowerCount", 0));
        // Passes the page's result code and intent back to home, which updates the first feed row.
        shadowOf(home).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        TextView flowers = list.getAdapter().getView(0, null, list).findViewById(R.id.dynamic_flowers);
        assertEquals("3朵鲜花", flowers.getText().toString());

        // A second page from the same intent is finished by clicking the cancel label.
        WorksDetailsActivity declined = open(started.intent, "稻香");
        click("取消");
        assertTrue(declined.isFinishing());
    }

    @Test
    public void shareTilesPostAndReportAndQQNeedsItsApp() throws Exception {
        String uuid = FeedApi.add(TestSupport.server().users.byUid(1), null, "七里香").infoData.uuid;
        WorksDetailsActivity page = open(new Intent().putExtra("uuid", uuid), "七里香");
        // The post count taken before sharing lets later asserts look only at posts this test
        // adds.
        int posts = SocializeEntity.posts.size();
        page.findViewById(R.id.works_share).performClick();
        // The first tile only toasts that its client app must be installed; it adds no post.
        tile("QQ空间", "请先安装QQ客户端");
        page.findViewById(R.id.works_share).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        tile("新浪微博", "分享成功!");
        assertTrue(SocializeEntity.posts.get(posts).text.endsWith("《七里香》吧！ （来自@示例应用）"));
        TestSupport.await(() -> WorksApi.shares.contains(uuid + " SINA 0"));
        assertTrue(MobclickAgent.events.contains("ZPYL_007"));
        // A view tagged 0 is not one of the tiles: clicking it must add no post and no share
        // record, so both totals stay at one.
        View unknown = new View(page);
        unknown.setTag(0);
        dialog.onClick(unknown);
        ShadowLooper.idleMainLooper();
        assertEquals(posts + 1, SocializeEntity.posts.size());
        assertEquals(1, WorksApi.shares.stream().filter(s -> s.startsWith(uuid + " ")).count());
    }
}
