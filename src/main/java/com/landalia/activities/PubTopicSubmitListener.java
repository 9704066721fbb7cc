/*
 * Checks the topic form before publishing and blocks repeat taps while it does.
 */
package com.landalia.activities;

import android.view.View;
import android.widget.Toast;

class PubTopicSubmitListener implements View.OnClickListener {

	final PubTopicActivity activity;

	PubTopicSubmitListener(PubTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// The button is disabled first. It is re-enabled here only when validation fails;
		// otherwise it stays disabled while publishing goes on.
		activity.sendButton.setClickable(false);
		// Only truly empty text fails this check; a title or content made only of spaces passes.
		if (!activity.titleInput.getText().toString().equals("")
				&& !activity.contentInput.getText().toString().equals("")) {
			activity.showPublishDialog();
		} else {
			Toast.makeText(activity, "话题标题或者内容不能为空", Toast.LENGTH_SHORT)
					.show();
			activity.sendButton.setClickable(true);
		}

	}

}
