/*
 * Shows the image loader's result in the user-center avatar: the loaded bitmap on success, the
 * default head picture on failure, writing straight into the fragment's package-private headPic.
 */
package app.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.az60.landalia.R;

import java.lang.ref.WeakReference;

class AvatarLoadListener extends loadcallback.ImageLoadingListener<View> {
    final UserCenterFragment fragment;

    AvatarLoadListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCompleted(View view, String url, Bitmap bitmap,
                  loadinfo.ImageLoadInfo info, loadcallback.DisplayImageOptions options) {
        //弱引用加载图片
        WeakReference<Bitmap> bitRef = new WeakReference<Bitmap>(bitmap);
        Bitmap bit = bitRef.get();
        fragment.headPic.setImageBitmap(bit);
    }

    @Override
    public void onLoadFailed(View view, String url, Drawable drawable) {
        // On failure the view argument is ignored and fragment.headPic is always the target.
        fragment.headPic.setImageResource(R.drawable.default_head_girl);
    }
}
