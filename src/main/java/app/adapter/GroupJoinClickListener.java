/*
 * Sends a request to join the tapped row's group. It records the row from the button's tag in the
 * adapter, fills a membership entity with the adapter's user id and the group's id, and passes the
 * adapter as the result target.
 */
package app.adapter;

import android.view.View;

import app.api.TextForwardHandler;
import app.net.MallApiClient;

import com.az60.landalia.entities.CircleUserInGroup;

class GroupJoinClickListener implements View.OnClickListener {
    private final int position;

    final CircleSortAdapter owner;

    GroupJoinClickListener(final CircleSortAdapter owner, final int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        owner.pendingPosition = (Integer) view.getTag();
        CircleUserInGroup userInGroup = new CircleUserInGroup();

        userInGroup.setUserId(owner.userId);
        userInGroup.setGroupId(owner.groups.get(position).getGroupId());
        new MallApiClient().joinGroup(userInGroup, new TextForwardHandler(owner.context, owner));
    }
}
