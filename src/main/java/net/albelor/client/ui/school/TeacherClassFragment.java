/*
 * The cached roster is shown in onCreate, before any view exists, and the fragment stays
 * registered with ClassRepository so each onStudentsChanged regroups the repository's copy.
 * classInfo is set only through newInstance, and onCreate reads it at once. Row clicks act only on
 * Child items, and the header's two buttons share one click handler that tells them apart by view
 * id.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassInfo;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.StudentsChangeListener;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.ui.achievement.ClassAchievementActivity;
import net.talrolor.client.ui.BaseFragment;

/**
 * Roster page of one class in the teacher's class tab: the students in A-Z sections by the first
 * letter of their name's pinyin, under a header that adds a student. The cached roster shows at
 * once; the class's students are then fetched, and every later save of the roster redraws it.
 */
public class TeacherClassFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, StudentsChangeListener {

    TeacherClass classInfo;
    List<Child> students = new ArrayList<Child>();
    /**
     * A TreeMap keeps the sections sorted by key. "#" (0x23) sorts before "A" (0x41), so the "#"
     * section comes first.
     */
    Map<String, List<Child>> studentsBySection = new TreeMap<String, List<Child>>();
    /**
     * This array is rebuilt from the map's keys on every setStudents, so it is in the same sorted
     * order.
     */
    String[] sectionKeys;

    private StudentListAdapter adapter;
    private ListView listView;

    public static TeacherClassFragment newInstance(TeacherClass teacherClass) {
        TeacherClassFragment fragment = new TeacherClassFragment();
        fragment.classInfo = teacherClass;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before setStudents runs below, because setStudents calls
        // notifyDataSetChanged on it.
        adapter = new StudentListAdapter(this);
        ClassRepository repository = ClassRepository.getInstance();
        // The listener is registered before the fetch starts, so a save caused by that fetch
        // reaches onStudentsChanged.
        repository.registerCallback(classInfo, this);
        setStudents(repository.getStudentsById(classInfo.getId()));
        // No callback is passed here; the fetched roster arrives only through onStudentsChanged.
        repository.fetchStudents(classInfo, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_teacher_class_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Groups the students by initial; a name without a pinyin letter goes under "#".
     */
    final void setStudents(List<Child> list) {
        students = list;
        studentsBySection.clear();
        for (Child student : list) {
            String key = "#";
            String pinyin = student.getNamePinyin();
            if (!TextUtils.isEmpty(pinyin)) {
                // For example, pinyin "zhang" gives 'Z'. Pinyin starting with "1" gives '1', which
                // is outside A to Z, so that student stays under "#".
                char initial = Character.toUpperCase(pinyin.charAt(0));
                if (initial >= 'A' && initial <= 'Z') {
                    key = String.valueOf(initial);
                }
            }
            // Students keep their list order within a section; a section list is created the first
            // time its key appears.
            List<Child> section = studentsBySection.get(key);
            if (section == null) {
                section = new ArrayList<Child>();
                studentsBySection.put(key, section);
            }
            section.add(student);
        }
        sectionKeys = studentsBySection.keySet().toArray(new String[studentsBySection.size()]);
        adapter.notifyDataSetChanged();
    }

    /**
     * A new header for the top row: the class name and the buttons that open the class's teachers
     * and add a student.
     */
    View inflateHeaderView() {
        // listView is passed only to give the header layout params without attaching it, and it is
        // set in onViewCreated, so this must be called after that.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.class_member_header, listView, false);
        ((TextView) header.findViewById(R.id.class_name)).setText(classInfo.getName());
        header.findViewById(R.id.class_teachers).setOnClickListener(this);
        header.findViewById(R.id.add_student).setOnClickListener(this);
        return header;
    }

    @Override
    public void onStudentsChanged(ClassInfo changed) {
        setStudents(ClassRepository.getInstance().getStudentsById(classInfo.getId()));
    }

    @Override
    public void onClick(View v) {
        // Only the class_teachers and add_student buttons get this listener, so any id other than
        // class_teachers opens the add-student screen.
        Intent intent = new Intent(getActivity(),
                v.getId() == R.id.class_teachers ? TeacherListActivity.class : TeacherAddStudentActivity.class);
        intent.putExtra("class_id", classInfo.getId());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // Rows whose item is not a Child are ignored here.
        if (item instanceof Child) {
            Intent intent = new Intent(getActivity(), ClassAchievementActivity.class);
            intent.putExtra("class_id", classInfo.getId());
            intent.putExtra("student_id", ((Child) item).getId());
            startActivity(intent);
        }
    }
}
