/*
 * Keeps the app-wide selected-image list in step with the album grid's toggle buttons and caps it
 * at the activity's maxUploadCount. Each toggle adds or removes the item at that position, shows
 * or hides its preview button, and relabels the OK button with the count. It then always lets the
 * activity update that button.
 */
package com.landalia.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import app.adapter.ImageGridAdapter;

import com.az60.landalia.application.MainApplication;

//复选框选中时的监听器
class AlbumCheckListener implements
		ImageGridAdapter.ToggleSelectListener {
	final AlbumActivity albumActivity;

	AlbumCheckListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	@Override
	public void onItemChecked(ToggleButton toggleButton, int position,
			boolean isChecked, Button localImageViewPreview) {
		if (isChecked) {
			// The cap is checked before adding. With maxUploadCount 9 and 9 already chosen, the
			// toggle is set back to unchecked and nothing is added, so the list never grows past
			// the cap. With 8 chosen, the add makes 9 and the label reads 完成(9/9).
			if (MainApplication.selectedImages.size() >= albumActivity.maxUploadCount) {
				toggleButton.setChecked(false);
				localImageViewPreview.setVisibility(View.GONE);
			} else {
				localImageViewPreview.setVisibility(View.VISIBLE);
				MainApplication.selectedImages.add(albumActivity.imageItems.get(position));

				int selectedImageCount = MainApplication.selectedImages.size();
	            albumActivity.okButton.setText("完成" + "(" + selectedImageCount + "/" + albumActivity.maxUploadCount + ")");
			}
		} else {
			localImageViewPreview.setVisibility(View.GONE);
			// Removal is by the item object at this position, not by index, because the selected
			// list's order follows the order of taps.
			MainApplication.selectedImages.remove(albumActivity.imageItems.get(position));

			int selectedImageCount = MainApplication.selectedImages.size();
            albumActivity.okButton.setText("完成" + "(" + selectedImageCount + "/" + albumActivity.maxUploadCount + ")");
		}

		albumActivity.updateOkButton();
	}
}
