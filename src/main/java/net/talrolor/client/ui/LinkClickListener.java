package net.talrolor.client.ui;

import android.view.View;

/**
 * Opens the captured URL in the in-app web page, using the display name as its title.
 */
class LinkClickListener implements View.OnClickListener
{
	final LinkCardHolder holder;
	final String name;
	final String displayName;

	LinkClickListener(LinkCardHolder holder, String name, String displayName)
	{
		this.holder = holder;
		this.name = name;
		this.displayName = displayName;
	}

	@Override
	public void onClick(View v)
	{
		holder.adapter.fragment.openWebPage(name, displayName);
	}
}
