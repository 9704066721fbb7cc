/*
 * Opens MsgDetailActivity for any tapped message row. The position and id are ignored and no
 * extras are added, so every row opens the same screen.
 */
package com.landalia.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageActivity messageActivity;

	MessageItemClickListener(MessageActivity messageActivity) {
		this.messageActivity = messageActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(messageActivity, MsgDetailActivity.class);
		messageActivity.startActivity(intent);
	}
}
