/*
 * Delayed step that calls goNext on the fragment's host, skipped if the fragment was detached
 * during the delay.
 */
package net.ralvito.client.ui.guide;

class GuideRadioRunnable implements Runnable {

	final GuideRadioListener checkedListener;

	GuideRadioRunnable(GuideRadioListener listener) {
		checkedListener = listener;
	}

	@Override
	public void run() {
		if (checkedListener.fragment.listener != null) {
			checkedListener.fragment.listener.goNext();
		}
	}
}
