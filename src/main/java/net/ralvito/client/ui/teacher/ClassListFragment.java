/*
 * Class tab that titles itself with a fixed label and builds each page as a TeacherClassFragment
 * for the TeacherClass at that position of the inherited items list.
 */
package net.ralvito.client.ui.teacher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.ralvito.client.model.TeacherClass;
import net.albelor.client.ui.school.TeacherClassFragment;

public class ClassListFragment extends TeacherListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("班级");
    }

    @Override
    protected Fragment createPage(int position) {
        TeacherClass item = items.get(position);
        return TeacherClassFragment.newInstance(item);
    }
}
