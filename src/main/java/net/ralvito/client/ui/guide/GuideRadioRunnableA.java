package net.ralvito.client.ui.guide;

/**
 * Delayed advance; it checks the listener so it does nothing if the fragment detached meanwhile.
 */
class GuideRadioRunnableA implements Runnable {

	final GuideRadioListenerA checkedListener;

	GuideRadioRunnableA(GuideRadioListenerA listener) {
		checkedListener = listener;
	}

	@Override
	public void run() {
		if (checkedListener.fragment.listener != null) {
			checkedListener.fragment.listener.goNext();
		}
	}
}
