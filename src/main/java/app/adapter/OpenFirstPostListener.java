/*
 * Opens TopicActivity for the first post of the group at the captured position and passes that
 * post's id as "postId". The group is read from the adapter's list at tap time, so the lookup uses
 * whatever the list holds at that index then.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.landalia.activities.TopicActivity;

class OpenFirstPostListener implements View.OnClickListener {

		final CircleGroupAdapter adapter;
		private final int position;

		OpenFirstPostListener(CircleGroupAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(adapter.context, TopicActivity.class);
			intent.putExtra("postId", adapter.groups.get(position).getPosts().get(0).getPostId());
			adapter.context.startActivity(intent);
		}
		
	}
