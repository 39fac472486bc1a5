/*
 * Screen for answering a teacher's invitation for a child. It finds the child by the student_id
 * extra and then that child's invitation message. It shows the teacher and a greeting, and lists
 * the user's other children for a single choice. onMerge either deletes the invitation or posts a
 * merge of the invited child into the chosen one. The activity closes at once when the child or
 * the invitation is missing.
 */
package net.ralvito.client.ui.parent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiRequest;
import net.talrolor.client.ui.BaseActivity;
import net.ralvito.client.util.ImageUtils;

public class MergeChildActivity extends BaseActivity {

	Child student;
	List<Child> students;
	private ChildChoiceAdapter adapter;
	private ListView listView;
	private JsonModel message;

	/**
	 * Returns the first message whose action is the teacher invitation action, or null when the
	 * child has no messages list or none of them matches.
	 */
	private JsonModel findInvitation() {
		List<JsonModel> messages = student.getChildList("messages");
		if (messages != null) {
			for (JsonModel msg : messages) {
				if ("net.ralvito.INVITED_BY_TEACHER".equals(msg
						.getString("action"))) {
					return msg;
				}
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merge_child);
		// A missing extra gives 0; whatever findChild returns for it, a null result closes the
		// screen.
		int studentId = getIntent().getIntExtra("student_id", 0);
		student = User.getCurrent().findChild(studentId);
		if (student == null) {
			finish();
			return;
		}
		message = findInvitation();
		if (message == null) {
			finish();
			return;
		}
		String teacherAvatar = message.getString("teacher_avatar");
		ImageUtils.loadImageWithPlaceholder((ImageView) findViewById(R.id.avatar),
				teacherAvatar, R.drawable.default_avatar);
		String teacherName = message.getString("teacher_name");
		// The name view keeps its layout text when the message has no teacher name.
		if (!TextUtils.isEmpty(teacherName)) {
			((TextView) findViewById(R.id.name)).setText(teacherName);
		}
		String greeting = student.getName() + student.getParentRoleName()
				+ ", 请你一起关注" + (student.getName() + "的成长");
		((TextView) findViewById(R.id.greeting)).setText(greeting);
		((TextView) findViewById(R.id.child_name)).setText(student.getName()
				+ "是...");
		// Removes the invited child from a copy of the children list, stopping at the first id
		// match; the break keeps the foreach from going on after the list changes.
		students = new ArrayList<Child>(User.getCurrent().getChildren());
		for (Child childIter : students) {
			if (childIter.getId() == student.getId()) {
				students.remove(childIter);
				break;
			}
		}
		listView = (ListView) findViewById(R.id.select_student_container);
		adapter = new ChildChoiceAdapter(this);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	public void onMerge(View view) {
		int studentPos = listView.getCheckedItemPosition();
		// A negative position, ListView.INVALID_POSITION, means nothing is checked yet, so no
		// request is sent and no loading is shown.
		if (studentPos < 0) {
			return;
		}
		showLoading();
		// If the checked item's id equals the invited child's id, only the invitation message is
		// deleted. Otherwise the mergeTo endpoint gets the invited child's id first and the chosen
		// child's id second.
		if (adapter.getItemId(studentPos) == student.getId()) {
			new ApiRequest(String.format("students/%d/messages/%s",
					student.getId(), message.getString("id"))).delete(new KeepChildCallback(this));
		} else {
			new ApiRequest(String.format("students/%d/mergeTo/%d",
					student.getId(), adapter.getOption(
					studentPos).getId())).post(new MergeIntoChildCallback(this));
		}
	}

}
