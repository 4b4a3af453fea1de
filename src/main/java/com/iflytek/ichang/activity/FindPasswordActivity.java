/*
 * Validates a phone number and, if it passes, sends a "checkPhone" request whose result is handled
 * by CheckPhoneCallback. The layout is inflated from getLayoutId and its views are looked up in
 * findViews. setupViews and setListeners use the fields that findViews assigns, so findViews must
 * run before both.
 */
package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.iflytek.akg.chang.IchangApplication;
import com.iflytek.akg.chang.R;
import com.iflytek.ichang.http.HttpClient;
import com.iflytek.ichang.http.HttpRequest;
import com.iflytek.ichang.utils.PhoneUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ClearEditText;

/**
 * 找回密码
 */
public class FindPasswordActivity extends TitleBaseActivity implements View.OnClickListener {
	private ClearEditText phoneEdit;
	private Button submitButton;
	/**
	 * Holds the trimmed number from the most recent submit tap. It is not private, so other
	 * classes in this package can read it.
	 */
	String phone;

	public static void start(Activity context) {
		Intent intent = new Intent(context.getApplicationContext(),FindPasswordActivity.class);
		context.startActivity(intent);
	}


	@Override
	protected final int getLayoutId() {
		return R.layout.activity_find_password;
	}

	@Override
	protected final void findViews() {
		phoneEdit = (ClearEditText) findViewById(R.id.find_password_phone_edit);
		submitButton = (Button) findViewById(R.id.find_password_submit_button);
	}

	@Override
	protected final void setupViews() {
		setTitle(R.string.find_password);
		phoneEdit.setHint(R.string.register_hint_phone);
	}

	@Override
	protected final void setListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(submitButton == v) {//下一步
			// Trimming means a number typed with surrounding spaces still passes, and input that
			// is only spaces counts as empty.
			phone = phoneEdit.getText().toString().trim();
			// Only the first failing check shows a toast, and isValid stays false unless both the
			// empty check and the mobile-number check pass.
			boolean isValid = false;
			if (StringUtils.isEmpty(phone)) {
				ToastUtils.showToast(R.string.input_phone);
			} else if (!PhoneUtils.isMobileNumber(phone)) {
				ToastUtils.showToast(R.string.input_correct_phone);
			} else {
				isValid = true;
			}
			if (isValid) {
				// The progress indicator is shown before the request goes out, so the request runs
				// behind it.
				showProgress(null, true, null);
				HttpRequest httpRequest = new HttpRequest("checkPhone");
				httpRequest.put("phone", phone);
				// The same "checkPhone" string is both the request name and the tag argument, and
				// the callback gets this activity.
				HttpClient.request(IchangApplication.getInstance().getApplicationContext(), httpRequest, "checkPhone", null, new CheckPhoneCallback(this));
			}
		}
	}
}
