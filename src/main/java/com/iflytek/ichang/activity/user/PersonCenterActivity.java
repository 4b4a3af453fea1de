/*
 * Shows a user's profile. start passes the uid, initData requests USER_INFO for it, and on success
 * the "user" body value is parsed into a User and shown. The user field stays null until that
 * response arrives, so the level row's click does nothing before then.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.GradeSpecificationActivity;
import com.iflytek.ichang.activity.ScreenCallback;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;

/** A user's page: nickname, avatar, level, credit and flowers; the level opens the grade rules. */
public class PersonCenterActivity extends TitleBaseActivity implements View.OnClickListener {
    private int uid;
    private User user;
    private ImageView avatarView, levelIconView;
    private TextView nicknameText, levelNameText, creditText, flowerText;

    public static void start(Context context, int uid) {
        Intent intent = new Intent(context, PersonCenterActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_center;
    }

    @Override
    protected void findViews() {
        avatarView = findView(R.id.person_avatar);
        nicknameText = findView(R.id.person_nickname);
        levelIconView = findView(R.id.person_level_icon);
        levelNameText = findView(R.id.person_level_name);
        creditText = findView(R.id.person_credit);
        flowerText = findView(R.id.person_flower);
    }

    @Override
    protected void initData() {
        setTitle(R.string.person_center_title);
        // Without a uid extra, uid 0 is requested.
        uid = getIntent().getIntExtra("uid", 0);
        HttpRequest request = new HttpRequest(ApiPaths.USER_INFO);
        request.put("uid", uid);
        // Only the success path is overridden, so a failed request never reaches showUser and the
        // page keeps its empty views.
        HttpClient.send(this, request, new ScreenCallback<PersonCenterActivity>(this) {
            @Override
            protected void onSuccess(String tag, HttpResult result) {
                showUser(new Gson().fromJson(result.getBodyValue("user"), User.class));
            }
        });
    }

    @Override
    protected void setListeners() {
        // person_level is the only view given this listener, so every click in onClick is a level
        // click.
        findView(R.id.person_level).setOnClickListener(this);
    }

    private void showUser(User user) {
        this.user = user;
        // Writes to the views found in findViews, so those must exist before the response is
        // handled.
        nicknameText.setText(user.nickname);
        ImageLoader.getInstance().displayImage(user.avatar, avatarView);
        ImageLoader.getInstance().displayImage(user.levelIcon, levelIconView);
        levelNameText.setText(user.levelName);
        creditText.setText(getString(R.string.grade_experience_format, user.credit));
        flowerText.setText(getString(R.string.person_flower, user.flower));
    }

    @Override
    public void onClick(View v) {
        if (user != null) {
            // Hands over the uid and the loaded level icon, level name and credit.
            GradeSpecificationActivity.start(context, uid, user.levelIcon, user.levelName, user.credit);
        }
    }
}
