/*
 * Opens the card's URL through the fragment's openWebPage, passing the title that
 * LinkCardHolder.bind chose.
 */
package net.talrolor.client.ui;

import android.view.View;

class LinkClickListener implements View.OnClickListener
{
	final LinkCardHolder holder;
	final String url;
	final String title;

	LinkClickListener(LinkCardHolder holder, String url, String title)
	{
		this.holder = holder;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View v)
	{
		holder.adapter.fragment.openWebPage(url, title);
	}
}
