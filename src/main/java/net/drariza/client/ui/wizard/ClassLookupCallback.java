/*
 * Handles the class-code lookup result. It hides loading, leaves errors to ErrorToaster, shows a
 * toast when no class came back, and otherwise shows the next wizard page.
 */
package net.drariza.client.ui.wizard;

import android.widget.Toast;

import net.ralvito.client.model.ResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiException;
import net.talrolor.client.ui.BaseFragment;
import net.ralvito.client.util.ErrorToaster;

class ClassLookupCallback implements ResultCallback<TeacherClass> {
	final ClassCodeFragment owner;
	final String code;

	ClassLookupCallback(ClassCodeFragment _owner, String _code) {
		owner = _owner;
		code = _code;
	}

	@Override
	public void onResult(ApiException error, TeacherClass theClass) {
		owner.hideLoading();
		// The success path runs only when showRequestError returns false; a null class with no
		// error is the not-found case.
		if (!ErrorToaster.showRequestError(owner.getActivity(), error)) {
			if (theClass == null) {
				Toast.makeText(owner.getActivity(), "对不起，你的班级不存在", Toast.LENGTH_SHORT)
						.show();
			} else {
				BaseFragment frag;
				// Teachers get the confirm page along with the typed code, which
				// JoinConfirmFragment later posts.
				if (owner.isTeacher) {
					frag = JoinConfirmFragment.newInstance(theClass, code);
				} else {
					// studentId came from newInstance: the caller's "student_id" extra, or 0.
					frag = AddStudentFragment.newInstance(theClass, owner.studentId);
				}
				owner.showFragment(frag);
			}
		}
	}
}
