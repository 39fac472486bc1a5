/*
 * Binds the dialog's class list to checkable rows. Names come from owner.classes and check states
 * from the parallel owner.checked array, both read by position. Row taps are handled by
 * CheckViewHolder, which toggles the flag and asks this adapter to rebind the row.
 */
package net.ralvito.client.ui.teacher;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.ralvito.client.R;
import net.ralvito.client.model.TeacherClass;

class CheckListAdapter extends RecyclerView.Adapter {
	final ClassSelectDialog owner;

	CheckListAdapter(ClassSelectDialog owner) {
		this.owner = owner;
	}

	@Override
	public int getItemCount() {
		return owner.classes.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return newViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only ever returns a CheckViewHolder.
		bindItem((CheckViewHolder) holder, position);
	}

	public void bindItem(CheckViewHolder holder, int position) {
		TeacherClass klass = owner.classes.get(position);
		holder.checkedText.setText(klass.getName());
		// owner.checked needs at least as many entries as owner.classes, or binding the last rows
		// throws.
		holder.checkedText.setChecked(owner.checked[position]);
	}

	public CheckViewHolder newViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(owner.context);
		View view = inflater.inflate(R.layout.item_classroom_teacher_select, parent, false);
		return new CheckViewHolder(owner, view);
	}
}
