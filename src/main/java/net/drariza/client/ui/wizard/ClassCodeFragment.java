/*
 * Asks for a class code and looks the class up through ClassRepository. ClassLookupCallback then
 * opens the join-confirm page for a teacher or the add-student page otherwise. Both flags travel
 * in the fragment arguments: newInstance writes them and onCreate reads them back, so they survive
 * fragment recreation.
 */
package net.drariza.client.ui.wizard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import net.ralvito.client.R;
import net.ralvito.client.model.ClassRepository;
import net.talrolor.client.ui.BaseFragment;
import net.ralvito.client.util.TextViewUtils;
import net.ralvito.client.util.ViewUtils;

public class ClassCodeFragment extends BaseFragment implements View.OnClickListener {
	boolean isTeacher;
	int studentId;

	public static ClassCodeFragment newInstance(boolean isTeacher, int studentId) {
		Bundle args = new Bundle();
		args.putBoolean("is_teacher", isTeacher);
		args.putInt("student_id", studentId);
		ClassCodeFragment frag = new ClassCodeFragment();
		frag.setArguments(args);
		return frag;
	}

	private EditText codeInput;

	/**
	 * An empty code only shows a short toast. Otherwise the keyboard is hidden and loading is
	 * shown, and it stays on until ClassLookupCallback hides it.
	 */
	private void submitCode() {
		String classCode = codeInput.getText().toString();
		if (TextUtils.isEmpty(classCode)) {
			Toast.makeText(getActivity(), "请输入班级码", Toast.LENGTH_SHORT).show();
		} else {
			TextViewUtils.hideKeyboard(getActivity(), codeInput);
			showLoading();
			ClassRepository classRepository = ClassRepository.getInstance();
			classRepository.findClassByCode(classCode, new ClassLookupCallback(this, classCode));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wizard_input_class_code, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is used without a null check, so the fragment must be built through
		// newInstance.
		Bundle args = getArguments();
		isTeacher = args.getBoolean("is_teacher");
		studentId = args.getInt("student_id");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setTitle(getString(R.string.wizard_others_create_class));
		codeInput = (EditText) view.findViewById(R.id.wizard_class_code);
		ViewUtils.clearViews(codeInput);
		view.findViewById(R.id.wizzard_teacher_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		submitCode();
	}
}
