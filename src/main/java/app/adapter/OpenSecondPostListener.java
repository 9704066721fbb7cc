/*
 * Opens TopicActivity for the second post, at index 1, of the group at the captured position, and
 * passes its id as "postId". The post is looked up in the adapter's groups when the tap happens.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.landalia.activities.TopicActivity;

class OpenSecondPostListener implements View.OnClickListener {

		final CircleGroupAdapter adapter;
		private final int position;

		OpenSecondPostListener(CircleGroupAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(adapter.context, TopicActivity.class);
			intent.putExtra("postId", adapter.groups.get(position).getPosts().get(1).getPostId());
			adapter.context.startActivity(intent);
		}
		
	}
