/*
 * Saves a composed take off the main thread. doInBackground copies RECORD_DIR/music.mp3 to the
 * work's audio path and stores the work through WorksManager. onPostExecute runs back on the main
 * thread and either opens the activity's next page with the work or dismisses the progress and
 * shows a failure toast.
 */
package com.iflytek.ichang.activity.studio;

import android.os.AsyncTask;

import com.iflytek.akg.chang.AppConstants;
import com.iflytek.ichang.domain.controller.WorksManager;
import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the composed mp3 into the work's folder, stores the work and opens the next page. */
class SaveWorksTask extends AsyncTask<Works, Void, Boolean> {
    private final CappellaTuneActivity activity;
    private Works works;

    SaveWorksTask(CappellaTuneActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Works... params) {
        works = params[0];
        new File(works.localPath).mkdirs();
        try (InputStream in = new FileInputStream(AppConstants.RECORD_DIR + "music.mp3");
                OutputStream out = new FileOutputStream(works.getAudioPath())) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the file, which ends the loop; the try closes both
            // streams.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // After a copy failure the work is never added, so no local record is stored for it.
            return false;
        }
        WorksManager.getInstance().addLocalRecord(works, true);
        return true;
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (saved) {
            activity.openNextPage(works);
        } else {
            activity.dismissProgress();
            ToastUtils.show("保存失败");
        }
    }
}
