/*
 * Click handler for the delete icon of a PublishImageAdapter cell; it reports the position fixed
 * at construction to the adapter's listener.
 */
package app.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final PublishImageAdapter adapter;
    private final int position;
    DeleteClickListener(PublishImageAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onDeleteClick(position);
    }
}
