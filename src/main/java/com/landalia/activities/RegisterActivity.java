/*
 * Runs a two-step phone registration. The first panel takes a phone number and asks the server to
 * text a code. It runs a countdown while a receiver watches incoming SMS to fill the code in. The
 * second panel collects an account name and password and submits them with the stored code. Both
 * server replies arrive in onResult and are told apart by type: a JSONObject for the SMS request,
 * a String for registration, null for a network failure. The codeSent and verifyCode fields carry
 * state from the first panel to the final register call.
 */
package com.landalia.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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
import com.az60.landalia.entities.UserInfoEntity;

import app.net.MallApiClient;
import app.net.ResultCallback;
import app.net.callback.SendSmsHandler;
import app.net.callback.RegisterFieldHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener, ResultCallback {

    private LinearLayout mainLayout;
    private UserInfoEntity userInfo;
    EditText phoneInput;
    /**
     * Static so that the static SmsReceiver and extractVerifyCode can reach it; initViews assigns
     * it on every onCreate and onDestroy clears it.
     */
    private static EditText verifyCodeInput;
    private LinearLayout setPasswordLayout;
    private EditText accountInput;
    EditText passwordInput;
    EditText passwordAgainInput;
    CheckBox showPasswordCheck;
    private TextView titleView;
    private TextView rightTitleView;
    TextView getCodeView;
    /**
     * Null until the first successful send; onResult creates a new one for each send, and the next
     * button cancels it.
     */
    Timer countdownTimer;
    /**
     * Seconds left on the send countdown, reset to 120 by each successful send.
     */
    int countdownSeconds = 120;
    /**
     * This first instance is never scheduled; onResult replaces it with a new task before each
     * schedule call.
     */
    private TimerTask countdownTask = new RegisterCountdownTask(this);
    Handler countdownHandler = new RegisterCountdownHandler(this);
    private boolean codeSent; // 验证码短信已发出（验证码不发给客户端）
    private String verifyCode; // 用户填写的验证码，注册时由后台校验
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_layout);
        MainApplication.getActivities().add(RegisterActivity.this); // 加入list中
        // The receiver registered here is unregistered in onDestroy, so it listens for SMS only
        // while this screen exists; the two calls must stay paired.
        smsReceiver = new SmsReceiver();
		IntentFilter smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, smsFilter);
        // initViews must run first, because initTitleBar writes to the views it looks up.
        initViews();
        initTitleBar();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_name);
        rightTitleView = (TextView) findViewById(R.id.title_right);
        mainLayout = (LinearLayout) findViewById(R.id.register_main_ll);
        phoneInput = (EditText) findViewById(R.id.register_telno_et);
        verifyCodeInput = (EditText) findViewById(R.id.register_virifycode_et);
        setPasswordLayout = (LinearLayout) findViewById(R.id.register_setting_pwd_ll);
        getCodeView = (TextView) findViewById(R.id.register_get_verificode_tv);
    }

    private void initTitleBar() {
        titleView.setText("注册");
        rightTitleView.setText("登录");
        rightTitleView.setTextColor(0xfff33836);
        rightTitleView.setPadding(8, 5, 8, 5);
        rightTitleView.setBackgroundResource(R.drawable.radius_white_btn);
        mainLayout.setVisibility(View.VISIBLE);
        setPasswordLayout.setVisibility(View.GONE);
        // One entity per screen: the next step fills in the phone, and the done step adds the
        // account and password before it is sent.
        userInfo = new UserInfoEntity();
    }

    /**
     * The password views are looked up only here, so accountInput and the other password fields
     * stay null until the next step succeeds; the done button's handler depends on that order.
     */
    private void showSetPasswordView() {
        titleView.setText("设置密码");
        rightTitleView.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);
        Animation secondAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        secondAnimation.setDuration(1000);
        setPasswordLayout.startAnimation(secondAnimation);
        setPasswordLayout.setVisibility(View.VISIBLE);
        accountInput = (EditText) findViewById(R.id.register_account_et);
        passwordInput = (EditText) findViewById(R.id.register_setpwd_et);
        passwordAgainInput = (EditText) findViewById(R.id.register_setpwd_again_et);
        showPasswordCheck = (CheckBox) findViewById(R.id.register_setpwd_cb);
        showPasswordCheck.setOnCheckedChangeListener(new RegisterPasswordVisibilityListener(this));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsReceiver != null) {
            this.unregisterReceiver(smsReceiver);
        }
        // Clearing the static field stops it from holding this destroyed instance's view.
        if (verifyCodeInput != null) {
            verifyCodeInput = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    private BroadcastReceiver smsReceiver;
    /**
     * A static nested receiver holds no reference to the activity, so it passes any text it gets
     * to the static extractVerifyCode.
     */
    public static class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // 处理短信
                Object[] pdus = (Object[]) bundle.get("pdus"); // 接受短信的信息，存储格式是PDUs
                // pdus
                // 是“protocol
                // data
                // units”的缩写，意为“协议数据单元”，它是一种可以在不同设备进行交换的格式。
                SmsMessage[] message = new SmsMessage[pdus.length];
                // Each PDU part is parsed and scanned on its own, not joined into one body first.
                for (int i = 0; i < pdus.length; i++) {
                    byte[] pdu = (byte[]) pdus[i]; // 读取pdus
                    message[i] = SmsMessage.createFromPdu(pdu); // pdu仅仅表示Object[]s的一个元素，指的是短信的协议数据单元（protocol
                    // data
                    // unit），
                    // 也就是短信消息的内容。
                    if (message[i].getOriginatingAddress().equals("10657101062010")) { // 只处理该号码发来的短信
                        // Scans for a 6-character code and discards the return value; the match
                        // reaches the screen only through the static input field.
                        extractVerifyCode(message[i].getMessageBody(), 6);
                    }
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            onBackPressed();
            break;
        case R.id.title_right:
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            break;
        case R.id.register_get_verificode_tv:
            // The number is checked locally before the server is asked to send a code; the
            // server's reply comes back to onResult as a JSONObject.
            if (!"".equals(phoneInput.getText().toString()) && phoneInput.getText().toString() != null) {
                String phoneNum = phoneInput.getText().toString();
                // With matches(), this needs a 1, one or more digits from 3 to 8, and then exactly
                // nine digits. For example, 13812345678 passes with the 3-to-8 run being just "3".
                // A 12-digit number such as 133 followed by nine digits also passes.
                Pattern pattern = Pattern.compile("^[1][3-8]+\\d{9}");
                Matcher matcher = pattern.matcher(phoneNum);
                if (matcher.matches()) {
                    new MallApiClient().sendSms(phoneNum, new SendSmsHandler(this));
      	    	}else{
      	    		Toast.makeText(this, "您输入的号码有误，请重新输出", Toast.LENGTH_SHORT).show();
      	    	}
            } else {
                Toast.makeText(this, "手机号码不能为空，请填写手机号码", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.register_next_bt:
            if (!"".equals(phoneInput.getText().toString()) && phoneInput.getText().toString() != null
                    && !"".equals(verifyCodeInput.getText().toString())
                    && verifyCodeInput.getText().toString() != null) {
                String phoneNum = phoneInput.getText().toString();
                String enteredCode = verifyCodeInput.getText().toString();
                // The entered code is not compared here; any non-empty code passes once codeSent
                // is true.
                if (codeSent) {
                    verifyCode = enteredCode;
                    userInfo.setPhone(phoneNum);
                    showSetPasswordView();
                    // countdownTimer is non-null here, because codeSent only becomes true in the
                    // same branch that creates the timer.
                    countdownTimer.cancel();
                } else {
                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入手机号码或验证码", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.register_setpwd_done_bt:
            // Inputs are trimmed first, so only inner spaces reach the space checks: " ab "
            // becomes "ab" and passes, while "a b" is rejected.
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            String passwordAgain = passwordAgainInput.getText().toString().trim();
            if ("".equals(account) || account == null || "".equals(password) || password == null || "".equals(passwordAgain)
                    || passwordAgain == null) {
                Toast.makeText(this, "请填写完整的用户名和密码！", Toast.LENGTH_SHORT).show();
            } else {
                // Checks run in a fixed order and only the first failure is shown: spaces in the
                // account, account over 16 characters, spaces in a password, either password under
                // 6 characters, then a mismatch.
                if (account.contains(" ")) {
                    Toast.makeText(this, "账号不能包含空格", Toast.LENGTH_SHORT).show();
                } else if (account.length() > 16) {
                	Toast.makeText(this, "账号不能超过16位", Toast.LENGTH_SHORT).show();
            	} else if (password.contains(" ") || passwordAgain.contains(" ")) {
                    Toast.makeText(this, "密码不能包含空格", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6 || passwordAgain.length() < 6) {
                    Toast.makeText(this, "密码至少6位", Toast.LENGTH_SHORT).show();
                } else if (!password.equals(passwordAgain)) {
                    Toast.makeText(this, "密码不相同，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    userInfo.setCustomerName(account);
					userInfo.setCustomerPassword(password);
					// The outcome of this request arrives in onResult as a String.
					new MallApiClient().register(userInfo, verifyCode, new RegisterFieldHandler(this, this));
                }
            }
            break;
        }
    }
    /**
     * 提取验证码，并填入验证码输入框
     *
     * @param content 短信
     * @param codeLength 验证码长度
     * @return 验证码，未找到时为 null
     */
    public static String extractVerifyCode(String content, int codeLength) {
        // Matches a run of exactly codeLength letters or digits with no letter or digit directly
        // before or after it, and takes the first such run. With length 6, "验证码123456，" yields
        // 123456, because Chinese characters and punctuation are outside the class. A 7-digit run
        // is skipped. group(0) equals the captured group because the lookarounds consume nothing.
        Pattern pattern = Pattern.compile("(?<![a-zA-Z0-9])([a-zA-Z0-9]{"
                + codeLength + "})(?![a-zA-Z0-9])");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            verifyCodeInput.setText(matcher.group(0));
            return matcher.group(0);
        } else {
            return null;
        }
    }

	@Override
	public void onResult(Object result) {
		// A null result means the network call failed.
		if (result == null) {
			Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();
		} else if (result instanceof String) {
			// Only the exact string Y counts as success, and success closes the screen.
			if ("Y".equals(result)) {
				Toast.makeText(this, "注册成功！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, "注册失败,！", Toast.LENGTH_SHORT).show();
			}
		} else if (result instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) result;
			try {
				// A present, non-null sb field means the code was sent; its value is not inspected
				// beyond that.
				if (!jsonObject.isNull("sb")) {
					String sentFlag = jsonObject.getString("sb");
					if (sentFlag != null) {
						codeSent = true; // sb只表示验证码已发出
						countdownSeconds = 120; // 每次发送重新倒计时，TimerTask只能调度一次，故每次新建
						getCodeView.setText("已发送(" + countdownSeconds + "s)");
						// The get-code button is disabled here; within this method, only the
						// failure branch below enables it again.
						getCodeView.setClickable(false);
						// A daemon timer; the task first runs one second after the send and then
						// every second.
						countdownTimer = new Timer(true);
						countdownTimer.schedule(countdownTask = new RegisterCountdownTask(this), 1000, 1000);
					} else {
						Toast.makeText(this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
						countdownTimer.cancel();
						getCodeView.setText("获取验证码");
						getCodeView.setClickable(true);
					}
				} else if (!jsonObject.isNull("msg")) {
					String msg = jsonObject.getString("msg");
					// A msg of N means the number is already registered; any other msg value is
					// ignored without a message.
					if ("N".equals(msg)) {
						Toast.makeText(this, "该手机号码已注册过，请登录或使用其他手机注册", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, so the user sees no message.
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onListResult(ArrayList<Object> result) {

	}
	
	@Override
	public <T> void onPageResult(List<T> result, List<T> entities, int numberOfRows) {

	}

}
