/*
 * Handles a tap on a group row's exit text. It switches off further clicks on that text and then
 * reports the row position to the adapter's OnExitListener.
 */
package app.adapter;

import android.view.View;

class ExitGroupListener implements View.OnClickListener {

		final CircleGroupAdapter adapter;
		private final int position;
		private final CircleGroupAdapter.GroupViewHolder holder;

		ExitGroupListener(CircleGroupAdapter adapter, CircleGroupAdapter.GroupViewHolder holder, int position) {
			this.adapter = adapter;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// Clicks are disabled before the callback runs, so repeated taps on this text do not
			// call onExit again.
			holder.exitText.setClickable(false);
			adapter.exitListener.onExit(position);
		}
		
	}
