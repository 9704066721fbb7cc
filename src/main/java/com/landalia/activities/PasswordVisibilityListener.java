/*
 * Switches both the new-password and confirm-password fields between shown and masked text
 * whenever the show-password box changes. After each switch, it puts each field's cursor back at
 * the end of its text.
 */
package com.landalia.activities;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

//用于切换是否显示密码
class PasswordVisibilityListener implements
		CompoundButton.OnCheckedChangeListener {
	final ForgetPwdActivity forgetPwdActivity;

	PasswordVisibilityListener(ForgetPwdActivity forgetPwdActivity) {
		this.forgetPwdActivity = forgetPwdActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads showPwdCheckBox's own state rather than the isChecked argument, so the fields
		// follow that box whatever button raised the event.
		if (forgetPwdActivity.showPwdCheckBox.isChecked()) {
			forgetPwdActivity.newPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); // 设置密码为可见状态
			forgetPwdActivity.confirmPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			Editable etext = forgetPwdActivity.newPwdInput.getText();// 设置光标位置，不然会跳到0
			Selection.setSelection(etext, etext.length());
			Editable conPwdEt = forgetPwdActivity.confirmPwdInput.getText();
			Selection.setSelection(conPwdEt, conPwdEt.length());
		} else {
			// Masked mode combines the text class with the password variation; the visible mode
			// above sets only the visible-password variation flag.
			forgetPwdActivity.newPwdInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD); // 设置密码为不可见状态
			forgetPwdActivity.confirmPwdInput.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Editable etext = forgetPwdActivity.newPwdInput.getText();// 设置光标位置，不然会跳到0
			Selection.setSelection(etext, etext.length());
			// The confirm field gets the same cursor treatment, because both fields change input
			// type together.
			Editable conPwdEt = forgetPwdActivity.confirmPwdInput.getText();
			Selection.setSelection(conPwdEt, conPwdEt.length());
		}
	}
}
