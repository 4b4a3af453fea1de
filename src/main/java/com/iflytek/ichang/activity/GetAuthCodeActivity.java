/*
 * One screen serves both registration and password reset by SMS code. The mode comes from the
 * static isResetPassword flag, which startRegister or startResetPassword sets before launching.
 * setListeners immediately requests a code and starts a countdown timer that runs on a main-thread
 * Handler. Submit validates the code and password, then either registers through UserManager or
 * resets the password. Both paths need miguParam to be non-null and both use an
 * AuthResponseListener. onDestroy cancels the timer and clears pending handler messages.
 */
package com.iflytek.ichang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.CrashUploadCallback;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.http.MiguParam;
import com.iflytek.ichang.http.RequestFactory;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.TimerCallback;
import com.iflytek.ichang.utils.VerifyCodeTimer;
import com.iflytek.ichang.views.ClearEditText;

import java.util.regex.Pattern;

/**
 * 注册验证码
 */
public class GetAuthCodeActivity extends TitleBaseActivity implements View.OnClickListener {


	private TextView tipText;
	private ClearEditText codeInput;
	private ClearEditText passwordInput;
	private ClearEditText inviteCodeInput;
	private CheckBox passwordVisibilityBox;
	private CheckBox agreeBox;
	private Button submitButton;
	private TextView protocolLink;
    /**
     * 协议相关区域
     */
    private View agreeLayout;

	String phone;
	String password;
	/**
	 * True while the password field uses PasswordTransformationMethod. togglePasswordVisibility
	 * flips it on each call.
	 */
	private boolean passwordMasked = false;
    /**
     * Static, so it is shared by every instance. The last start method called decides the mode
     * that setupViews and onClick read.
     */
    private static boolean isResetPassword = false;

    /**
     * Sent as the account type with both the Migu valid-code request and the Migu reset request.
     */
    private String accountType = "PHONE_NO";
    /**
     * Set to "register" or "resetPassword" in setupViews and passed to createValidCodeRequest.
     * setupViews must therefore run before the first code request.
     */
    private String requestType;
    private String authCode;
    private String inviteCode;

    TextView getCodeButton;
    private VerifyCodeTimer verifyCodeTimer;
    /**
     * Created on the main looper in setupViews. VerifyCodeTimer receives it in requestVerifyCode,
     * so setupViews must run first or the timer gets null.
     */
    private Handler handler;
    private TimerCallback timerCallback = new TimerTickCallback(this);

    MiguParam miguParam;
    /**
     * Static and false by default. When true, a reset uses the plain getVerificationCode and
     * resetPassword requests instead of the Migu ones. Nothing in this class sets it.
     */
    static boolean resetWithPlainCode = false;

    /**
     * 跳转到注册验证
     */
    public static void startRegister(String phone) {
        // The flag is set before the activity starts, so the new instance's setupViews sees
        // register mode.
        isResetPassword = false;
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        ActivityStack.getInstance().startActivity(GetAuthCodeActivity.class, false, bundle, new int[0]);
    }

    /**
     * 跳转到找回密码的验证
     */
    public static void startResetPassword(String phone) {
        isResetPassword = true;
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        ActivityStack.getInstance().startActivity(GetAuthCodeActivity.class, false, bundle, new int[0]);
    }

	@Override
	protected final int getLayoutId() {
		// If the intent carries no extras, phone stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.phone = bundle.getString("phone");
		}
		return R.layout.activity_register_auth_code;
	}

	@Override
	protected final void findViews() {
		tipText = (TextView) findViewById(R.id.auth_code_hint);
		codeInput = (ClearEditText) findViewById(R.id.auth_code_edit);
		passwordInput = (ClearEditText) findViewById(R.id.auth_password_edit);
		passwordVisibilityBox = (CheckBox) findViewById(R.id.auth_password_visibility);
		agreeBox = (CheckBox) findViewById(R.id.auth_code_agree);
		submitButton = (Button) findViewById(R.id.auth_code_submit_button);
		protocolLink = (TextView) findViewById(R.id.auth_code_link);
		getCodeButton = (TextView)findViewById(R.id.get_auth_code);
		inviteCodeInput = (ClearEditText) findViewById(R.id.auth_confirm_edit);
        agreeLayout = findViewById(R.id.auth_agree_layout);
	}

	@Override
	protected final void setupViews() {

        if (isResetPassword) {
            setTitle(R.string.reset_password);    //重置密码
            requestType = "resetPassword";   //重置密码
        } else {
            setTitle(R.string.register); //注册
            requestType = "register"; //注册
        }
		registerView(tipText);
		registerView(passwordInput);
		registerView(codeInput);

		codeInput.enableClear();
		passwordInput.enableClear();

		String protocol = getString(R.string.protocol);
		SpannableString ss = new SpannableString(protocol);
        // 协议文字若更改下面是需要更改
		ss.setSpan(new UnderlineSpan(), protocol.indexOf("《") + 1, protocol.indexOf("》"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolLink.setText(ss);

		agreeBox.setChecked(true);

		// passwordMasked is forced to false and then toggled, so the field always starts masked
		// and the flag ends up true.
		passwordMasked = false;
		togglePasswordVisibility();

        if (isResetPassword) {
            submitButton.setText(R.string.next);     // 下一步
            agreeBox.setVisibility(View.GONE);
            protocolLink.setVisibility(View.GONE);
            agreeLayout.setVisibility(View.GONE);
            // The hint format receives the phone number and is parsed as HTML, so markup in the
            // resource string is rendered.
            tipText.setText(Html.fromHtml(String.format(getString(R.string.auth_code_hint), phone)));
        } else {
            submitButton.setText(R.string.regiser_now);//立即注册
            agreeBox.setVisibility(View.VISIBLE);
            protocolLink.setVisibility(View.VISIBLE);
            agreeLayout.setVisibility(View.VISIBLE);
            tipText.setText(Html.fromHtml(String.format(getString(R.string.auth_code_hint), phone)));
        }

		handler = new Handler(getMainLooper());
	}

    @Override
    protected final void setListeners() {
		protocolLink.setOnClickListener(new ProtocolClickListener(this));
		passwordVisibilityBox.setOnClickListener(this);
		submitButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        // The first code request is sent as soon as the listeners are attached, without a tap on
        // the get-code button.
        requestVerifyCode();
    }
    /*********************************** logical methods start here ***********************************/

    @Override protected synchronized void onDestroy() {
        // Cancelling the timer and removing all messages (a null token matches every message)
        // keeps timer ticks from reaching a destroyed activity.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        if (passwordVisibilityBox == v) {
            //密码可见性
            togglePasswordVisibility();
        } else if (submitButton == v) {
            //完成注册/重置密码
            password = passwordInput.getText().toString();
            // Neither field is trimmed, so spaces count toward the password length.
            authCode = codeInput.getText().toString();
            if (StringUtils.isEmpty(authCode)) {
                ToastUtils.showToast(R.string.hint_auth_code);
            } else if (StringUtils.isEmpty(password)) {
                ToastUtils.showToast(R.string.register_password);
            } else if (password.length() < 6 || password.length() > 20) {
                ToastUtils.showToast(R.string.register_error_password);
            } else if (!StringUtils.isValidPassword(password)) {
                ToastUtils.showText("密码格式错误");
            } else if (isResetPassword) {
                // With resetWithPlainCode set, the reset is sent directly with serviceType 103 and
                // does not need miguParam.
                if (resetWithPlainCode) {
                    showLoading(true);
                    HttpRequest httpRequest = new HttpRequest("resetPassword");
                    httpRequest.put("code", authCode);
                    httpRequest.put("emailOrPhone", phone);
                    httpRequest.put("type", "phone");
                    httpRequest.put("password", password);
                    httpRequest.putInt("serviceType", 103);
                    HttpClient.request(IchangApplication.getInstance().getApplicationContext(), httpRequest, "resetPassword", null, createResponseListener());
                } else {
                    resetPasswordByMigu();
                }
            } else {
                inviteCode = inviteCodeInput.getText().toString();
                // 可不填；填写时只允许字母和数字
                boolean inviteCodeValid = false;
                // An empty value is accepted. Otherwise only 0-9, a-z and A-Z are allowed.
                if (StringUtils.isNotEmpty(inviteCode)) {
                    // For example, "ab12" passes both checks, while "ab_12" or "ab 12" fails the
                    // regex find.
                    if (StringUtils.isAlphanumeric(inviteCode)
                            && !Pattern.compile("[^0-9a-zA-Z]").matcher(inviteCode).find()) {
                        inviteCodeValid = true;
                    }
                } else {
                    inviteCodeValid = true;
                }
                if (!inviteCodeValid) {
                    ToastUtils.showToast(R.string.register_error_confirm);
                } else if (!agreeBox.isChecked()) {// send_regex_protocol
                    ToastUtils.showToast(R.string.send_regex_protocol);
                } else {
                    register();
                }
            }
        } else if (getCodeButton == v) {
            requestVerifyCode();
        }
    }
	/*********************************** logical methods end here ***********************************/

    /**
     * 关闭找回密码界面和当前界面
     */
    void finishAfterReset() {
        ActivityStack.getInstance().finishActivity(FindPasswordActivity.class);
        finish();
    }

    /**
     * Both branches move the cursor to the end of the text after switching the transformation
     * method.
     */
    private void togglePasswordVisibility() {
        if (passwordMasked) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            CharSequence text = passwordInput.getText().toString();
            passwordInput.setSelection(text.length());
            passwordMasked = false;
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            CharSequence text = passwordInput.getText().toString();
            passwordInput.setSelection(text.length());
            passwordMasked = true;
        }
    }


    private void requestVerifyCode() {
        // The button is disabled and greyed before the request goes out, so repeated taps cannot
        // send more code requests.
        getCodeButton.setClickable(false);
        getCodeButton.setTextColor(context.getResources().getColor(R.color.weak_text_color));
        // The first call creates and starts the timer. Later calls restart the same timer instead
        // of creating another one.
        if (verifyCodeTimer == null) {
            verifyCodeTimer = new VerifyCodeTimer(handler, timerCallback);
            verifyCodeTimer.start();
        } else {
            verifyCodeTimer.restart();
        }
        // Only a reset with resetWithPlainCode set asks for a code by "phone". Every other case uses the
        // Migu valid-code request with accountType "PHONE_NO".
        if (isResetPassword) {
            if (resetWithPlainCode) {
                // Only in this branch is the code requested by plain "phone" type through
                // getVerificationCode.
                sendVerificationCode(phone, "phone");
            } else {
                requestRegisterCode(phone, accountType);
            }
        } else {
            requestRegisterCode(phone, accountType);
        }
    }



    /**
     * 请求验证码
     * @param emailOrPhone 邮箱或者手机
     * @param type 邮箱或者手机的类型
     */
    public final void sendVerificationCode(String emailOrPhone, String type) {
        showLoading(true);
        HttpRequest httpRequest = new HttpRequest("getVerificationCode");
        httpRequest.put("emailOrPhone", emailOrPhone);
        httpRequest.put("type", type);
        httpRequest.putInt("serviceType", 103);
        HttpClient.request(IchangApplication.getInstance().getApplicationContext(), httpRequest, "getVerificationCode", null, createResponseListener());
    }

    private void requestRegisterCode(String phone, String accountType) {
        showLoading(true);
        // requestType lets the same Migu valid-code request serve both registration and reset.
        HttpRequest httpRequest = RequestFactory.createValidCodeRequest(phone, accountType, requestType);
        HttpClient.request(IchangApplication.getInstance().getApplicationContext(), httpRequest, ApiPaths.GET_MIGU_VALID_CODE, null, createResponseListener());
    }

    private void resetPasswordByMigu() {
        // If miguParam is still null, the user sees task_auth_code_getting and no reset request is
        // sent.
        if (miguParam == null) {
            ToastUtils.showToast(R.string.task_auth_code_getting);
        } else {
            // The typed code and validType "MESSAGE" are written into the shared miguParam object
            // before it is serialised with toString into the "miguParam" field.
            miguParam.validCode = authCode;
            miguParam.validType = "MESSAGE";
            showLoading(true);
            HttpRequest httpRequest = new HttpRequest(ApiPaths.RESET_PASSWORD_BY_MIGU);
            httpRequest.put("accountName", phone);
            httpRequest.put("accountType", accountType);
            httpRequest.put("password", password);
            httpRequest.put("miguParam", miguParam.toString());
            HttpClient.request(IchangApplication.getInstance().getApplicationContext(), httpRequest, ApiPaths.RESET_PASSWORD_BY_MIGU, null, createResponseListener());
        }
    }

    private void register() {
        // The field is read once into a local variable. A null value returns early with the same
        // "still getting code" toast as a reset.
        MiguParam miguParam = this.miguParam;
        if (miguParam == null) {
            ToastUtils.showToast(R.string.task_auth_code_getting);
            return;
        } else {
            miguParam.validCode = authCode;
            miguParam.validType = "MESSAGE";
            showProgress(context.getResources().getString(R.string.task_registering), true, null);
            // The phone, password, inviteCode and the updated miguParam go to UserManager, and the
            // result arrives at the shared auth listener.
            UserManager.getInstance().register(phone, password, inviteCode, miguParam, createResponseListener());
        }
    }

    /**
     * 注册/忘记密码的回调
     */
    private CrashUploadCallback  createResponseListener() {
        // Each call builds a new AuthResponseListener bound to this activity. Code requests,
        // resets and registration all share this handling.
        return new AuthResponseListener(this);
    }

}
