/*
 * Switches both registration password fields between shown and masked text whenever the
 * show-password box changes.
 */
package com.landalia.activities;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

class RegisterPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final RegisterActivity activity;
	
	RegisterPasswordVisibilityListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// The state comes from activity.showPasswordCheck, not from the isChecked argument. The
		// visible variant is set without TYPE_CLASS_TEXT.
		if (activity.showPasswordCheck.isChecked()) {
			activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.passwordAgainInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			Editable etable = activity.passwordInput.getText();
			Selection.setSelection(etable, etable.length());
			etable = activity.passwordAgainInput.getText();
			Selection.setSelection(etable, etable.length());
		} else {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.passwordAgainInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// Each branch then moves the selection to the end of both fields, so the cursor sits
			// after the last character.
			Editable etable = activity.passwordInput.getText();
			Selection.setSelection(etable, etable.length());
			etable = activity.passwordAgainInput.getText();
			Selection.setSelection(etable, etable.length());
		}
	}
}
