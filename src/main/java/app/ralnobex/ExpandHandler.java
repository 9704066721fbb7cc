/*
 * Lets an OrderListFragment defer list work to a later message. It reacts only to what == 0, so by
 * then the fragment's orders and listView must already be in place.
 */
package app.ralnobex;

import android.os.Handler;
import android.os.Message;

class ExpandHandler extends Handler {
    final OrderListFragment fragment;

    ExpandHandler(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // expand every group, then restore the previous scroll position
                for (int i = 0; i < fragment.orders.size(); i++) {
                    fragment.listView.expandGroup(i);
                }
                // The second argument is an offset in pixels from the top of the list.
                fragment.listView.setSelectionFromTop(fragment.lastPosition, 40);
                break;

        }
    }
}
