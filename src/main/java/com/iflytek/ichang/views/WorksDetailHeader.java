package com.iflytek.ichang.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.FlowerUserActivity;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.ConfirmCallback;
import com.iflytek.ichang.utils.NetworkUtil;
import com.iflytek.ichang.views.dialog.AlertDialogHelper;
import com.iflytek.ichang.views.dialog.OnDialogButtonClickListener;

/** The works page's header: singer, flowers (→ their senders), share, and the works' playback. */
public class WorksDetailHeader extends LinearLayout {
    Activity activity;
    final PlayController playController = new PlayController();

    public WorksDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the works and plays it: on Wi-Fi at once, else once the user agrees; declining closes the page. */
    public void show(final Activity activity, final WorksInfo info, final int flowers) {
        this.activity = activity;
        ((TextView) findViewById(R.id.works_singer)).setText(activity.getString(R.string.works_singer, info.nickname));
        TextView flowerView = findViewById(R.id.works_flowers);
        flowerView.setText(activity.getString(R.string.dynamic_flowers, flowers));
        flowerView.setOnClickListener(v -> FlowerUserActivity.startWithFlowers(activity, info.uuid, flowers));
        findViewById(R.id.works_share).setOnClickListener(v -> {
            ShareDialog dialog = new ShareDialog(activity);
            dialog.setOwnerActivity(activity);
            dialog.worksId = info.uuid;
            dialog.showWithUrl(info.name, ApiPaths.getWorksPath(info.uuid), info.posterMiddle,
                    activity.getString(R.string.works_share_text, info.nickname, info.name),
                    activity.getString(R.string.works_share));
        });
        final ConfirmCallback callback = new WorksShareCallback(this, !"mv".equals(info.coverType), true, info);
        if ("wifi".equals(NetworkUtil.getApn(activity))) {
            callback.onConfirm();
            return;
        }
        AlertDialogHelper.showDialog(null, activity.getString(R.string.works_play_confirm),
                new String[] { "取消", "播放" }, (OnDialogButtonClickListener) (dialog, which, extras) -> {
                    if (which == 1) {
                        callback.onConfirm();
                    } else {
                        callback.onCancel();
                    }
                }, false, true, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        playController.release();
        super.onDetachedFromWindow();
    }
}
