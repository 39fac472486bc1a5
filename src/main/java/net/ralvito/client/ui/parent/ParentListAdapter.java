/*
 * Adapts the parent fragment's parents list for a list view, one row per JSON entry showing the
 * avatar, role with name, and mobile number. Rows are recycled through convertView, so every field
 * is reset on each call.
 */
package net.ralvito.client.ui.parent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.util.ImageUtils;

class ParentListAdapter extends BaseAdapter {
	private Context context;

	final ParentFamilyFragment owner;

	public ParentListAdapter(ParentFamilyFragment owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public JsonModel getParentAt(int position) {
		return owner.parents.get(position);
	}

	@Override
	public int getCount() {
		return owner.parents.size();
	}

	@Override
	public Object getItem(int position) {
		return getParentAt(position);
	}

	@Override
	public long getItemId(int position) {
		return getParentAt(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.parent_child_item,
					null);
		}
		JsonModel item = getParentAt(position);
		ImageView avatarView = (ImageView) convertView
				.findViewById(R.id.avatar);
		String avatar = item.getString("avatar");
		// Clearing the image first keeps a recycled row from showing the previous parent's avatar
		// while the new one loads.
		avatarView.setImageResource(0);
		ImageUtils.loadImageWithPlaceholder(avatarView, avatar,
				R.drawable.avatar_placeholder);

		TextView nameView = (TextView) convertView.findViewById(R.id.name);
		// Role and name are joined with a dash, e.g. role "Mother" and name "Ann" show "Mother -
		// Ann".
		nameView.setText(item.getString("parent_role_name") + " - "
				+ item.getString("name"));

		TextView mobileView = (TextView) convertView.findViewById(R.id.mobile);
		mobileView.setText(item.getString("mobile"));
		return convertView;
	}
}
