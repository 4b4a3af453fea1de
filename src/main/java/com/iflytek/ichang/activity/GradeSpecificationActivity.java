/*
 * Shows a user's level icon, name and experience, plus two fixed tables: how experience is earned
 * and the experience range for each level. start packs uid, icon URL, level name and credit into
 * the intent, and setupViews reads them back. The heading says "current level" only when uid
 * matches the logged-in user. Each table is built from two parallel string arrays by buildItems
 * and shown in a disabled ScrollDisabledListView. A DelayedShowRunnable is posted 200 ms after
 * setup.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.views.ScrollDisabledListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 经验值规则说明界面
 */
public class GradeSpecificationActivity extends TitleBaseActivity {

    /**
     * Defaults to -1 when the extra is missing, so it matches the logged-in user only if that
     * user's uid is also -1.
     */
    private int uid;
    private String levelIcon;
    private String levelName;
    private int credit;

    private TextView statusText;
    private TextView creditText;
    private ImageView levelIconView;
    private TextView levelNameView;
    private TextView taskTitleText;
    private TextView taskHintText;
    private TextView taskListHeader;
    private TextView levelTitleText;
    private TextView levelHintText;
    private ScrollDisabledListView taskList;
    private ScrollDisabledListView levelList;
    ScrollView scrollView;

    /**
     * Index 0 of each array is a header row. Titles and descriptions are paired by index, 10
     * entries each.
     */
    private static final String[] taskTitles = {
            "奖励任务",
            "每日登陆",
            "绑定社交网站",
            "分享作品",
            "上传头像",
            "上传作品",
            "作品设置封面",
            "下载伴奏",
            "评论作品",
            "收到鲜花"
    };
    private static final String[] taskDescriptions = {
            "奖励说明",
            "每天登录获得5个经验",
            "每绑定1个社交账号获得10经验，最高可获得50个经验（重复绑定不计入）",
            "分享作品到第三方社交应用，每分享1次获得1个经验，每天最多可获得10个经验",
            "上传头像获得20个经验（一次性）",
            "成功上传1个作品获得5个经验，每天最多可获得25个经验",
            "作品设置封面可获得1个经验，每天最多可获得20个经验",
            "成功下载1个伴奏获得1个经验，每天最多可获得10 个经验",
            "评论1个作品获得1个经验，每天最多可获得10个经验",
            "作品每收到10个鲜花获得1经验，每天最多可获得10个经验"
    };
    /**
     * 19 entries, paired by index with experienceRanges, which also has 19. For example, index 1
     * "音乐爱好者" pairs with "0~50".
     */
    private static final String[] levelNames = {
            "等级名称",
            "音乐爱好者",
            "小小练习生",
            "业余歌手",
            "流浪艺人",
            "酒吧歌手",
            "歌坛新秀",
            "偶像歌手",
            "创作歌手",
            "人气歌手",
            "知名歌手",
            "实力唱将",
            "当红歌星",
            "著名歌星",
            "天王天后",
            "乐坛神话",
            "白银大艺术家",
            "黄金大艺术家",
            "钻石大艺术家"
    };
    private static final String[] experienceRanges = {
            "经验值",
            "0~50",
            "51~200",
            "201~450",
            "451~800",
            "801~1250",
            "1251~1800",
            "1801~2450",
            "2451~3200",
            "3201~4050",
            "4051~5000",
            "5001~6050",
            "6051~7200",
            "7201~8450",
            "8451~9800",
            "9801~11250",
            "11251~14250",
            "14251~19250",
            "19251~26250以上"
    };


    public static void start(Context context, int uid, String levelIcon, String levelName, int credit) {
        Intent intent = new Intent(context, GradeSpecificationActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("levelIcon", levelIcon);
        intent.putExtra("levelName", levelName);
        intent.putExtra("credit", credit);
        context.startActivity(intent);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_grade_specification;
    }

    @Override
    protected final void findViews() {
        statusText = (TextView) findViewById(R.id.status_text);
        creditText = (TextView) findViewById(R.id.credit_text);
        levelIconView = findView(R.id.level_icon);
        levelNameView = findView(R.id.level_name);
        scrollView = findView(R.id.scrollView);

        taskTitleText = (TextView) findViewById(R.id.task_title_text);
        taskHintText = (TextView) findViewById(R.id.task_hint_text);
        taskListHeader = (TextView) findViewById(R.id.task_list_header);

        levelTitleText = (TextView) findViewById(R.id.level_title_text);
        levelHintText = (TextView) findViewById(R.id.level_hint_text);

        taskList = (ScrollDisabledListView) findViewById(R.id.task_list_view);
        levelList = (ScrollDisabledListView) findViewById(R.id.level_list_view);
    }

    @Override
    protected final void setupViews() {
        setTitle(R.string.grade_specification_title);

        Intent intent = getIntent();
        uid = intent.getIntExtra("uid", -1);
        levelIcon = intent.getStringExtra("levelIcon");
        levelName = intent.getStringExtra("levelName");
        credit = intent.getIntExtra("credit", 0);

        // The "current level" label is used only when a user is logged in and the uid matches that
        // user. Otherwise the generic level label is shown.
        if (UserManager.getMyUserInfo() != null && uid == UserManager.getMyUserInfo().uid) {
            statusText.setText(R.string.grade_current_level_colon);
        } else {
            statusText.setText(R.string.grade_level_colon);
        }

        // For example, a credit of 120 is inserted into the grade_experience_format string.
        creditText.setText(String.format(getString(R.string.grade_experience_format), credit));
        ImageLoader.getInstance().displayImage(levelIcon, levelIconView);
        levelNameView.setText(levelName);

        taskTitleText.setText(R.string.grade_task);
        taskHintText.setText(R.string.grade_task_grade_hint);
        taskListHeader.setText(R.string.grade_gain_specification);
        GradeItemAdapter taskAdapter = new GradeItemAdapter(this, buildItems(taskTitles, taskDescriptions), 2);
        taskList.setAdapter(taskAdapter);
        // Disabling the list stops its rows from responding to touch, so the tables are
        // display-only.
        taskList.setEnabled(false);

        levelTitleText.setText(R.string.grade_level);
        levelHintText.setText(R.string.grade_level_specification);
        GradeItemAdapter levelAdapter = new GradeItemAdapter(this, buildItems(levelNames, experienceRanges), 1);
        levelList.setAdapter(levelAdapter);
        levelList.setEnabled(false);

        // The no-argument Handler uses the current thread's looper, which is the main thread here,
        // and the runnable holds this activity until it runs 200 ms later.
        new Handler().postDelayed(new DelayedShowRunnable(this), 200);
    }

    @Override
    protected final void setListeners() {

    }

    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * Loops over the length of titles and reads descriptions at the same index, so descriptions
     * must have at least as many entries as titles or the loop throws.
     */
    private List<GradeItem> buildItems(String[] titles, String[] descriptions) {
        List<GradeItem> list = new ArrayList<GradeItem>();
        for (int i = 0; i < titles.length; i++) {
            list.add(new GradeItem(this, titles[i], descriptions[i]));
        }
        return list;
    }
}
