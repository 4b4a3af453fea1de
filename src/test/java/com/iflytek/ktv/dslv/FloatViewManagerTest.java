/*
 * Tests the manager that turns a visible list row into a floating image. It snapshots the row at a
 * position into a bitmap shown in an ImageView, reuses that one view for later rows, and on
 * destroy detaches and recycles the bitmap. list() builds a 100-row list, so only the first rows
 * are laid out.
 */
package com.iflytek.ktv.dslv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.iflytek.akg.chang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FloatViewManagerTest {
    private static ListView list() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView lv = new ListView(activity);
        lv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "歌")));
        activity.setContentView(lv);
        // Idling lays the list out, so its visible children have sizes to copy.
        shadowOf(Looper.getMainLooper()).idle();
        return lv;
    }

    private static Bitmap bitmap(ImageView iv) {
        return ((BitmapDrawable) iv.getDrawable()).getBitmap();
    }

    @Test
    public void snapshotsVisibleRowIntoOneImage() {
        ListView lv = list();
        FloatViewManager fvm = new FloatViewManager(lv);
        ImageView iv = (ImageView) fvm.onCreateFloatView(1);
        assertEquals(lv.getChildAt(1).getWidth(), bitmap(iv).getWidth());
        assertEquals(lv.getChildAt(1).getHeight(), iv.getLayoutParams().height);
        // Row 99 is not laid out on screen, so no float view is made.
        assertNull(fvm.onCreateFloatView(99));
        // A later row reuses the same ImageView.
        assertSame(iv, fvm.onCreateFloatView(0));
        Bitmap bm = bitmap(iv);
        fvm.onDestroyFloatView();
        assertNull(iv.getDrawable());
        assertTrue(bm.isRecycled());
    }

    @Test
    public void defaultLayoutShowsSnapshotInItsImage() {
        ListView lv = list();
        FloatViewManager fvm = new FloatViewManager(lv);
        fvm.setDefaultLayout();
        View v = fvm.onCreateFloatView(0);
        // With the default layout, the snapshot goes into the dslv_float_image child at row 0's
        // height.
        assertEquals(lv.getChildAt(0).getHeight(), bitmap((ImageView) v.findViewById(R.id.dslv_float_image)).getHeight());
    }
}
