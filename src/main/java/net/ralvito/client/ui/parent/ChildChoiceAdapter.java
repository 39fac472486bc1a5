/*
 * Lists the choices for what to do with MergeChildActivity's student. There is one row per entry
 * in the activity's students list, offering to merge into that child, plus a final row to keep the
 * student as a separate child. Any position past the list resolves to the activity's own student,
 * so getItem and getItemId also work for the final row.
 */
package net.ralvito.client.ui.parent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;

class ChildChoiceAdapter extends BaseAdapter {
	final MergeChildActivity activity;

	ChildChoiceAdapter(MergeChildActivity activity) {
		this.activity = activity;
	}

	// The extra last row stands for the activity's own student.
	public Child getOption(int position) {
		return position < activity.students.size() ? activity.students
				.get(position) : activity.student;
	}

	@Override
	public int getCount() {
		return activity.students.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getOption(position);
	}

	@Override
	public long getItemId(int position) {
		return getOption(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		if (view == null) {
			view = View.inflate(activity, R.layout.child_choice_item, null);
		}
		// The last row gets fixed keep-separate text. Other rows name the target child and
		// describe merging the activity's student's records into that child's.
		if (position == getCount() - 1) {
			((TextView) view.findViewById(R.id.choice_name)).setText("不是上述孩子");
			((TextView) view.findViewById(R.id.choice_description))
					.setText("创建一个独立的孩子账号");
		} else {
			Child child = getOption(position);
			((TextView) view.findViewById(R.id.choice_name)).setText("是"
					+ getOption(position).getName());
			((TextView) view.findViewById(R.id.choice_description)).setText("把"
					+ activity.student.getName() + "的记录并入" + child.getName()
					+ "的记录");
		}
		return view;
	}
}
