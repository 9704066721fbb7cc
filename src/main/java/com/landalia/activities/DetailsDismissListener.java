/*
 * Closes the detail screen's popup and sets the window's alpha back to 1, which is fully opaque.
 */
package com.landalia.activities;

import android.view.View;

class DetailsDismissListener implements View.OnClickListener {

	final DetailsActivity activity;
	
	DetailsDismissListener(DetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pop.dismiss();
		activity.setWindowAlpha(1);
	}

}
