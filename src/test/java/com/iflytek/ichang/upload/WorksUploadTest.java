/*
 * Tests the upload path from a local work to the backend. UploadManager queues UploadTasks and
 * starts UploadService by intent, and runServices hands those intents to a single service
 * controller. A proxy listener records event names in events, so whole sequences can be checked.
 * Each test starts from a fresh manager singleton, and the works helper writes a real audio file
 * and registers the work with WorksManager. The tests cover publishing with a Sina share, failing
 * and retrying, and restoring or finishing stored tasks by status and cover type.
 */
package com.iflytek.ichang.upload;

import static com.iflytek.akg.chang.TestSupport.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.FeedApi;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.AppConstants;
import com.iflytek.akg.chang.R;
import com.iflytek.akg.chang.TestSupport;
import com.iflytek.ichang.activity.main.HomeActivity;
import com.iflytek.ichang.activity.studio.LocalRecordActivity;
import com.iflytek.ichang.activity.studio.publish.PublishWorksActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.service.UploadService;
import com.iflytek.ichang.utils.DbCenter;
import com.umeng.socialize.bean.SocializeEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorksUploadTest {
    private ServiceController<UploadService> service;
    private final List<String> events = new ArrayList<String>();
    private final WorksManager wm = WorksManager.getInstance();
    private UploadManager m;
    private int startId;

    @Before
    public void setUp() throws Exception {
        // Clears the static singleton so getInstance builds a new manager that reads the current
        // store, not one left over from an earlier test.
        Field f = UploadManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The service is created but not started; runServices delivers each start itself.
        service = Robolectric.buildService(UploadService.class).create();
    }

    private void manager() {
        m = UploadManager.getInstance();
        // The listener answers equals by identity, so the manager can compare and remove it. Calls
        // whose second argument is below 100 are dropped, which skips partial progress. Any other
        // call logs its method name minus the first eight characters. Because of this, each upload
        // logs one Progress event.
        m.addListener((UploadListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { UploadListener.class },
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0]
                        : args.length > 1 && (int) args[1] < 100 || events.add(method.getName().substring(8))));
    }

    /**
     * The nanoTime suffix keeps ids unique when one test makes several works. A worksTime of 65000
     * ms appears in the list as 01:05. A 30000-byte audio file is written, and addWork must accept
     * the work.
     */
    private Works works(String name) throws Exception {
        Works w = new Works();
        w.workId = name + System.nanoTime();
        w.workName = name;
        w.localPath = AppConstants.WORKS_DIR + w.workId + "/";
        w.coverType = 64;
        w.worksTime = 65000;
        new File(w.localPath).mkdirs();
        Files.write(Paths.get(w.getAudioPath()), new byte[30000]);
        assertTrue(wm.addWork(w, true));
        return w;
    }

    private static UploadTask task(Works w, int status, int coverType) {
        UploadTask t = new UploadTask();
        t.uploadId = w.workId;
        t.status = status;
        t.coverType = coverType;
        t.worksDir = "file://" + w.localPath;
        return t;
    }

    private static void login(int uid) {
        User user = new User();
        user.uid = uid;
        UserManager.getInstance().setCurUser(user);
    }

    private void runServices() {
        // Drains every service start queued so far, giving each a rising startId. Tests then wait
        // until stopSelf was called with the last id.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
            service.withIntent(i).startCommand(0, ++startId);
        }
    }

    /**
     * Builds row 0 from the adapter to read its status line.
     */
    private static String info(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.local_record_info)).getText().toString();
    }

    @Test
    public void publishUploadsThenTipsAndSharesToSina() throws Exception {
        TestSupport.server();
        login(1);
        works("夜曲");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_local_record).performClick();
        LocalRecordActivity records = Robolectric.buildActivity(LocalRecordActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.local_record_list);
        list.performItemClick(null, 0, 0);
        PublishWorksActivity publish = Robolectric.buildActivity(PublishWorksActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        ((CheckBox) publish.findViewById(R.id.publish_sina)).setChecked(true);
        publish.findViewById(R.id.publish_button).performClick();
        // Right after publishing, the row already shows a waiting state, before any service start
        // is delivered.
        assertEquals("01:05  等待上传", info(list));
        runServices();
        // Done means that a dialog has appeared and the service has stopped itself with its latest
        // startId.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && shadowOf(service.get()).getStopSelfId() == startId);
        FeedApi.Dynamic d = FeedApi.dynamics.get(0);
        assertEquals("夜曲", d.infoData.name);
        SocializeEntity post = SocializeEntity.posts.get(SocializeEntity.posts.size() - 1);
        assertEquals(ApiPaths.getWorksPath(d.infoData.uuid), post.url);
        assertTrue(post.text.contains("《夜曲》") && post.image instanceof Bitmap);
        click("去看看");
        assertEquals(d.infoData.uuid, shadowOf(publish).getNextStartedActivity().getStringExtra("uuid"));
    }

    @Test
    public void serverErrorFailsTheTaskAndRetryUploadsAgain() throws Exception {
        BackendServer server = TestSupport.server();
        login(2);
        Works w = works("晴天");
        LocalRecordActivity records = Robolectric.buildActivity(LocalRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.local_record_list);
        manager();
        BackendServer.Api upload = server.apis.get("uploadWorks");
        // The upload endpoint is swapped for a 500 failure; the finally block restores it so the
        // retry goes to the real handler.
        server.apis.put("uploadWorks", req -> BackendServer.fail(500, "服务器忙"));
        try {
            m.addUpload(records, task(w, 0, 64));
            m.startUpload(records, w.workId);
            runServices();
            TestSupport.await(() -> events.contains("Error"));
            assertEquals("01:05  上传失败", info(list));
        } finally {
            server.apis.put("uploadWorks", upload);
        }
        list.getAdapter().getView(0, null, list).findViewById(R.id.local_record_retry).performClick();
        // Retry resets the task's progress to 0 before the service runs again.
        assertEquals(0, m.getUploadTask(w.workId).progress);
        runServices();
        TestSupport.await(() -> events.contains("Success"));
        assertEquals(List.of("Start", "Progress", "Error", "Start", "Progress", "Success"), events);
        assertFalse(m.hasUpload(w.workId));
    }

    @Test
    public void housekeepingAndSuccessByCoverType() throws Exception {
        Works a = works("a"), b = works("b"), c = works("c"), s = works("s"), d = works("d"), e = works("e"), f = works("f");
        // These stored tasks have statuses 1, 2, 1 and 3 and cover types of 64, except c's 32.
        DbCenter.LocalListStore.save(task(a, 1, 64));
        DbCenter.LocalListStore.save(task(b, 2, 64));
        DbCenter.LocalListStore.save(task(c, 1, 32));
        DbCenter.LocalListStore.save(task(s, 3, 64));
        manager();
        // Restoring turns statuses 1 and 2 with cover type 64 into 4. c's task, with cover type
        // 32, is dropped and its folder deleted.
        assertEquals(4, m.getUploadTask(a.workId).status);
        assertEquals(4, m.getUploadTask(b.workId).status);
        assertNull(m.getUploadTask(c.workId));
        assertFalse(new File(c.localPath).exists());
        m.getService().onUploadPause(a.workId);
        assertTrue(m.deleteUpload(b.workId, true));
        // Only a's work survives: b was deleted with its work, s was stored with status 3, and the
        // task list ends up empty.
        m.restoreUploads();
        assertNotNull(wm.getWorkById(a.workId));
        assertNull(wm.getWorkById(b.workId));
        assertNull(wm.getWorkById(s.workId));
        assertTrue(m.getUploadTasks().isEmpty());

        for (UploadTask t : new UploadTask[] { task(d, 2, 32), task(e, 2, 128), task(f, 2, 64) }) {
            m.addUpload(RuntimeEnvironment.getApplication(), t);
            t.body = "{\"tipBox\":{\"txt\":\"好\"}}";
            // A success for each cover type, each with a tip in its body. For 32, the work and the
            // task are removed. For 128, both are kept. For 64, the task is removed.
            m.getService().onUploadSuccess(t);
        }
        ShadowLooper.idleMainLooper();
        assertNull(wm.getWorkById(d.workId));
        assertFalse(m.hasUpload(d.workId));
        assertNotNull(wm.getWorkById(e.workId));
        assertTrue(m.hasUpload(e.workId) && !m.hasUpload(f.workId));
        assertEquals(List.of("Pause", "Success", "Success", "Success"), events);
        // No tip dialog appears here, even though each body carries a tipBox.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
