/*
 * Switches the three password fields together between shown and masked text whenever the
 * show-password box changes.
 */
package com.landalia.activities;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;

class ModifyPwdVisibilityListener implements CompoundButton.OnCheckedChangeListener {

	final ModifyPwdActivity activity;

	ModifyPwdVisibilityListener(ModifyPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// The state is read from activity.showPwdCheck, not from the isChecked argument.
		if (activity.showPwdCheck.isChecked()) {
			// The visible variant is set on its own, without TYPE_CLASS_TEXT. The masked branch
			// combines both flags.
			activity.newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.repeatPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.oldPwdEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// After the type change, each field's selection is set to the end of its text, so the
			// cursor sits after the last character in all three fields.
			Editable etable = activity.newPwdEdit.getText();
			Selection.setSelection(etable, etable.length());
			etable = activity.repeatPwdEdit.getText();
			Selection.setSelection(etable, etable.length());
			etable = activity.oldPwdEdit.getText();
			Selection.setSelection(etable, etable.length());
		} else {
			activity.newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.repeatPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			Editable etable = activity.newPwdEdit.getText();
			Selection.setSelection(etable, etable.length());
			etable = activity.repeatPwdEdit.getText();
			Selection.setSelection(etable, etable.length());
			etable = activity.oldPwdEdit.getText();
			Selection.setSelection(etable, etable.length());
		}
	}
}
