/*
 * First step of binding a phone number or email to the account. The user enters an account and a
 * password, both are validated locally, and a checkPhone or checkEmail request asks the server
 * whether the account is available. Every reply goes to one AccountCheckCallback built with this
 * activity. The account type arrives as an intent extra, is read in getLayoutId, and decides which
 * titles, hints, input rules and request are used.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;

/**
 * 手机或邮箱账号绑定，校验输入的密码和账号是否有效
 * 验证信息是否合法，并请求校验账号
 * @see BindValidCodeActivity
 *
 */
public class BindAccountCheckActivity extends TitleBaseActivity implements View.OnClickListener {

	private TextView accountTitleView,accountInput;
	ClearEditText passwordInput;
	private Button submitButton;
	private CheckBox showPasswordCheck;
	
	/**
	 * This default is overwritten in getLayoutId by the "accountType" extra. If the extra is
	 * missing, the value becomes null and neither the PHONE_NO nor the EMAIL branch applies.
	 */
	String accountType = "PHONE_NO";
	/**
	 * Filled from the inputs on each submit tap and kept in package-visible fields rather than
	 * locals.
	 */
	String inputAccount,inputPassword;//输入的账号和密码

	/**
	 * 切换密码明文/密文显示，并将光标移到末尾
	 */
	void setPasswordVisible(boolean visible) {
		if (visible) {
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			String text = passwordInput.getText().toString();
			passwordInput.setSelection(text.length());
		} else {
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			String text = passwordInput.getText().toString();
			passwordInput.setSelection(text.length());
		}
	}

	public static void start(Activity context,String type) {
		// The application context is used only to resolve the component; the launch itself still
		// goes through the calling activity.
		Intent intent = new Intent(context.getApplicationContext(), BindAccountCheckActivity.class);
		intent.putExtra("accountType", type);
		context.startActivity(intent);
	}
	
	@Override
	protected final int getLayoutId() {
		// The extra is read here because initData, which needs accountType, runs later.
		accountType = getIntent().getStringExtra("accountType");
		return R.layout.activity_bind_account_check;
	}

	@Override
	protected final void initViews() {
		this.accountTitleView = (TextView) this.findViewById(R.id.account_title);
		this.accountInput = (TextView) this.findViewById(R.id.account_input);
		this.passwordInput = (ClearEditText) this.findViewById(R.id.password_input);
		this.showPasswordCheck = (CheckBox) this.findViewById(R.id.show_password);
		this.submitButton = (Button) this.findViewById(R.id.submit_button);
	}
	
	@Override
	protected final void initData() {
		passwordInput.setupClearButton();
		if("PHONE_NO".equals(accountType)) {
			setTitleText("绑定手机");
			this.accountTitleView.setText(getString(R.string.pwd_account_check_1, "手机号"));//设置提示文字 
			this.accountInput.setHint("请输入手机号");
			this.accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
			// Phone input is limited to 11 characters. Email input gets no length filter.
			InputFilter[] filters = {new InputFilter.LengthFilter(11)};
			accountInput.setFilters(filters);
		}else if("EMAIL".equals(accountType)) {
			setTitleText("绑定邮箱");
			this.accountTitleView.setText(getString(R.string.pwd_account_check_1, "邮箱号"));//设置提示文字
			this.accountInput.setHint("请输入邮箱号");
		}
	}
	
	@Override
	protected final void bindListeners() {
		this.submitButton.setOnClickListener(this);
		this.showPasswordCheck.setOnCheckedChangeListener(new AccountPasswordToggleListener(this));
	}

	@Override
	public void onClick(View v) {
		boolean canSend = false;
		if(submitButton == v) {
			inputAccount = accountInput.getText().toString();
			inputPassword = passwordInput.getText().toString();
			// Account checks return early, so password errors are reported only once the account
			// passes.
			if("PHONE_NO".equals(accountType)) {
				if(StringUtils.isEmpty(inputAccount)) {
					ToastUtils.show("手机号不能为空!");
					return;
				} else if(!StringUtils.isPhoneNumber(inputAccount)) {
					ToastUtils.show("请输入有效的手机号!");
					return;
				}
			} else if("EMAIL".equals(accountType)) {
				if(StringUtils.isEmpty(inputAccount)) {
					ToastUtils.show("邮箱不能为空!");
					return;
				} else if(!StringUtils.isEmail(inputAccount)) {
					ToastUtils.show("请输入有效的邮箱!");
					return;
				}
			}

			// The password rules are a non-empty value, a length of 6 to 20, then isValidPassword.
			// For example, a 21-character password gets the length toast.
			if(StringUtils.isEmpty(inputPassword)) {
				ToastUtils.show("密码不能为空!");
			} else if (inputPassword.length()<6||inputPassword.length()>20) {
				ToastUtils.show("密码长度需为6到20个字符！");
			}else if (!StringUtils.isValidPassword(inputPassword)){
				ToastUtils.show("密码格式不正确！");
			} else{
				canSend = true;
			}
			if (canSend) {
				// The intent-level type is mapped to the lowercase name that sendForValidCode
				// checks for: "PHONE_NO" becomes "phone" and "EMAIL" becomes "email".
				if("PHONE_NO".equals(accountType)) {
					sendForValidCode(inputAccount, "phone");
				}else if("EMAIL".equals(accountType)) {
					sendForValidCode(inputAccount, "email");
				}
			}
		}
	}
	
	private void sendForValidCode(String account, String accountType){
		//校验账号是否可用
		if("phone".equals(accountType)) {
			showLoading(true);
			HttpRequest request = new HttpRequest("checkPhone");
			request.put("phone", account);
			// The request name is also passed as the tag, so the shared callback can tell a phone
			// check from an email check.
			HttpClient.send(
					IchangApplication.getInstance().getApplicationContext(), 
					request, "checkPhone", null, checkCallback);
		}else if("email".equals(accountType)) {
			showLoading(true);
			HttpRequest request = new HttpRequest("checkEmail");
			request.put("email", account);
			HttpClient.send(
					IchangApplication.getInstance().getApplicationContext(), 
					request, "checkEmail", null, checkCallback);
		}
	}
	
	/**
	 * Built when the activity is constructed, so it already exists before any check request can be
	 * sent.
	 */
	private CrashUploadCallback checkCallback = new AccountCheckCallback(this);
}
