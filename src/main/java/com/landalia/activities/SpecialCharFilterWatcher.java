/*
 * Filters the new-password field as it is typed. The field's whole current text is passed through
 * AppUtils.sanitizeFileName. When that changes anything, the field is replaced with the filtered
 * text, a short toast tells the user, and the cursor is moved to the end. The before and after
 * callbacks do nothing.
 */
package com.landalia.activities;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.Toast;

import app.net.AppUtils;

//监听密码输入框中的字符串，并删除其中特殊字符
class SpecialCharFilterWatcher implements TextWatcher {
	final ForgetPwdActivity forgetPwdActivity;

	SpecialCharFilterWatcher(ForgetPwdActivity forgetPwdActivity) {
		this.forgetPwdActivity = forgetPwdActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than the s argument, so the whole text is checked, not
		// only the changed range.
		String text = forgetPwdActivity.newPwdInput.getText().toString();
                String filtered = new AppUtils().sanitizeFileName(text);

                if (!text.equals(filtered)) {
                    Toast.makeText(forgetPwdActivity.getApplicationContext(),
                    "特殊字符已被删除，请继续！", Toast.LENGTH_SHORT).show();
                    // setText fires this watcher again with the filtered text in the field.
                    forgetPwdActivity.newPwdInput.setText(filtered);
                    Editable etable = forgetPwdActivity.newPwdInput.getText();
                    // The cursor is only moved when the field's text is a Spannable, which
                    // Selection needs.
                    if (etable instanceof Spannable) {
                        Spannable spanText = (Spannable)etable;
                        Selection.setSelection(spanText, etable.length());
                    }
                }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
