/*
 * Opens TopicActivity for a tapped row of the circle's post list, passing the postId of the post
 * at that position in the fragment's package-private posts list, the same list its adapter shows.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.landalia.activities.TopicActivity;

class SmallGroupItemClickListener implements
        AdapterView.OnItemClickListener {

    final SmallGroupFragment fragment;

    SmallGroupItemClickListener(SmallGroupFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(),
                TopicActivity.class);
        intent.putExtra("postId",fragment.posts.get(position).getPostId());
        fragment.getActivity().startActivity(intent);
    }

}
