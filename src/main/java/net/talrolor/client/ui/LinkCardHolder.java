/*
 * Fills the link card inside a ticket card from the item's article: the title text, the cover
 * image and a click listener that opens the page. hide() collapses the card.
 */
package net.talrolor.client.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.ralvito.client.R;
import net.ralvito.client.model.Banner;

class LinkCardHolder
{
	final ItemAdapter adapter;
	private View rootView;
	private TextView titleView;
	private ImageView imageView;

	public LinkCardHolder(ItemAdapter adapter, View view)
	{
		this.adapter = adapter;
		rootView = view;
		titleView = (TextView)view.findViewById(R.id.item_link_text);
		imageView = (ImageView)view.findViewById(R.id.item_link_icon);
	}

	public void hide()
	{
		rootView.setVisibility(View.GONE);
	}

	public void bind(ItemState state)
	{
		// This only ever sets the card to VISIBLE. With a null article nothing changes, so the
		// card keeps its previous visibility and listener.
		Banner banner = state.article;
		if (state.article != null)
		{
			rootView.setVisibility(View.VISIBLE);

			// An empty title falls back to the URL, both for the shown text and for the title
			// passed on to the page.
			String title = 
				TextUtils.isEmpty(banner.getTitle()) ? banner.getUrl() : banner.getTitle();
			titleView.setText(title);

			// Without a cover URL, default_article is set explicitly, so a reused card does not
			// keep an old cover.
			if (!TextUtils.isEmpty(banner.getCoverUrl()))
				ImageLoader.getInstance().displayImage(banner.getCoverUrl(), imageView);
			else
				imageView.setImageDrawable(adapter.fragment.getResources().getDrawable(R.drawable.default_article));

			String url = banner.getUrl();
			String hintTitle = TextUtils.isEmpty(banner.getTitle()) ? url : banner.getTitle();
			rootView.setOnClickListener(new LinkClickListener(this, url, hintTitle));
		}
	}
}
