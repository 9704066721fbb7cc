package com.landalia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.az60.landalia.AppHarness;
import com.az60.landalia.R;

import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	@Before
	public void setUp() {
		AppHarness.startServer();
	}

	@After
	public void tearDown() {
		AppHarness.stopServer();
	}

	@Test
	public void smsCodeThenNewPassword() {
		ForgetPwdActivity fp = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		EditText phone = fp.findViewById(R.id.forget_pwd_telno_et);
		TextView getCode = fp.findViewById(R.id.forget_pwd_get_verificode_tv);
		// no account has this phone
		phone.setText("13999999999");
		getCode.performClick();
		assertTrue(AppHarness.waitFor(() -> "没有该手机注册的账户，你重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue("the user may ask again", getCode.isClickable());

		phone.setText("13800000002");
		getCode.performClick();
		assertTrue(AppHarness.waitFor(() -> "已发送(120s)".equals(getCode.getText().toString()), 10000));
		assertTrue(AppHarness.waitFor(() -> "已发送(119s)".equals(getCode.getText().toString()), 5000));
		((EditText) fp.findViewById(R.id.forget_pwd_virifycode_et)).setText(MallServer.lastSmsCode("13800000002"));
		fp.findViewById(R.id.forget_pwd_next_bt).performClick();
		((EditText) fp.findViewById(R.id.forget_pwd_setpwd_et)).setText("lily456");
		((EditText) fp.findViewById(R.id.forget_pwd_setpwd_again_et)).setText("lily456");
		fp.findViewById(R.id.forget_pwd_setpwd_done_bt).performClick();
		assertTrue(AppHarness.waitFor(() -> "修改密码成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(fp.isFinishing());

		assertEquals("u2", LoginActivityTest.loginAs("lily", "lily456").getCustomerId());
	}
}
