/*
 * Sleeps two seconds on its own thread, then sends an empty message to the fragment's handler; an
 * interrupt skips the message.
 */
package app.fragments;

class RecommendGridDelayTask implements Runnable {
	final HomeFragment fragment;

	RecommendGridDelayTask(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(2000);
			fragment.handler.sendEmptyMessage(0);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
