/*
 * Lets a logged-in user change their password. The submit button validates the old and new
 * passwords locally, then posts the uid with both passwords to ApiPaths.ALTER_PASSWORD. A loading
 * indicator is shown, and ChangePasswordCallback receives the reply. A checkbox switches the
 * new-password field between plain and masked text.
 */
package com.iflytek.ichang.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;

public class AlterPasswordActivity extends TitleBaseActivity implements View.OnClickListener {
	public static final String TAG = AlterPasswordActivity.class.getSimpleName();

	private ClearEditText oldPasswordInput,newPasswordInput;
	private Button submitButton;
	private CheckBox showPasswordCheck;

	public static void start(Context context) {
		Intent intent = new Intent(context,AlterPasswordActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_alter_password;
	}

	@Override
	protected final void initViews() {
		this.oldPasswordInput = (ClearEditText) this.findViewById(R.id.oldPassword);
		this.newPasswordInput = (ClearEditText) this.findViewById(R.id.newPassword);
		this.showPasswordCheck = (CheckBox) this.findViewById(R.id.showPassword);
		this.submitButton= (Button) this.findViewById(R.id.submit_button);
		newPasswordInput.setupClearButton();
		// Only the new password can be toggled; the old-password field is always shown in plain
		// text.
		oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置否显示明文
		registerEditText(oldPasswordInput);
		registerEditText(newPasswordInput);
	}

	@Override
	protected final void initData() {
		setTitle(R.string.alter_password_title);
	}
	
	@Override
	protected final void bindListeners() {
		this.submitButton.setOnClickListener(this);
		this.showPasswordCheck.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Set to true only when every check on the submit path passes. Any failed check shows a
		// toast and sends nothing.
		boolean canSend = false;
		String oldPassword = oldPasswordInput.getText().toString();
		String newPassword = newPasswordInput.getText().toString();
		switch (v.getId()) {
		case R.id.showPassword://显示密码
			if (showPasswordCheck.isChecked()){
				// 如果选中，显示密码
				newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置否显示明文
				// Changing the transformation method can move the cursor, so it is put back at the
				// end of the current text.
				newPasswordInput.setSelection(newPassword.length());
			}else{
				// 否则隐藏密码
				newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				newPasswordInput.setSelection(newPassword.length());
			}
			break;
		case R.id.submit_button://提交新密码
			// A user who is not logged in gets no toast; the tap is ignored.
			if(!UserManager.getInstance().isLogin()){
				return;
			}
			// The callback is built before validation but is used only if canSend becomes true.
			ChangePasswordCallback callback = new ChangePasswordCallback(this);
			if (StringUtils.isEmpty(oldPassword)) {
				ToastUtils.show("请输入原密码");
			} else if(StringUtils.isEmpty(newPassword)){
				ToastUtils.show("请输入新密码");
			} else if (newPassword.length()<6||newPassword.length()>20) {
				ToastUtils.show("新密码需在6-20位");
			}else if (!StringUtils.isValidPassword(newPassword)){
				ToastUtils.show("新密码格式错误");
			} else{
				canSend = true;
			}
			if (canSend) {
				showLoading(true);
				changePassword(oldPassword, newPassword, callback);
			}
			break;
		default:
			break;
		}
	}
	
	private void changePassword(String oldPassword, String newPassword, ChangePasswordCallback callback){
		// Reading the current user's id relies on the login check already done in onClick.
		final int uid = UserManager.getInstance().getCurUser().getId();
		HttpRequest request = new HttpRequest(ApiPaths.ALTER_PASSWORD);
		request.put("uid", uid);
		request.put("oldPassword", oldPassword);
		request.put("newPassword", newPassword);
		// The loading indicator is shown before this call; the callback receives the reply.
		HttpClient.send(
				IchangApplication.getInstance().getApplicationContext(), 
				request, null, null, callback);
	}
}
