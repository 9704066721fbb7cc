/*
 * Receives the result of an avatar load started by TopicReplyAdapter and places the bitmap in the
 * avatarView of the ViewHolder it was built with, not in the view argument the loader passes. A
 * failed load leaves the view unchanged.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

class ReplyAvatarLoadListener extends loadcallback.ImageLoadingListener<View> {
    private final TopicReplyAdapter.ViewHolder holder;

    final TopicReplyAdapter adapter;

    ReplyAvatarLoadListener(TopicReplyAdapter topicReplyAdapter, TopicReplyAdapter.ViewHolder holder) {
        adapter = topicReplyAdapter;
        this.holder = holder;
    }

    @Override
    public void onLoadCompleted(View imageView, String uri, Bitmap loadedBitmap,
            loadinfo.ImageLoadInfo loadInfo,
            loadcallback.DisplayImageOptions loadOptions) {

        WeakReference<Bitmap> reference = new WeakReference<Bitmap>(loadedBitmap);

        // The weak reference is read right after it is made, while loadedBitmap is still a strong
        // local, so get() returns the loaded bitmap.
        holder.avatarView.setImageBitmap(reference.get());
    }

    @Override
    public void onLoadFailed(View imageView, String uri,
            Drawable drawable) {
    }
}
