/*
 * Opens SmallGroupActivity for a tapped row of GroupListFragment, passing the groupId of the group
 * at the same position in the fragment's groups list, which is the list its adapter shows.
 */
package app.ralnobex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.landalia.activities.SmallGroupActivity;

class GroupClickListener implements AdapterView.OnItemClickListener {
	final GroupListFragment fragment;

	GroupClickListener(GroupListFragment groupListFragment) {
		this.fragment = groupListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.getActivity(), SmallGroupActivity.class);
		intent.putExtra("groupId", fragment.groups.get(position).getGroupId());
		fragment.startActivity(intent);
}
}
