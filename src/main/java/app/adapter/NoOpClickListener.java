/*
 * Click listener whose onClick does nothing; it only keeps a reference to the
 * ReplyExpandableAdapter that created it.
 */
package app.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final ReplyExpandableAdapter adapter;

    NoOpClickListener(ReplyExpandableAdapter replyExpandableAdapter) {
        adapter = replyExpandableAdapter;
    }

    @Override
    public void onClick(View v) {}
}
