/*
 * Opens TopicActivity with the postId of the tapped row in a MyTopicFragment list.
 */
package app.ralnobex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.landalia.activities.TopicActivity;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final MyTopicFragment fragment;

    TopicItemClickListener(MyTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), TopicActivity.class);
        // The row position indexes fragment.posts directly; this matches because the adapter is
        // built over that same list.
        intent.putExtra("postId", fragment.posts.get(position).getPostId());
        fragment.startActivity(intent);
    }
}
