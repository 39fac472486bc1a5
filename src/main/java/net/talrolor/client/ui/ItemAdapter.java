package net.talrolor.client.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.ralvito.client.R;

/**
 * List adapter for the ticket feed. An item's type field selects its layout: 0 is a date
 * header, 1 is a ticket card, and anything else uses the wrapper layout.
 */
class ItemAdapter extends BaseAdapter
{
	final TicketListFragment fragment;

	ItemAdapter(TicketListFragment fragment)
	{
		this.fragment = fragment;
	}

	private View createView(ViewGroup parent, int position)
	{
		// The layout is chosen from the item itself, not from the row index.
		int type = getItemAt(position).type;
		int layoutRes;
		switch (type)
		{
		case 0:
			layoutRes = R.layout.text_date;
			break;
		case 1:
			layoutRes = R.layout.item_ticket_new;
			break;
		default:
			layoutRes = R.layout.item_ticket_wrapper;
			break;
		}

		View view = LayoutInflater.from(fragment.activity).inflate(layoutRes, parent, false);
		// Only ticket cards carry a view holder. bindView later reads it through getTag, so this
		// tag must be set whenever type 1 is inflated.
		if (type == 1)
		{
			RecyclerView galleryView = (RecyclerView) view.findViewById(R.id.image_list);
			galleryView.setLayoutManager(new SpanAwareLayoutManager(galleryView));
			view.setTag(new ItemViewHolder(this, view));
		}

		return view;
	}

	/**
	 * Date rows show the item title directly. Ticket rows delegate to the holder. Other types are
	 * left unbound.
	 */
	private void bindView(View newView, int position)
	{
		ItemState item = getItemAt(position);
		switch (item.type)
		{
		case 0:
			TextView dateView = (TextView)newView;
			dateView.setText(item.title);
			break;
		case 1:
			ItemViewHolder holder = (ItemViewHolder)newView.getTag();
			holder.bind(item);
			break;
		}
	}

	public ItemState getItemAt(int position)
	{
		// With no item list loaded, this returns null rather than throwing.
		return (fragment.items != null ? fragment.items.get(position) : null);
	}

	@Override
	public int getCount()
	{
		return (fragment.items != null ? fragment.items.size() : 0);
	}

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Unlike getItemAt, this does not check for a null list. It relies on getCount returning 0
		// in that case, so it is never called. Types of 2 and above share the wrapper type.
		return Math.min(fragment.items.get(position).type, 2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		// A recycled view is reused as is. It is only safe because view types keep rows of
		// different layouts apart.
		if (view == null)
		{
			view = createView(parent, position);
		}
		bindView(view, position);
		return view;
	}

	@Override
	public int getViewTypeCount()
	{
		return 3;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Runs after the base notification so the empty view reflects the new count.
		super.notifyDataSetChanged();
		fragment.updateEmptyView();
	}
}
