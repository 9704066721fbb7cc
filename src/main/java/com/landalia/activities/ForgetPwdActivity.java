/*
 * Runs a two-step password reset: the first view takes a phone number and asks the server to text
 * it a verification code, and the second view collects a new password and sends it with the phone
 * number and the typed code. Both server requests answer through onResult, which tells them apart
 * by result type: a String for the reset and a JSONObject for the code request. A successful code
 * request sets codeSent and starts a fresh 120-second countdown timer. The Next button only checks
 * codeSent, so the code itself is checked by the server during the reset. A registered SMS
 * receiver can fill the code field automatically through the static extractCode.
 */
package com.landalia.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.az60.landalia.R;
import com.az60.landalia.application.MainApplication;

import app.api.JsonForwardHandler;
import app.net.callback.MessageFieldHandler;
import app.net.MallApiClient;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener, ResultCallback {
	private EditText phoneInput;
	private LinearLayout mainLayout, setPwdLayout;
	/**
	 * Static so the static extractCode, called from SmsCodeReceiver, can write a received code
	 * into this field; initViews sets it and onDestroy clears it, so extractCode relies on this
	 * activity being alive.
	 */
	static private EditText verifyCodeInput;
	private TextView titleView, titleRightView;
	// 设置密码页面组件
	EditText newPwdInput, confirmPwdInput;
	CheckBox showPwdCheckBox;

	TextView getCodeView;// 获取验证码按钮
	Timer countdownTimer;// 计时器
	/**
	 * Seconds shown on the get-code button; onResult sets it back to 120 on each successful send.
	 */
	int countdownSeconds = 120;// 等待时间
	/**
	 * onResult replaces this with a new task on each send, so this first instance is not the one
	 * onResult schedules.
	 */
	private TimerTask countdownTask = new ForgetPwdCountdownTask(ForgetPwdActivity.this);

	Handler handler = new ForgetPwdCountdownHandler(ForgetPwdActivity.this);

	/**
	 * Captured at the Next step, so later edits to the phone field do not change the number sent
	 * for the reset.
	 */
	private String phoneNumber;// 手机号
	/**
	 * Set only in onResult when the response has a dsb value, and set together with
	 * countdownTimer, so the Next branch that cancels the timer can rely on it existing.
	 */
	private boolean codeSent;// 后台已向该号码发出验证码短信（验证码不发给客户端）
	/**
	 * Copied from the code field at the Next step and sent unchanged with resetPassword.
	 */
	private String verifyCode;// 用户填写的验证码,重置密码时由后台校验

	private BroadcastReceiver smsReceiver; // 广播接受器
	private String pendingValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 把activity_forget_pwd_layout布局转换成View，并且初始化该Activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_pwd_layout);

		// 将该Activity加入全局列表
		MainApplication.getActivities().add(this);

		// 注册广播
		smsReceiver = new SmsCodeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// Registered for SMS_RECEIVED_ACTION for the activity's lifetime; onDestroy unregisters
		// this same instance.
		registerReceiver(smsReceiver, filter); // 注册接收器

		// 初始化界面组件
		initViews();
		setupTitleBar();
	}

	// 初始化界面组件
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_name);
		titleRightView = (TextView) findViewById(R.id.title_right);

		mainLayout = (LinearLayout) findViewById(R.id.forget_pwd_main_ll);
		phoneInput = (EditText) findViewById(R.id.forget_pwd_telno_et);
		verifyCodeInput = (EditText) findViewById(R.id.forget_pwd_virifycode_et);
		setPwdLayout = (LinearLayout) findViewById(R.id.forget_pwd_setting_pwd_ll);
		getCodeView = (TextView) findViewById(R.id.forget_pwd_get_verificode_tv);
	}

	// 设置标题栏
	private void setupTitleBar() {
		titleView.setText("忘记密码");
		titleRightView.setText("登录");
		titleRightView.setTextColor(0xFFF33836);
		titleRightView.setPadding(8, 5, 8, 5);
		titleRightView.setBackgroundResource(R.drawable.radius_white_btn);

		// 设置Main可见，setPwd不可见。
		mainLayout.setVisibility(View.VISIBLE);
		setPwdLayout.setVisibility(View.GONE);
	}

	// 短信验证码接收器
	public static class SmsCodeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras(); // bundle对象
			if (bundle != null) {
				// Each element of the pdus extra is one raw PDU byte array; a long text can arrive
				// as several, and each part is decoded and checked on its own.
				Object[] pdus = (Object[]) bundle.get("pdus"); // 接收到的pdus
				for (Object pdu : pdus) {
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
					String senderNumber = sms.getOriginatingAddress(); // 获取发送方(服务器)的号码
					// Only messages from this one sender number are scanned; the first
					// six-character alphanumeric token found is written into the code field.
					if (senderNumber.equals("10600000000000")) { // 只处理来自服务器号码的短信
						String messageBody = sms.getMessageBody(); // 取出正文
						ForgetPwdActivity.extractCode(messageBody, 6);// 提取验证码
					}
				}
			}
		}
	}

	// 显示设置密码布局
	private void showSetPasswordStep() {
		titleView.setText("设置密码");
		titleRightView.setVisibility(View.GONE);

		mainLayout.setVisibility(View.GONE);
		// 展开动画
		Animation moveAnim = AnimationUtils.loadAnimation(ForgetPwdActivity.this, android.R.anim.slide_in_left);
		// Overrides the platform animation length so the password view slides in over one second.
		moveAnim.setDuration(1000);

		setPwdLayout.startAnimation(moveAnim);
		setPwdLayout.setVisibility(View.VISIBLE);

		// 初始化组件
		newPwdInput = (EditText) findViewById(R.id.forget_pwd_setpwd_et);
		confirmPwdInput = (EditText) findViewById(R.id.forget_pwd_setpwd_again_et);
		showPwdCheckBox = (CheckBox) findViewById(R.id.forget_pwd_setpwd_cb);
		showPwdCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(ForgetPwdActivity.this));
		newPwdInput.addTextChangedListener(new SpecialCharFilterWatcher(ForgetPwdActivity.this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (smsReceiver != null) { // 取消注册的短信接收器
			unregisterReceiver(smsReceiver);
		}
		if (verifyCodeInput != null) {
			verifyCodeInput = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_pwd_get_verificode_tv:
			if (!"".equals(phoneInput.getText().toString()) && phoneInput.getText().toString() != null) {
				String phoneText = phoneInput.getText().toString();
				// Accepts a 1, one or more digits from 3 to 8, then exactly nine digits; matches()
				// needs the whole text to fit, so 13812345678 passes and 12812345678 fails at the
				// second digit.
				Pattern pattern = Pattern.compile("^[1][3-8]+\\d{9}");
				Matcher matcher = pattern.matcher(phoneText);
				if (matcher.matches()) {
					// Disabled before the request so repeated taps cannot send several codes;
					// onResult enables it again on a network error or an unknown number.
					getCodeView.setClickable(false);
					// 发送验证码到该号码
					MallApiClient apiClient = new MallApiClient();
					// JsonForwardHandler reports back to this activity's onResult, where a dsb key
					// marks the code as sent.
					apiClient.updateMsg(phoneText, new JsonForwardHandler(this));
				} else {
					Toast.makeText(ForgetPwdActivity.this, "您输入的号码有误，请重新输出", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(ForgetPwdActivity.this, "手机号码不能为空，请填写手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.forget_pwd_next_bt:
			if (!"".equals(phoneInput.getText().toString()) && phoneInput.getText().toString() != null && !"".equals(verifyCodeInput.getText().toString()) && verifyCodeInput.getText().toString() != null) {
				phoneNumber = phoneInput.getText().toString();
				String inputCode = verifyCodeInput.getText().toString();
				// No local comparison of the code is made; the server checks it during
				// resetPassword.
				if (codeSent) {
					verifyCode = inputCode;
					showSetPasswordStep();// 显示设置密码视图
					// countdownTimer is non-null here because codeSent and the timer are set
					// together in onResult.
					countdownTimer.cancel(); // 销毁计时器
				} else {
					Toast.makeText(ForgetPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ForgetPwdActivity.this, "请输入手机号码或验证码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.forget_pwd_setpwd_done_bt:
			String password = newPwdInput.getText().toString();
			String passwordAgain = confirmPwdInput.getText().toString();
			if (!"".equals(password) && password != null && !"".equals(passwordAgain) && passwordAgain != null) {
				// Spaces anywhere in either entry are rejected before the equality check, so a
				// pair that differs only by spaces gets the space message.
				if (!password.contains(" ") && !passwordAgain.contains(" ")) {
					if (password.equals(passwordAgain)) { // 密码相同
						MallApiClient apiClient = new MallApiClient();
						// Uses the phone number and code captured at the Next step; the reply
						// comes back to onResult as a String.
						apiClient.resetPassword(phoneNumber, password, verifyCode, new MessageFieldHandler(this));
					} else {
						Toast.makeText(ForgetPwdActivity.this, "密码不相同，请重新输入", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(ForgetPwdActivity.this, "密码不能包含空格", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ForgetPwdActivity.this, "请填写完整密码！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		case R.id.title_right:
			// Opens the login screen and finishes this one, so going back from login does not
			// return here.
			startActivity(new Intent(ForgetPwdActivity.this, LoginActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	public static String extractCode(String smsContent, int codeLength) {
		// Lookbehind and lookahead limit the match to exactly codeLength letters or digits not
		// touching others: with length 6, "code 123456, valid" yields 123456, while a run like
		// 1234567 yields nothing.
		String regex = "(?<![a-zA-Z0-9])([a-zA-Z0-9]{" + codeLength + "})(?![a-zA-Z0-9])";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(smsContent);
		String code = null;
		// The break keeps only the first qualifying token; with no match, code stays null and the
		// field is left unchanged.
		while (m.find()) {
			System.out.println(m.group());
			code = m.group(0);
			verifyCodeInput.setText(m.group(0));
			break;
		}
		return code;
	}

	@Override
	public void onListResult(ArrayList<Object> data) {
	}

	@Override
	public <T> void onPageResult(List<T> data, List<T> data_more, int count) {
	}

	@Override
	public void onResult(Object data) {
		// Null is treated as a network failure for either request, so the get-code button is made
		// clickable again.
		if (data == null) {
			Toast.makeText(ForgetPwdActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
			getCodeView.setClickable(true);
		} else { // 返回成功响应,简单设置密码成功与验证码接口兼容
			// A String reply comes from resetPassword: Y means success and finishes the activity,
			// and anything else shows a failure toast and keeps the password view.
			if (data instanceof String) {
				String reply = (String) data;
				if ("Y".equals(reply)) {
					Toast.makeText(ForgetPwdActivity.this, "修改密码成功！", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(ForgetPwdActivity.this, "修改密码失败,！", Toast.LENGTH_SHORT).show();
				}
			} else if (data instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) data;
				try {
					if (!jsonObject.isNull("dsb")) {
						String codeValue = jsonObject.getString("dsb");
						if (codeValue != null) {

							codeSent = true; // dsb只表示验证码已发出
							countdownSeconds = 120; // 每次发送重新倒计时，TimerTask只能调度一次，故每次新建
							getCodeView.setText("已发送(" + countdownSeconds + "s)");
							// The true argument makes the timer thread a daemon; ticks start one
							// second after scheduling and repeat every second.
							countdownTimer = new Timer(true); // 开启定时器
							countdownTimer.schedule(countdownTask = new ForgetPwdCountdownTask(this), 1000, 1000);
						} else {
							Toast.makeText(ForgetPwdActivity.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
							countdownTimer.cancel(); // 销毁计时器
							getCodeView.setText("获取验证码");
							getCodeView.setClickable(true);

						}
					} else if (!jsonObject.isNull("msg")) {
						// Only the value N is handled here, shown as no account registered for
						// that number.
						if ("N".equals(jsonObject.getString("msg"))) {
							Toast.makeText(ForgetPwdActivity.this, "没有该手机注册的账户，你重新输入", Toast.LENGTH_SHORT).show();
							getCodeView.setClickable(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
