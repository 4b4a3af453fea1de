/*
 * Runs each upload command on a single worker thread. onStartCommand queues an id once, the worker
 * uploads it unless it is stopped, and the service stops itself when the queue empties. A stop
 * command marks the id and breaks the live connection. The stopped set is checked before the
 * upload, between file chunks and before each final report, so a stopped upload stays silent.
 */
package com.iflytek.ichang.upload.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.UploadTask;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.upload.UploadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads works one at a time: a multipart POST of the works' fields and its audio to the
 * backend's uploadWorks, reporting to UploadManager's service (start, hash, progress, then
 * success with the answer's body, error, or pause when there is no network). A stopped upload
 * ends with no further report.
 */
public class UploadService extends Service {
    /**
     * One thread, so uploads run one after another in the order they were queued.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Ids queued or running; add, start or retry for an id already here queues nothing new.
     */
    private final Set<String> pending = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Set<String> stopped = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Shared with onStartCommand on the main thread so a stop can disconnect a running upload.
     */
    private volatile HttpURLConnection connection;
    /** The id whose upload runs on connection. */
    private volatile String uploading;
    /** The start id of the newest command, set once its upload is queued. */
    private volatile int lastStartId;

    public static void add(Context context, String id) {
        send(context, "add", id);
    }

    public static void start(Context context, String id) {
        send(context, "start", id);
    }

    public static void retry(Context context, String id) {
        send(context, "retry", id);
    }

    public static void stop(Context context, String id) {
        send(context, "stop", id);
    }

    private static void send(Context context, String action, String id) {
        context.startService(new Intent(context, UploadService.class).setAction(action).putExtra("id", id));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String id = intent.getStringExtra("id");
        // A stop only marks the id and breaks the connection; the disconnect makes a blocked write
        // or read throw, landing in upload's catch where the stopped mark suppresses the error.
        if ("stop".equals(intent.getAction())) {
            stopped.add(id);
            HttpURLConnection c = connection;
            if (c != null && id.equals(uploading)) {
                c.disconnect();
            }
        } else {
            // Any other command clears an earlier stop for the id.
            stopped.remove(id);
            if (pending.add(id)) {
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped.contains(id)) {
                            upload(id);
                        }
                        // stopSelf(last) stops the service only if no command has arrived since
                        // last was stored, so a command that came in meanwhile keeps it running.
                        int last = lastStartId;
                        pending.remove(id);
                        if (pending.isEmpty()) {
                            stopSelf(last);
                        }
                    }
                });
            }
        }
        lastStartId = startId;
        // The service is not recreated after being killed, so queued ids are lost.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Interrupts the running upload and drops the queued ones.
        worker.shutdownNow();
    }

    private void upload(String id) {
        UploadCallbacks cb = UploadManager.getInstance().getService();
        UploadTask task = cb.getTask(id);
        Works works = WorksManager.getInstance().getWorkById(id);
        if (task == null) {
            return;
        }
        // With no active network the upload reports pause and never starts.
        if (((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {
            cb.onUploadPause(id);
            return;
        }
        cb.onUploadStart(id);
        try {
            File file = new File(works.getAudioPath());
            // The hash is taken before sending and passed on through updateWorksHash.
            works.hashCode = md5(file);
            cb.updateWorksHash(id, works.hashCode);
            task.totalBtyes = file.length();
            // The boundary comes from nanoTime, so each upload gets its own.
            String boundary = "ichang" + System.nanoTime();
            HttpURLConnection c = (HttpURLConnection) new URL(ApiPaths.getBaseUrl() + ApiPaths.UPLOAD_WORKS).openConnection();
            uploading = id;
            connection = c;
            c.setDoOutput(true);
            // Chunked mode streams the body instead of buffering the whole file, so progress
            // follows the writes.
            c.setChunkedStreamingMode(8192);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            StringBuilder head = new StringBuilder();
            User user = UserManager.getMyUserInfo();
            // uid is 0 when no user is signed in.
            part(head, boundary, "uid").append(user == null ? 0 : user.getId()).append("\r\n");
            // Every public field of Works with a non-null value becomes a form field under its
            // name; primitive fields are boxed, so they are always sent.
            for (Field f : Works.class.getFields()) {
                if (f.get(works) != null) {
                    part(head, boundary, f.getName()).append(f.get(works)).append("\r\n");
                }
            }
            // The name carries its own closing quote and the filename, so for a.wav the header
            // reads name="file"; filename="a.wav".
            part(head, boundary, "file\"; filename=\"" + file.getName());
            OutputStream out = c.getOutputStream();
            out.write(head.toString().getBytes("UTF-8"));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int n, percent = -1;
                while ((n = in.read(buffer)) > 0) {
                    // A stop is checked once per 8 KB chunk; the throw ends in the catch, where
                    // the stopped mark keeps the error quiet.
                    if (stopped.contains(id)) {
                        throw new IOException("stopped");
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    // Reports only when the whole percent changes; percent starts at -1, so the
                    // first chunk reports 0. An empty file never enters the loop, so there is no
                    // division by zero.
                    if (sent * 100 / task.totalBtyes != percent) {
                        percent = (int) (sent * 100 / task.totalBtyes);
                        cb.onUploadProgress(id, percent, sent);
                    }
                }
            }
            // The CRLF ends the file part before the closing boundary.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            // The \A delimiter reads the whole answer as one string; a non-zero status becomes an
            // error with the answer's msg.
            JSONObject answer = JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            if (answer.getIntValue("status") != 0) {
                throw new IOException(answer.getString("msg"));
            }
            task.body = answer.getString("body");
            // A stop that lands after the answer still suppresses success.
            if (!stopped.contains(id)) {
                cb.onUploadSuccess(task);
            }
        } catch (Exception e) {
            if (!stopped.contains(id)) {
                cb.onUploadError(id);
            }
        } finally {
            // Cleared so a later stop cannot disconnect a finished request.
            connection = null;
        }
    }

    /**
     * Writes the boundary line, the Content-Disposition header and the blank line; the caller
     * appends the value and its CRLF, e.g. boundary ichang123 and name uid give --ichang123, then
     * name="uid".
     */
    private static StringBuilder part(StringBuilder head, String boundary, String name) {
        return head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(name)
                .append("\"\r\n\r\n");
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                digest.update(buffer, 0, n);
            }
        }
        // %032x keeps the leading zeros that BigInteger drops, so the hash is always 32 hex
        // digits.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
