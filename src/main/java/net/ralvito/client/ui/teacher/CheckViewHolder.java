/*
 * Holds one checkable class row and toggles its checked flag when the row is tapped.
 */
package net.ralvito.client.ui.teacher;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

class CheckViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	final ClassSelectDialog owner;
	CheckedTextView checkedText;

	public CheckViewHolder(ClassSelectDialog owner, View view) {
		super(view);
		this.owner = owner;
		view.setOnClickListener(this);
		// The row's root view must itself be a CheckedTextView.
		checkedText = (CheckedTextView) view;
	}

	@Override
	public void onClick(View v) {
		// Flips the flag at this row's adapter position; notifyItemChanged then has
		// CheckListAdapter rebind the row so the check mark matches.
		int pos = getAdapterPosition();
		owner.checked[pos] = !owner.checked[pos];
		owner.adapter.notifyItemChanged(pos);
	}
}
