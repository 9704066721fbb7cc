/*
 * Click handler for the image of a PublishImageAdapter cell, the extra cell included; it reports
 * the position fixed at construction to the adapter's listener.
 */
package app.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final PublishImageAdapter adapter;
    private final int position;
    ImageClickListener(PublishImageAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onImageClick(position);
    }
}
