/*
 * Comment screen for the item named by the "uuid" extra and a numeric "type" extra. setupViews
 * loads the list with the commentList request, and the send button posts addComment with the
 * user's uid. Both answers go to one ScreenCallback, which tells them apart by request tag. A
 * loaded list is appended and a new comment is put first; the adapter then refreshes and the
 * result intent is reset with the list size, so the opener sees the count after each change.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.adapter.UserListAdapter;
import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResult;
import com.iflytek.ichang.items.CommentItem;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments on a works (newest first) and a box to add one. The result carries the comment
 * count ("count").
 */
public class WorksCommentActivity extends TitleBaseActivity implements View.OnClickListener {
    private final List<UserCommentInfo> comments = new ArrayList<UserCommentInfo>();
    private UserListAdapter adapter;
    private EditText input;

    /** source is the opening activity, which gets the result under requestCode; type 1 is a works. */
    public static void start(Object source, int requestCode, String uuid, int type) {
        // source must be an Activity; any other object makes this cast throw ClassCastException.
        Activity activity = (Activity) source;
        activity.startActivityForResult(new Intent(activity, WorksCommentActivity.class).putExtra("uuid", uuid)
                .putExtra("type", type), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_works_comment;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.comment_title);
        input = findView(R.id.comment_input);
        adapter = new UserListAdapter(this, comments);
        adapter.setItemClass(CommentItem.class);
        ((ListView) findView(R.id.comment_list)).setAdapter(adapter);
        // answer is already set here, because field initializers run in the constructor, before
        // onCreate calls setupViews.
        HttpClient.send(this, request(ApiPaths.COMMENT_LIST), answer);
    }

    @Override
    protected void setListeners() {
        findView(R.id.comment_send).setOnClickListener(this);
    }

    /**
     * Both requests carry the same uuid and type; a missing type extra falls back to 1.
     */
    private HttpRequest request(String name) {
        HttpRequest request = new HttpRequest(name);
        request.put("uuid", getIntent().getStringExtra("uuid"));
        request.putInt("type", getIntent().getIntExtra("type", 1));
        return request;
    }

    @Override
    public void onClick(View v) {
        // Without a login the tap starts the login flow, and the typed comment stays in the box.
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
        }
        String content = input.getText().toString().trim();
        // The content is checked after trimming, so a comment made only of spaces is refused.
        if (content.isEmpty()) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        HttpRequest request = request(ApiPaths.ADD_COMMENT);
        request.put("uid", UserManager.getMyUserInfo().getId());
        request.put("content", content);
        HttpClient.send(this, request, answer);
    }

    /** The comment list, or the comment just added. */
    private final ScreenCallback<WorksCommentActivity> answer = new ScreenCallback<WorksCommentActivity>(this) {
        @Override
        protected void onSuccess(String tag, HttpResult result) {
            Gson gson = new Gson();
            if (ApiPaths.COMMENT_LIST.equals(tag)) {
                // The list answer is appended after any comments already held.
                comments.addAll(gson.<List<UserCommentInfo>>fromJson(result.getBodyValue("list"),
                        new TypeToken<List<UserCommentInfo>>() {
                        }.getType()));
            } else {
                // Inserted at index 0 to keep the newest first; the box is cleared only on
                // success, so a failed send keeps the text.
                comments.add(0, gson.fromJson(result.getBodyValue("comment"), UserCommentInfo.class));
                input.setText("");
            }
            adapter.notifyDataSetChanged();
            // "count" is the number of comments held on screen, e.g. 10 loaded plus 1 added gives
            // 11, and each answer replaces the previous result.
            setResult(RESULT_OK, new Intent().putExtra("count", comments.size()));
        }
    };
}
