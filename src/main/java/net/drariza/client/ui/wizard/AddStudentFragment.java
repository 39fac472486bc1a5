/*
 * Adds a student to a teacher's class in one of two ways: picking one of the current user's own
 * children from a spinner, or typing a new name and role. The add button first asks the server for
 * students of the class with the same name. With no match, the flow goes straight to joining the
 * picked child or creating the new one. With a match, a dialog offers to cancel, to ask to join
 * the found child as its parent, or to go on anyway. All four requests use this fragment as
 * callback with a tag that onResponse switches on, and each of the three final requests ends by
 * recording the student id on classInfo, updating ClassRepository and opening the success page.
 */
package net.drariza.client.ui.wizard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseFragment;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;
import net.ralvito.client.util.TextViewUtils;
import net.ralvito.client.widget.MySpinner;

/**
 * 向班级中添加一个学生，有两种方式:
 * 一是选用自己名下已有的一个学生;
 * 二是创建一个新的学生
 */
public class AddStudentFragment extends BaseFragment implements View.OnClickListener, ApiCallback {
	/**
	 * Set by newInstance; the child with this id is preselected in the spinner.
	 */
	private int selectedStudentId;

	private View existingPanel;
	private View newPanel;
	private View nameRow;
	private View roleRow;

	private EditText nameInput;
	private MySpinner studentSpinner;
	private MySpinner roleSpinner;

	/**
	 * True when the current user has at least one child; only then is studentSpinner set up, so
	 * getSelectedStudent must not run while this is false.
	 */
	private boolean hasStudents;
	private int selectedIndex;
	private List<Child> students;
	private String[] studentNames;
	private TeacherClass classInfo;

	/**
	 * Package-visible so CreateNewClickListener can switch it to MODE_NEW; outside onCreateView
	 * nothing sets it back to MODE_EXISTING.
	 */
	int mode; // 1: 创建新学生 2: 选择已有学生

	/**
	 * The tags tell the responses apart in onResponse, since every request shares this fragment as
	 * its callback.
	 */
	private static final int TAG_CHECK_STUDENT = 1;
	private static final int TAG_CREATE_STUDENT = 2;
	private static final int TAG_SUBMIT_REQUEST = 3;
	private static final int TAG_JOIN_EXISTING_STUDENT = 4;

	static final int MODE_NEW = 1;
	private static final int MODE_EXISTING = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitle(getString(R.string.title_add_student_to_class));
		View root = inflater.inflate(R.layout.fragment_add_student, container, false);
		User me = User.getCurrent();
		students = me.getChildren();
		// A null list is treated like an empty one, so such a user starts in MODE_NEW with the
		// existing-student panel hidden.
		hasStudents = students != null && students.size() > 0;
		if (hasStudents) {
			studentNames = new String[students.size()];
			for (int i = 0; i < students.size(); i++) {
				Child child = students.get(i);
				studentNames[i] = child.getName();
				// With no matching id, selectedIndex keeps its value, which is 0 on a new
				// fragment.
				if (child.getId() == selectedStudentId) {
					selectedIndex = i;
				}
			}
		} else {
			studentNames = new String[0];
		}
		mode = hasStudents ? MODE_EXISTING : MODE_NEW;

		ScrollView scrollView = (ScrollView) root.findViewById(R.id.scrollView);
		TextViewUtils.scrollToBottomOnKeyboard(scrollView);
		existingPanel = root.findViewById(R.id.existingStudentPanel);
		newPanel = root.findViewById(R.id.newStudentPanel);
		nameRow = root.findViewById(R.id.nameRow);
		roleRow = root.findViewById(R.id.roleRow);

		nameInput = (EditText) root.findViewById(R.id.nameInput);
		roleSpinner = (MySpinner) root.findViewById(R.id.roleSpinner);
		// Must run after all four panel views are looked up, since it changes their visibility.
		updatePanels();
		return root;
	}

	void updatePanels() {
		// The name and role rows are only needed for a typed-in student; existing mode takes both
		// values from the selected child.
		if (mode == MODE_EXISTING) {
			existingPanel.setVisibility(View.VISIBLE);
			newPanel.setVisibility(View.GONE);
			nameRow.setVisibility(View.GONE);
			roleRow.setVisibility(View.GONE);
		} else {
			existingPanel.setVisibility(View.GONE);
			newPanel.setVisibility(View.VISIBLE);
			nameRow.setVisibility(View.VISIBLE);
			roleRow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TextView classNameView = (TextView) view.findViewById(R.id.classNumberView);
		TextView ownerNameView = (TextView) view.findViewById(R.id.classNameView);
		classNameView.setText(classInfo.getName());
		ownerNameView.setText(classInfo.getOwnerName());
		// Setting the role names also sets the spinner's shown text to the entry at its current
		// index.
		roleSpinner.setSelections(getResources().getStringArray(R.array.role_names));
		if (hasStudents) {
			setupStudentSpinner(view);
		}
		view.findViewById(R.id.btnAddStudent).setOnClickListener(this);
	}

	private void setupStudentSpinner(View view) {
		studentSpinner = (MySpinner) view.findViewById(R.id.studentSpinner);
		studentSpinner.setTitle("请选择学生");
		studentSpinner.setSelections(studentNames);
		// Applied after setSelections, since setSelection reads from the items array.
		studentSpinner.setSelection(selectedIndex);
		studentSpinner.setCanCreateNew(true);
		studentSpinner.setCreateNewTitle("添加学生");
		// Choosing the spinner's create-new entry switches the panels to new-student input.
		studentSpinner.setOnCreateNewItemClickListener(new CreateNewClickListener(this));
	}

	@Override
	public void onResponse(ApiRequest request, ApiException error, JsonModel result) {
		// When this reports an error, the loading indicator is cleared and none of the flow below
		// runs.
		if (ErrorToaster.showRequestError(getActivity(), error)) {
			hideLoading();
			return;
		}
		switch (request.getTag()) {
		case TAG_CHECK_STUDENT: {
			// check name duplication
			List<Child> similar = result.getList(Child.class, "students");
			// A null list counts as no match.
			if (similar != null && !similar.isEmpty()) {
				// has students with the same name under this class
				showDuplicateDialog(similar);
			} else if (mode == MODE_EXISTING) {
				joinExistingStudent();
			} else {
				createStudent();
			}
			break;
		}
		case TAG_CREATE_STUDENT: {
			Child student = result.getChild(Child.class, "student");
			// The created student's class list comes from the separate classes field of the
			// response.
			student.setClasses(result.getList(TeacherClass.class, "classes"));
			// Kept on classInfo so StudentJoinedFragment can pass it on as student_id.
			classInfo.setStudentId(student.getId());

			ClassRepository.getInstance().mergeStudent(student);
			showSuccessPage();
			break;
		}
		case TAG_SUBMIT_REQUEST: {
			// The payload is the same-named child that the dialog's parent button passed to
			// submitRequest; the response body is not read here.
			Child student = (Child) request.getPayload();
			student.addClass(classInfo);
			classInfo.setStudentId(student.getId());

			ClassRepository.getInstance().mergeStudent(student);
			showSuccessPage();
			break;
		}
		case TAG_JOIN_EXISTING_STUDENT: {
			Child student = (Child) request.getPayload();
			List<TeacherClass> classes = result.getList(TeacherClass.class, "classes");
			classInfo.setStudentId(student.getId());

			// Here the server's class list is applied through updateStudentClasses rather than a
			// full merge.
			ClassRepository.getInstance().updateStudentClasses(student, classes);
			showSuccessPage();
			break;
		}
		}
	}

	private void showDuplicateDialog(List<Child> similar) {
		// Loading ends here because the flow now waits on the user's choice in the dialog.
		hideLoading();
		// build confirm dialog
		Child child = similar.get(0);
		// Only the first match and the first of its parents feed the message; with two same-named
		// children, the second is not shown.
		JsonModel parent = child.getFirstChild(JsonModel.class, "parents");
		String message = String.format("\"%s\"班上已经有一个孩子叫\"%s\"，他的%s是%s", classInfo.getName(),
				child.getName(), parent.getString("parent_role_name"), parent.getString("name"));
		// The cancel button has no listener and only closes the dialog; the neutral button goes to
		// submitRequest and the positive one to createStudent.
		new AlertDialog.Builder(getActivity()).setMessage(message).setNegativeButton("取消", null)
				.setNeutralButton("我是孩子家长", new ParentChoiceListener(this, child))
				.setPositiveButton("有重名，继续创建", new DuplicateNameConfirmListener(this)).show();
	}

	/**
	 * Also reached from the dialog's "continue creating" button, which skips the duplicate check;
	 * in MODE_EXISTING that button joins the selected child instead.
	 */
	void createStudent() {
		if (mode == MODE_EXISTING) {
			joinExistingStudent();
			return;
		}
		// The new student is created already linked to the class through class_id, with the typed
		// name and the chosen role.
		new ApiRequest("students").setTag(TAG_CREATE_STUDENT).addParam("name", getStudentName())
				.addParam("role_name", getRoleName()).addParam("class_id", classInfo.getId()).post(this);
	}

	private void joinExistingStudent() {
		Child selected = getSelectedStudent();
		int studentId = selected.getId();
		int classId = classInfo.getId();
		// The selected child travels as payload, so onResponse gets it back without another
		// lookup.
		new ApiRequest(String.format("students/%d/classes/%d", studentId, classId)).setTag(TAG_JOIN_EXISTING_STUDENT)
				.setPayload(selected).post(this);
	}

	@Override
	public void onClick(View v) {
		// In MODE_EXISTING the name comes from the selected child, not from the text field.
		String name = getStudentName();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(getActivity(), "请输入学生姓名", Toast.LENGTH_SHORT).show();
			return;
		}
		// Loading stays shown until onResponse hides it on error, before the dialog, or on the
		// success page.
		showLoading();
		// 1. check name duplication with classId
		new ApiRequest(String.format("classes/%d/students", classInfo.getId())).setTag(TAG_CHECK_STUDENT)
				.addParam("name", name).get(this);
	}

	private String getStudentName() {
		return mode == MODE_EXISTING ? getSelectedStudent().getName() : nameInput.getText().toString();
	}

	/**
	 * The role sent comes from getRoleName, so it follows the current mode.
	 */
	void submitRequest(Child student) {
		new ApiRequest(String.format("students/%d/requests", student.getId())).setTag(TAG_SUBMIT_REQUEST)
				.setPayload(student).addParam("role_name", getRoleName()).post(this);
	}

	private String getRoleName() {
		// In MODE_EXISTING the role is the selected child's stored parent role name, not the role
		// spinner's text.
		return mode == MODE_EXISTING ? getSelectedStudent().getParentRoleName() : roleSpinner.getSelection();
	}

	private Child getSelectedStudent() {
		// The spinner position matches the list index because studentNames was built from students
		// in the same order.
		return students.get(studentSpinner.getSelectionIndex());
	}

	private void showSuccessPage() {
		hideLoading();
		StudentJoinedFragment successFragment = StudentJoinedFragment.newInstance(classInfo);
		showFragment(successFragment, true);
	}

	/**
	 * Both values are stored directly on fields and must be set before onCreateView and
	 * onViewCreated read them.
	 */
	public static AddStudentFragment newInstance(TeacherClass classInfo, int selectedStudentId) {
		AddStudentFragment fragment = new AddStudentFragment();
		fragment.classInfo = classInfo;
		fragment.selectedStudentId = selectedStudentId;
		return fragment;
	}
}
