/*
 * Checks the flower-sender list of a dynamic: its title, paging in steps of twenty until a shorter
 * page ends loading, the row texts and the row clicks. scrollToEnd selects a row near the end and
 * forces a 480x800 layout, so the list binds rows near its end before the next page is expected.
 */
package com.iflytek.ichang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.FeedApi;

import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.activity.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class FlowerUserActivityTest {

    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void pagesOfTwentyUntilAShortPageAndRowsOpenTheSender() throws Exception {
        BackendServer server = TestSupport.server();
        FeedApi.Dynamic d = FeedApi.add(server.users.byUid(1), "好多花", null);
        int first = 0;
        // Fan i gives i+1 flowers, so the total is 1+2+...+25 = 325, the number in the title;
        // first keeps fan 0's uid.
        for (int i = 0; i < 25; i++) {
            int uid = server.users.add("粉丝" + i, null, null, "123456", false, 0).uid;
            first = i == 0 ? uid : first;
            FeedApi.give(uid, "d:" + d.uuid, i + 1, LocalDate.now());
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FlowerUserActivity.startForDevice(home, d.uuid, d.flowers);
        FlowerUserActivity a = Robolectric.buildActivity(FlowerUserActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("已收到325朵鲜花", a.getTitle().toString());
        ListView list = a.findViewById(R.id.list);
        TestSupport.await(() -> a.flowerUsers.size() == 20);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("粉丝0", ((TextView) row.findViewById(R.id.flower_user_name)).getText().toString());
        assertEquals("送了1朵", ((TextView) row.findViewById(R.id.flower_user_count)).getText().toString());

        scrollToEnd(list);
        // The second page brings the remaining 5. Being shorter than 20, it ends paging, so the
        // next scroll starts no load and page stays at 3.
        TestSupport.await(() -> a.flowerUsers.size() == 25);
        scrollToEnd(list);
        assertFalse(a.listLoader.isLoading());
        assertEquals(3, a.page);

        // Row 0 is fan 0, whose uid goes out as the uid extra.
        list.performItemClick(row, 0, 0);
        assertEquals(first, shadowOf(a).getNextStartedActivity().getIntExtra("uid", 0));
    }
}
