package net.ralvito.client.ui.guide;

/**
 * Runs the delayed advance and skips it if the fragment has since detached.
 */
class GuideRadioRunnableB implements Runnable {

	final GuideRadioListenerB checkedListener;

	GuideRadioRunnableB(GuideRadioListenerB listener) {
		checkedListener = listener;
	}

	@Override
	public void run() {
		if (checkedListener.fragment.listener != null) {
			checkedListener.fragment.listener.goNext();
		}
	}
}
