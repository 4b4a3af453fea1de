/*
 * Second step of binding: gets a verification code and submits it to bind a phone number or email,
 * or to replace one already bound. On a first binding, accountName and password come from the
 * intent and a code is requested as soon as listeners are bound. Otherwise the user types a new
 * account, which is validated and checked with checkPhone or checkEmail before a code is sent.
 * Every request reports to one BindCodeCallback built with this activity, with the request name or
 * API path as the tag. VerifyCodeTimer runs the resend countdown on a main-looper Handler created
 * in initData.
 */
package com.iflytek.ichang.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.http.RequestFactory;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TimerCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.VerifyCodeTimer;
import com.iflytek.ichang.views.ClearEditText;

/**
 * 账号绑定：获取验证码，
 * 将验证码提交给服务器绑定手机或邮箱
 */
public class BindValidCodeActivity extends TitleBaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView accountInput;
	private ClearEditText validCodeInput;
	ClearEditText passwordInput;
	TextView getCodeView;
	private Button submitButton;
	private CheckBox showPasswordCheck;
	private View validCodeLayout,passwordLayout;
	
	String accountType;//绑定类型（手机或邮箱）
	String accountName;//输入的账号
	String password;//输入的密码
	/**
	 * Set only through startWithToken; empty when the screen is opened with start.
	 */
	private String token;//咪咕token
	private String businessId;
	/**
	 * No code in this class assigns it. Both submit paths that use it send nothing while it is
	 * null.
	 */
	MiguParam miguParam;
	private VerifyCodeTimer countDownTimer;
	/**
	 * isFirstBinding is true when the current user has no phone or email of this type yet (see initData).
	 * In that case accountName and password come from the intent rather than from input.
	 */
	private boolean isFirstBinding = true;//当前用户是否尚未绑定该类型账号
	/**
	 * Read from the current user in initData. It decides which code service is used and, on a
	 * first binding, which bind API is called.
	 */
	private boolean isUpgradedAccount = false;
	/**
	 * Created in initData, so startCountDown only works once initData has run.
	 */
	private Handler handler;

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

	/**
	 * Sends the uid, phone and intent-supplied password. If the user is not logged in, nothing is
	 * sent and no loading indicator appears.
	 */
	void bindPhone() {
		if (UserManager.getInstance().isLogin()) {
			showLoading(true);
			HttpRequest request = new HttpRequest("bindPhone");
			request.put("uid", UserManager.getInstance().getCurUser().getId());
			request.put("phone", accountName);
			request.put("password", password);
			HttpClient.send(context, request, "bindPhone", null, httpCallback);
		}
	}

	void bindEmail() {
		if (UserManager.getInstance().isLogin()) {
			showLoading(true);
			HttpRequest request = new HttpRequest("bindEmail");
			request.put("uid", UserManager.getInstance().getCurUser().getId());
			request.put("email", accountName);
			request.put("password", password);
			HttpClient.send(context, request, "bindEmail", null, httpCallback);
		}
	}

	/**
	 * 关闭绑定流程中的相关界面
	 */
	void finishBindFlow() {
		// Closes the earlier screens of the binding flow first, then this one, so none of them
		// remain on the stack.
		ActivityStack.getInstance().finishActivity(BoundAccountInfoActivity.class);
		ActivityStack.getInstance().finishActivity(BoundAccountCheckActivity.class);
		ActivityStack.getInstance().finishActivity(BindAccountCheckActivity.class);
		finish();
	}
	
	public static void start(Activity context,String accountName,String password,String type) {
		Intent intent = new Intent(context.getApplicationContext(), BindValidCodeActivity.class);
		intent.putExtra("accountName", accountName);
		intent.putExtra("password", password);
		intent.putExtra("accountType", type);
		context.startActivity(intent);
	}
	
	/**
	 * Only the token and the type are passed. accountName and password are therefore null on this
	 * route.
	 */
	public static void startWithToken(Activity context,MiguParam param,String type) {
		Intent intent = new Intent(context.getApplicationContext(), BindValidCodeActivity.class);
		intent.putExtra("token", param.token);
		intent.putExtra("accountType", type);
		context.startActivity(intent);
	}
	
	@Override
	protected final int getLayoutId() {
		accountType = getIntent().getStringExtra("accountType");
		accountName = getIntent().getStringExtra("accountName");
		password = getIntent().getStringExtra("password");
		token = getIntent().getStringExtra("token");
		// finish() only schedules closing; the layout is still returned. That is why bindListeners
		// checks isFinishing before requesting a code.
		if(StringUtils.isEmpty(accountType)) {
			finish();
		}
		return R.layout.activity_bind_valid_code;
	}

	@Override
	protected final void initViews() {
		this.titleView = (TextView) this.findViewById(R.id.account_title);
		this.accountInput = (TextView) this.findViewById(R.id.account_input);
		this.validCodeInput = (ClearEditText) this.findViewById(R.id.valid_input);
		this.passwordInput = (ClearEditText) this.findViewById(R.id.password_input);
		this.submitButton = (Button) this.findViewById(R.id.submit_button);
		this.getCodeView = (TextView) this.findViewById(R.id.get_valid_code);
		this.showPasswordCheck = (CheckBox) this.findViewById(R.id.show_password);
		this.validCodeLayout = this.findViewById(R.id.valid_layout);		
		this.passwordLayout = this.findViewById(R.id.password_layout);		
	}

	@Override
	protected final void initData() {
		// Every later getCurUser call assumes a logged-in user, so this check has to come first.
		if(!UserManager.getInstance().isLogin()) {
			finish();
			return;
		}
		if("PHONE_NO".equals(accountType)) {
			isFirstBinding = StringUtils.isEmpty(UserManager.getInstance().getCurUser().getPhone());
			setTitleText(isFirstBinding?"绑定手机号":"绑定新手机号");
			this.titleView.setText(getString(R.string.pwd_account_check_1, "手机号"));
			// businessId is set only for the two known types. It is later copied into miguParam on
			// the change-account path.
			businessId = "bindPhone";
		}else if("EMAIL".equals(accountType)) {
			isFirstBinding = StringUtils.isEmpty(UserManager.getInstance().getCurUser().getEmail());
			setTitleText(isFirstBinding?"绑定邮箱号":"绑定新邮箱号");
			this.titleView.setText(getString(R.string.pwd_account_check_1, "邮箱号"));
			businessId = "bindEmail";
		}
		isUpgradedAccount = UserManager.getInstance().getCurUser().isUpgradedAccount();
		// On a first binding, validCodeLayout is hidden and the button reads "重新获取" because a code
		// is already being requested automatically.
		if (isFirstBinding) {
			validCodeLayout.setVisibility(View.GONE);
			getCodeView.setText("重新获取");
		}else{
			validCodeLayout.setVisibility(View.VISIBLE);
			getCodeView.setText("获取验证码");
		}
		passwordInput.setupClearButton();
		validCodeInput.setupClearButton();
		handler = new Handler(getMainLooper());
	}
	
	@Override
	protected final void bindListeners() {
		this.getCodeView.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.showPasswordCheck.setOnCheckedChangeListener(new ValidCodePasswordToggleListener(this));
		// On a first binding, the code is requested as soon as listeners are bound, with no tap
		// needed; a screen that is already finishing requests none.
		if(isFirstBinding && !isFinishing()) {
			validateAndRequestCode();
		}
	}

	@Override
	public void onClick(View v) {
		if(getCodeView == v) {
			validateAndRequestCode();
		}else if(submitButton == v) {
			String validCode = validCodeInput.getText().toString();
			if(isFirstBinding) {
				if(StringUtils.isEmpty(validCode)) {
					ToastUtils.show("验证码不能为空！");
				} else {
					// Upgraded accounts bind through the Migu API with the code placed in
					// miguParam. Other accounts verify the code with checkVerificationCode.
					if (isUpgradedAccount) {
						String upgradeAccountName = accountName;
						if(UserManager.getInstance().isLogin()&&miguParam!=null){
							HttpRequest request = null;
							// miguParam is modified in place, so the entered code stays in the
							// shared object after the request.
							miguParam.validCode = validCode;//填入收到的验证码
							if("PHONE_NO".equals(accountType)) {
								final int userId = UserManager.getMyUserInfo().getId();
								request = new HttpRequest(ApiPaths.BIND_PHONE_WITH_MIGU);
								request.put("uid", userId);
								request.put("phone", upgradeAccountName);
								request.put("miguParam", miguParam);
							}else if("EMAIL".equals(accountType)) {
								final int userId = UserManager.getMyUserInfo().getId();
								request = new HttpRequest(ApiPaths.BIND_EMAIL_WITH_MIGU);
								request.put("uid", userId);
								request.put("email", upgradeAccountName);
								request.put("miguParam", miguParam);
							}
							if(null!=request) HttpClient.send(context, request, ApiPaths.BIND_PHONE_WITH_MIGU , null, httpCallback);
						}
					} else if ("PHONE_NO".equals(accountType)) {
						checkVerificationCode(this.accountName,"phone",validCode);
					} else if ("EMAIL".equals(accountType)) {
						checkVerificationCode(this.accountName,"email",validCode);
					}
				}
			}else{
				// The account is read and validated again here, because the user may have edited
				// the field after requesting the code.
				accountName = accountInput.getText().toString();
				if("PHONE_NO".equals(accountType)) {
					if(StringUtils.isEmpty(accountName)) {
						ToastUtils.show("手机号不能为空!");
						return;
					} else if(!StringUtils.isPhoneNumber(accountName)) {
						ToastUtils.show("请输入有效的手机号!");
						return;
					}
				} else if("EMAIL".equals(accountType)) {
					if(StringUtils.isEmpty(accountName)) {
						ToastUtils.show("邮箱不能为空!");
						return;
					} else if(!StringUtils.isEmail(accountName)) {
						ToastUtils.show("请输入有效的邮箱!");
						return;
					}
				}				
				
				if(StringUtils.isEmpty(validCode)) {
					ToastUtils.show("验证码不能为空！");
				} else{
					if(UserManager.getInstance().isLogin()&&miguParam!=null){
						// This path sends miguParam as its toString() form. The upgraded-account
						// path above passes the object itself.
						miguParam.token = token;
						miguParam.businessID = businessId;
						miguParam.validCode = validCode;//填入收到的验证码
						final int userId = UserManager.getInstance().getCurUser().getId();
						HttpRequest request = new HttpRequest(ApiPaths.CHANGE_BIND_ACCOUNT);
						request.put("uid", userId);
						request.put("newAccountName", accountName);
						request.put("miguParam", miguParam.toString());
						HttpClient.send(context, request, ApiPaths.CHANGE_BIND_ACCOUNT, null, httpCallback);
					}
				}
			}
		}
	}
	
	//绑定时调用
	private void checkVerificationCode(String account,String accountType,String verCode){
		showLoading(true);
		HttpRequest request = new HttpRequest("checkVerificationCode");
		request.put("emailOrPhone", account);
		request.put("verifyCode", verCode);
		request.put("type", accountType);
		// Uses the same serviceType value as the getVerificationCode request in
		// requestVerificationCode.
		request.put("serviceType", 101);
		HttpClient.send(IchangApplication.getInstance().getApplicationContext(),
				request, "checkVerificationCode", null, httpCallback);
	}
	
	//获取验证码时调用
	private void validateAndRequestCode(){
		// Change mode only checks the account here; this method starts no countdown on that path.
		// A first binding skips the checks and goes straight to startCountDown, since its account
		// came from the intent.
		if (!isFirstBinding) {
			accountName = accountInput.getText().toString();
			if("PHONE_NO".equals(accountType)) {
				if(StringUtils.isEmpty(accountName)) {
					ToastUtils.show("手机号不能为空!");
					return;
				} else if(!StringUtils.isPhoneNumber(accountName)) {
					ToastUtils.show("请输入有效的手机号!");
					return;
				}
			} else if("EMAIL".equals(accountType)) {
				if(StringUtils.isEmpty(accountName)) {
					ToastUtils.show("邮箱不能为空!");
					return;
				} else if(!StringUtils.isEmail(accountName)) {
					ToastUtils.show("请输入有效的邮箱!");
					return;
				}
			}
			if("PHONE_NO".equals(accountType)) {
				showLoading(true);
				HttpRequest request = new HttpRequest("checkPhone");
				request.put("phone", accountName);
				HttpClient.send(context, request, "checkPhone", null, httpCallback);
			}else if("EMAIL".equals(accountType)) {
				showLoading(true);
				HttpRequest request = new HttpRequest("checkEmail");
				request.put("email", accountName);
				HttpClient.send(context, request, "checkEmail", null, httpCallback);
			}
		}else {
			startCountDown();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so no tick runs after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	void startCountDown(){
		// The button is made unclickable while the countdown runs, so repeated taps cannot restart
		// it.
		getCodeView.setClickable(false);
		getCodeView.setText("重新获取");
		getCodeView.setTextColor(context.getResources().getColor(R.color.color_d8));
		// The timer is created once and then restarted, so at most one VerifyCodeTimer exists per
		// screen.
		if(null == countDownTimer){
           countDownTimer = new VerifyCodeTimer(handler,timerCallback);
           countDownTimer.start();
		}else{
			countDownTimer.restart();
		}
		
		// An accountType that is neither PHONE_NO nor EMAIL starts the countdown but requests no
		// code.
		if("PHONE_NO".equals(accountType)) {
			requestVerificationCode(accountName,"phone",accountType);
		}else if("EMAIL".equals(accountType)) {
			requestVerificationCode(accountName,"email",accountType);
		}
	}
	
	private void requestVerificationCode(String account, String accountType, String bindType){
		//请求发送验证码
		showLoading(true);
		// The plain getVerificationCode service is used only for a first binding of an account
		// that is not upgraded. Every other case gets a Migu code request built from the
		// intent-level type and the "bindAccount" purpose.
		if (!isUpgradedAccount&&isFirstBinding) {		
			HttpRequest request = new HttpRequest("getVerificationCode");
			request.put("emailOrPhone", account);
			request.put("type", accountType);
			request.put("serviceType", 101);
			HttpClient.send(context, request, "getVerificationCode", null, httpCallback);
		} else {
			HttpRequest request = RequestFactory.buildValidCodeRequest(account, bindType, "bindAccount");
			HttpClient.send(context, request, ApiPaths.GET_MIGU_VALID_CODE, null, httpCallback);
		}
	}

	/**
	 * A single callback serves every request in this class; the tag passed to HttpClient.send is
	 * what tells the replies apart.
	 */
	CrashUploadCallback httpCallback = new BindCodeCallback(this);

	
    /**
     * Passed to the VerifyCodeTimer when it is created in startCountDown.
     */
    private TimerCallback timerCallback = new CountDownCallback(this);
}
