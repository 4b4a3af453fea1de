/*
 * A dynamic list item. It reads its controller from initObj, finds its views in inflateUI, and
 * fills them in refreshItem while remembering the row's dynamic. Every click lands in onClick: the
 * more, flower and comment buttons go to the controller, and the flower count opens the list of
 * senders.
 */
package com.iflytek.ichang.items;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.FlowerUserActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.controller.IDynamicController;

/**
 * A dynamic's row: who, the text (or the works name), its flowers, which open their senders, and
 * the buttons more, send flowers and (works only) comments, handed to the controller.
 */
public class DynamicItem implements AdapterItem, View.OnClickListener {
    private IDynamicController controller;
    private PublicDynamicInfo dynamic;
    private TextView nickname, content, flowers, comment;

    @Override
    public void initObj(Object... args) {
        // args[0] must be an IDynamicController, or this cast fails.
        controller = (IDynamicController) args[0];
    }

    @Override
    public int layoutId() {
        return R.layout.item_dynamic;
    }

    @Override
    public void inflateUI(View root) {
        nickname = root.findViewById(R.id.dynamic_nickname);
        content = root.findViewById(R.id.dynamic_content);
        flowers = root.findViewById(R.id.dynamic_flowers);
        comment = root.findViewById(R.id.dynamic_comment);
        flowers.setOnClickListener(this);
        comment.setOnClickListener(this);
        root.findViewById(R.id.dynamic_more).setOnClickListener(this);
        root.findViewById(R.id.dynamic_flower).setOnClickListener(this);
    }

    @Override
    public void refreshItem(Object data, int position, int step) {
        // The dynamic is kept because views are reused, so clicks act on whichever dynamic was
        // bound last.
        dynamic = (PublicDynamicInfo) data;
        Context context = content.getContext();
        nickname.setText(dynamic.nickname);
        // For a works dynamic the text is the works name, so getInfoData must then return a
        // WorksInfo.
        content.setText(dynamic.isNormalDynamic() ? dynamic.content : ((WorksInfo) dynamic.getInfoData()).name);
        flowers.setText(context.getString(R.string.dynamic_flowers, dynamic.flowers));
        comment.setText(context.getString(R.string.dynamic_comments, dynamic.comments));
        comment.setVisibility(dynamic.isNormalDynamic() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The flower count's id, dynamic_flowers, matches no case, so it reaches default;
        // dynamic_flower is the send button.
        switch (v.getId()) {
        case R.id.dynamic_more:
            controller.showDynamicBottomMenu(dynamic);
            break;
        case R.id.dynamic_flower:
            controller.showSendFlowerDialog(dynamic);
            break;
        case R.id.dynamic_comment:
            controller.startWorkCommentActivity(dynamic);
            break;
        default:
            if (dynamic.isNormalDynamic()) {
                // A normal dynamic opens the senders by its own uuid and a works dynamic by the
                // works' uuid, both with the current count.
                FlowerUserActivity.startForDevice(v.getContext(), dynamic.uuid, dynamic.flowers);
            } else {
                FlowerUserActivity.startWithFlowers(v.getContext(), ((WorksInfo) dynamic.getInfoData()).uuid, dynamic.flowers);
            }
        }
    }
}
