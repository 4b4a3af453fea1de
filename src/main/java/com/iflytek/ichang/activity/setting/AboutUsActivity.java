/*
 * Shows the about screen: the app version name, a link to the contact page and a link to an intro
 * web page. In debug builds only, tapping the version image opens an environment-switch dialog,
 * and long-pressing the feedback view goes to CappellaActivityHandler. The views are looked up in
 * initViews and used by initData and bindListeners, so initViews has to run before either of them.
 */
package com.iflytek.ichang.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.AppConfig;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.utils.AppUtil;

/**
 * <p>
 * Title: AboutUsActivity
 * </p>
 * <p>
 * Description:关于我们界面
 * </p>
 */
public class AboutUsActivity extends TitleBaseActivity implements View.OnClickListener {
	private TextView versionText, contactUsView, feedbackView;
	private ImageView environmentView;

	/**
	 * 清除缓存，显示进度框并启动后台清理任务
	 */
	void clearCache(int index) {
		// The dialog is shown before the task starts and cannot be cancelled by the user (second
		// argument false).
		showProgressDialog("清除缓存中...", false, null);
		new ClearCacheTask(this, index).execute();
	}

	/**
	 * @param context
	 *            启动入口
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, AboutUsActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_about_us;
	}

	@Override
	protected final void initViews() {
		versionText = (TextView) this.findViewById(R.id.version);
		contactUsView = (TextView) this.findViewById(R.id.contact_us);
		feedbackView = (TextView) this.findViewById(R.id.feedback_view);
		environmentView = (ImageView) findChildView(R.id.version_image);
	}
	
	@Override
	protected final void initData() {
		setTitle(R.string.setting_about_us_title);
		versionText.setText(AppUtil.getVersionName());
	}
	
	@Override
	protected final void bindListeners() {
		contactUsView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		environmentView.setOnClickListener(this);
		if(AppConfig.debugMode) {
			// Release builds never attach this long-press handler.
			feedbackView.setOnLongClickListener(new CappellaActivityHandler(this));
		}
	}
	
	@Override
	public void onClick(View v) {
		if(contactUsView == v) {
			ContactUsActivity.start(this);
		} else if (feedbackView == v) {
			AppUtil.openWebPage(this, ApiPaths.getIntroUrl(), "咪咕想说的话");
		}else if(environmentView == v && AppConfig.debugMode){
			showEnvironmentDialog();
		}
    }
    
    /**
     * 显示环境切换Dialog
     */
    private void showEnvironmentDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	String[] environmentArray = getResources().getStringArray(R.array.environment);
    	// currentEnvironment counts from 1, but array indexes count from 0. For example, a value
    	// of 2 shows environmentArray[1].
    	builder.setTitle("当前环境:"+environmentArray[ApiPaths.currentEnvironment-1]);
    	// The list items are the same array used for the title, so a tapped index lines up with
    	// the environment names.
    	builder.setItems(environmentArray, new EnvironmentSelectListener(this));
		builder.show();
    }
}
