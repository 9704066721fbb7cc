/*
 * Load callback for ReplyExpandableAdapter avatars that sets the loaded bitmap on the ImageView it
 * was created with. A failed load changes nothing, so the view keeps whatever the loader already
 * showed.
 */
package app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class ReplyExpandableAvatarLoadListener extends loadcallback.ImageLoadingListener<View> {
    private final ImageView avatarView;

    final ReplyExpandableAdapter adapter;

    ReplyExpandableAvatarLoadListener(ReplyExpandableAdapter replyExpandableAdapter, ImageView avatarView) {
        adapter = replyExpandableAdapter;
        this.avatarView = avatarView;
    }

    @Override
    public void onLoadFailed(View view, String imageUri, Drawable drawable) {
    }

    @Override
    public void onLoadCompleted(View imageView, String uri, Bitmap loadedBitmap,
                  loadinfo.ImageLoadInfo loadInfo,
                  loadcallback.DisplayImageOptions loadOptions) {
        // Reading the weak reference at once, while loadedBitmap is still held as a local, yields
        // that same bitmap.
        WeakReference<Bitmap> reference = new WeakReference<Bitmap>(loadedBitmap);

        avatarView.setImageBitmap(reference.get());
    }
}
