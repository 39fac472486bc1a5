/*
 * Callback the guide pages use to ask their host activity to show the next page.
 */
package net.ralvito.client.ui.guide;

public interface OnGuideNextListener {
	public void goNext();
}
