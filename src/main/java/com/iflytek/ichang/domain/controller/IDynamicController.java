/*
 * DynamicItem casts its controller to this interface. Its more, send-flower and comment buttons
 * call showDynamicBottomMenu, showSendFlowerDialog and startWorkCommentActivity.
 */
package com.iflytek.ichang.domain.controller;

import android.app.Activity;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.PublicDynamicInfo;

/** What a dynamic's row and list can ask of the screen showing them. */
public interface IDynamicController {
    Activity getActivityContext();

    void showDynamicBottomMenu(PublicDynamicInfo dynamicInfo);

    void showDeleteDynamicDialog(PublicDynamicInfo dynamicInfo);

    void startDynamicDetailActivity(PublicDynamicInfo dynamicInfo);

    void startDynamicDetailActivityForResult(PublicDynamicInfo dynamicInfo, int source);

    void showSendFlowerDialog(PublicDynamicInfo dynamicInfo);

    void startWorkDetailActivity(PublicDynamicInfo dynamicInfo);

    void startWorkCommentActivity(PublicDynamicInfo dynamicInfo);

    AdapterView.OnItemClickListener getOnDynamicItemClickListener();
}
