/*
 * Opens SmallGroupActivity for the group at the captured position in CircleGroupAdapter. Only
 * "groupId" is passed, with no creator id, unlike the recommendation listeners. The group is read
 * from the list when the tap happens.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.landalia.activities.SmallGroupActivity;

class OpenGroupListener implements View.OnClickListener{

		final CircleGroupAdapter adapter;
		private final int position;

		OpenGroupListener(CircleGroupAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(adapter.context, SmallGroupActivity.class);
			//将圈子id传过去
			intent.putExtra("groupId", adapter.groups.get(position).getGroupId());
			adapter.context.startActivity(intent);
		}
		
	}
