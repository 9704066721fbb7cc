/*
 * Grid adapter for images picked for publishing. It shows one cell per ImageItem plus, below five
 * images, an extra cell showing the first of imageResIds with no delete icon. Every getView call
 * inflates a new cell, loads picked images through BlurredImageCallback and wires delete and image
 * clicks to the shared listener with the cell's position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.az60.landalia.R;
import com.az60.landalia.entities.ImageItem;

import imageloader.ImageLoader;

import java.util.List;

/**
 * 发布图片adapter
 */
public class PublishImageAdapter extends BaseAdapter {
    private Context context;
    private List<ImageItem> images;
    private List<Integer> imageResIds;
    private int maxCount = 0;
    private View placeholderView;
    PublishImageListener listener;

    public interface PublishImageListener {
        void onDeleteClick(int position);
        void onImageClick(int position);
    }

    public PublishImageAdapter(Context context, List<ImageItem> images,
                               List<Integer> imageResId, PublishImageListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
        imageResIds = imageResId;
        // maxCount is parsed from the uploadImg_size string resource; Integer.valueOf throws
        // NumberFormatException if that text is not a whole number.
        maxCount = Integer.valueOf(context.getResources().getString(
                R.string.uploadImg_size));
    }

    /**
     * Worked counts: 0 images gives imageResIds.size(), 3 gives 4, 5 gives 5, and 6 or more falls
     * back to imageResIds.size().
     */
    @Override
    public int getCount() {
        // 少于5张图片时额外多出一格
        return images.size() > 0 && images.size() < 5 ? (images.size() + 1)
                : (images.size() == 5 ? images.size() : imageResIds.size());
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new cell is inflated each time, so no view is shared
        // between positions and the image callback needs no tag check.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.pub_topic_gv_item, null);
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.pub_topic_gv_item_img);
        ImageView deleteView = (ImageView) convertView
                .findViewById(R.id.pub_topic_gv_item_del);
        if (images.size() > 0) {
            if (position < images.size()) {
                ImageLoader imageLoader = new ImageLoader(context);
                imageLoader.display(imageView, images.get(position).getImagePath(), new BlurredImageCallback(this, imageView));
            } else {
                imageView
                        .setImageResource(imageResIds.get(0));
            }
            // The cell just after the last image overrides the branch above, with no delete icon
            // and the first resource image.
            if (position == images.size()) {
                deleteView.setVisibility(View.GONE);
                imageView.setImageResource(imageResIds.get(0));
            }
            // When the list already holds maxCount images, the cell after the last image is hidden
            // rather than offered.
            if (images.size() == maxCount && position == images.size()) {
                imageView.setVisibility(View.GONE);
            }
        } else {
            deleteView.setVisibility(View.GONE);
            imageView.setImageResource(imageResIds.get(0));
        }
        deleteView.setOnClickListener(new DeleteClickListener(this, position));


        imageView.setOnClickListener(new ImageClickListener(this, position));


        return convertView;
    }

}
