/*
 * Keeps one screen's list of dynamics, the adapter that draws it, and the request codes it opens
 * other screens with. Loading, deleting, sending flowers and returning results all edit the list
 * object the adapter was built on. Each of them except loading then calls changed(), which redraws
 * the list and sets the screen's result again. The screen must forward its results to
 * onActivityResult, which acts only while the inherited mTargetDynamicInfo is set and sends each
 * code to a refresh method.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.DynamicDetailActivity;
import com.iflytek.ichang.adapter.UserListAdapter;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResponse;
import com.iflytek.ichang.items.DynamicItem;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.List;

/**
 * The dynamics of one screen (HomeActivity's feed, DynamicDetailActivity's one dynamic), shown in
 * the list of layout dynamic_feed. Each change is also set as the screen's result ("dynamics"), so
 * the screen that opened it updates its item. A works dynamic's row opens the works page, whose
 * result updates the item's flowers and comments.
 */
public class DynamicController extends AbsDynamicController {
    /**
     * onActivityResult tells these two codes apart, and it matches a third code, 257, as a
     * literal.
     */
    static final int DYNAMIC_DETAIL_REQUEST = 256;
    static final int WORKS_DETAIL_REQUEST = 258;
    private final Activity activity;
    private final List<PublicDynamicInfo> dynamics;
    private final UserListAdapter adapter;

    public DynamicController(Activity activity, List<PublicDynamicInfo> dynamics) {
        this.activity = activity;
        this.dynamics = dynamics;
        // The adapter gets this same list, so later clear, addAll and remove calls show after
        // notifyDataSetChanged.
        adapter = new UserListAdapter(activity, dynamics);
        // DynamicItem casts the first argument of initObj to IDynamicController, so each row calls
        // back into this controller.
        adapter.setItemView(DynamicItem.class, this);
        ((ListView) activity.findViewById(R.id.dynamic_list)).setAdapter(adapter);
    }

    /** Replaces the list with the backend's feed. */
    public void loadDynamics() {
        HttpClient.request(activity, new HttpRequest(ApiPaths.DYNAMIC_LIST), new CrashUploadCallback() {
            @Override
            public void resultUI(VolleyError error, HttpResponse response) {
                // A failed connection also arrives here, with status -1 and a fixed message, so
                // this toast covers both network errors and server refusals.
                if (!response.result.isSuccess()) {
                    ToastUtils.show(response.result.msg);
                    return;
                }
                // The list is emptied and refilled in place, not replaced, because the adapter
                // holds a reference to this object.
                dynamics.clear();
                dynamics.addAll(PublicDynamicInfo.parseList(response.result.getBodyValue("list")));
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void changed() {
        adapter.notifyDataSetChanged();
        // The whole list goes into the result as JSON. A detail screen holds one dynamic, so its
        // result is a one-item list. After that dynamic is deleted the result is "[]", which the
        // opener reads as a deletion.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("dynamics", new Gson().toJson(dynamics)));
    }

    @Override
    public Activity getActivityContext() {
        return activity;
    }

    @Override
    public Object getStartActivitySourceContext() {
        return activity;
    }

    @Override
    public int getDynamicDetailRequestCode() {
        return DYNAMIC_DETAIL_REQUEST;
    }

    /** Deletes on the backend, then drops the item; a detail screen closes with it. */
    @Override
    public void deleteSelfDynamic(final PublicDynamicInfo dynamicInfo) {
        HttpRequest request = new HttpRequest(ApiPaths.DELETE_DYNAMIC);
        request.put("uid", UserManager.getMyUserInfo().getId());
        request.put("did", dynamicInfo.uuid);
        HttpClient.request(activity, request, new CrashUploadCallback() {
            @Override
            public void resultUI(VolleyError error, HttpResponse response) {
                if (!response.result.isSuccess()) {
                    ToastUtils.show(response.result.msg);
                    return;
                }
                dynamics.remove(dynamicInfo);
                changed();
                // changed() has already set the result without the deleted dynamic, so a detail
                // screen can close. In the feed only the row goes.
                if (activity instanceof DynamicDetailActivity) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void sendFlowerSuccess(PublicDynamicInfo targetDynamicInfo, long flowerCount) {
        // With no target, the list is only redrawn and the animation played. Example: 12 flowers
        // plus 5 sent gives 17.
        if (targetDynamicInfo != null) {
            targetDynamicInfo.flowers += flowerCount;
        }
        changed();
        displaySendFlowerAnimation(activity.findViewById(R.id.flower_panel),
                (TextView) activity.findViewById(R.id.flower_panel_text),
                (ImageView) activity.findViewById(R.id.flower_panel_image), flowerCount);
    }

    /** Takes back what the detail or comment screen changed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || mTargetDynamicInfo == null) {
            return;
        }
        if (requestCode == DYNAMIC_DETAIL_REQUEST) {
            List<PublicDynamicInfo> back = PublicDynamicInfo.parseList(data.getStringExtra("dynamics"));
            // An empty list becomes null, which refreshDynamicFromDynamicDetail treats as a
            // deleted dynamic.
            refreshDynamicFromDynamicDetail(back.isEmpty() ? null : back.get(0));
        } else if (requestCode == WORKS_DETAIL_REQUEST) {
            refreshDynamicFromWorkDetail(data.getIntExtra("flowers", 0), data.getIntExtra("comments", 0));
        } else if (requestCode == 257) {
            // The default is the current count, so a result without "count" leaves the comments
            // unchanged.
            mTargetDynamicInfo.comments = data.getIntExtra("count", mTargetDynamicInfo.comments);
            refreshDynamicFromWorkComment();
        }
    }

    /** The dynamic as the detail left it; null when it was deleted there. */
    @Override
    public void refreshDynamicFromDynamicDetail(PublicDynamicInfo dynamicInfo) {
        // Null means the detail screen deleted the dynamic, so the row is removed. Otherwise only
        // flowers and comments are copied over.
        if (dynamicInfo == null) {
            dynamics.remove(mTargetDynamicInfo);
        } else {
            mTargetDynamicInfo.flowers = dynamicInfo.flowers;
            mTargetDynamicInfo.comments = dynamicInfo.comments;
        }
        changed();
        super.refreshDynamicFromDynamicDetail(dynamicInfo);
    }

    @Override
    public void startWorkDetailActivity(PublicDynamicInfo dynamicInfo) {
        super.startWorkDetailActivity(dynamicInfo);
        // The cast needs a dynamic whose getInfoData is a WorksInfo. The works page opens by that
        // uuid and answers under WORKS_DETAIL_REQUEST.
        WorksDetailsActivity.start(activity, ((WorksInfo) dynamicInfo.getInfoData()).uuid, WORKS_DETAIL_REQUEST);
    }

    @Override
    public void refreshDynamicFromWorkDetail(long flowerNum, long commentNum) {
        // When called from onActivityResult the values were read with getIntExtra, so these casts
        // give them back unchanged.
        mTargetDynamicInfo.flowers = (int) flowerNum;
        mTargetDynamicInfo.comments = (int) commentNum;
        changed();
        super.refreshDynamicFromWorkDetail(flowerNum, commentNum);
    }

    @Override
    public void refreshDynamicFromWorkComment() {
        // onActivityResult has already written the comment count, so only the redraw and the
        // result remain.
        changed();
        super.refreshDynamicFromWorkComment();
    }
}
