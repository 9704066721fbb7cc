/*
 * Opens SmallGroupActivity for the category's group at index 2, the third slot of a recommendation
 * row. It passes that group's id as "groupId" and its creator's id as "createUserId". Both values
 * are read from the adapter's categories at tap time.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.landalia.activities.SmallGroupActivity;

class OpenThirdRecommendGroupListener implements View.OnClickListener{

		final RecommendAdapter adapter;
		private final int position;

		OpenThirdRecommendGroupListener(RecommendAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(adapter.context, SmallGroupActivity.class);
			//将圈子id传过去
			intent.putExtra("groupId", adapter.categories.get(position).getGroups().get(2).getGroupId());
			// The creator id comes from the same group at index 2.
			intent.putExtra("createUserId", adapter.categories.get(position).getGroups().get(2).getCreateUserId());
			adapter.context.startActivity(intent);
		}
		
	}
