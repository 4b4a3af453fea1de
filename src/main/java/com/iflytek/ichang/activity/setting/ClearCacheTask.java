/*
 * Switches the backend environment after wiping caches. doInBackground, off the main thread,
 * clears the image loader's memory and disk caches and deletes each entry under the app cache dir.
 * onPostExecute, on the main thread, stores the environment number and dismisses the screen's
 * progress. It then shows a toast with the environment's name.
 */
package com.iflytek.ichang.activity.setting;

import android.os.AsyncTask;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/** Clears the image and file caches, then switches to the environment at index (0-based). */
class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    private final AboutUsActivity activity;
    private final int index;

    ClearCacheTask(AboutUsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        File[] files = activity.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.deleteDirectory(file.getPath());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The stored number is 1-based: index 0 becomes environment 1, while the name array is
        // read at the 0-based index.
        ApiPaths.currentEnvironment = index + 1;
        activity.dismissProgress();
        ToastUtils.show("已切换到" + activity.getResources().getStringArray(R.array.environment)[index]);
    }
}
