/*
 * Process-wide singleton that serves class and student data from ModelCache and from the current
 * User, and starts API requests whose callback classes write the replies back into the cache. Most
 * fetch methods send a request and at once return whatever is already cached under the matching
 * key, so callers get old or null data now and fresh data through their callback later. Student
 * lists are cached per class; saveStudents writes them and notifies the listener registered for
 * that class. The classes field mirrors User.getAllClasses() and is rebuilt by mergeStudent and
 * updateStudentClasses.
 */
package net.ralvito.client.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiRequest;

public class ClassRepository {

    private static ClassRepository instance;
    /**
     * One listener per class id; registerCallback replaces any earlier listener for the same
     * class.
     */
    private HashMap<Integer, StudentsChangeListener> listeners = new HashMap<Integer, StudentsChangeListener>();

    /**
     * Null until getClasses first runs; after that it is replaced only by mergeStudent and
     * updateStudentClasses.
     */
    List<TeacherClass> classes;

    private ClassRepository() {
    }

    public static ClassRepository getInstance() {
        if (instance == null) {
            instance = new ClassRepository();
        }

        return instance;
    }

    /**
     * Overwrites the cached student list for the class, then, only when notify is true, calls the
     * listener registered under the class's id, if there is one.
     */
    final void saveStudents(final ClassInfo teacherClass,
                            final JsonModel result, final boolean notify) {
        final String key = studentsKey(teacherClass.getId());
        ModelCache.getInstance().save(key, result);
        if (notify) {
            StudentsChangeListener callback = listeners.get(teacherClass.getId());
            if (callback != null) {
                callback.onStudentsChanged(teacherClass);
            }
        }
    }

    private JsonModel getCachedStudents(int classId) {
        final String key = studentsKey(classId);
        return ModelCache.getInstance().load(key);
    }

    private String studentsKey(int classId) {
        // For example, class 12 gives "classes_12_students", the key that both getCachedStudents
        // and saveStudents use.
        return String.format("classes_%d_students", classId);
    }

    public List<TeacherClass> fetchStudentClasses(int studentId,
                                                  ListResultCallback<TeacherClass> callback) {
        // The request and the cache read are independent: the list returned is what was cached
        // before this call, or null if nothing was, while StudentClassesCallback later stores the
        // reply under the same student_%d_classes key.
        final String path = String.format("students/%d/classes", studentId);
        new ApiRequest(path).get(new StudentClassesCallback(this, studentId, callback));

        final String key = String.format("student_%d_classes", studentId);
        final JsonModel list = ModelCache.getInstance().load(key);
        return list == null ? null : list.getList(TeacherClass.class, "classes");
    }

    @Deprecated
    public List<Child> getStudentsOf(final TeacherClass teacherClass) {
        return getStudentsById(teacherClass.getId());
    }

    /**
     * Returns the summary cached by an earlier ClassSummaryCallback under the same key, or null;
     * the fresh one arrives through callback.
     */
    public JsonModel fetchClassSummary(final int teacherClassId, final ResultCallback callback) {
        final String path = String.format("teacher/classes/%d/summary", teacherClassId);
        new ApiRequest(path).get(new ClassSummaryCallback(this, teacherClassId, callback));

        final String key = String.format("classes_%d_summary", teacherClassId);
        return ModelCache.getInstance().load(key);
    }

    /**
     * Looks only in the cached student list of classId, so it returns null for an uncached class
     * or an id not in it.
     */
    public Child findStudent(final int classId, final int studentId) {
        final List<Child> students = getStudentsById(classId);
        if (students == null) {
            return null;
        }

        for (Child student : students) {
            if (student.getId() == studentId) {
                return student;
            }
        }

        return null;
    }

    @Deprecated
    public Child findStudentInClass(final TeacherClass teacherClass, final int studentId) {
        return findStudent(teacherClass.getId(), studentId);
    }

    public TeacherClass findClass(final int classId) {
        for (TeacherClass clazz : getClasses()) {
            if (clazz.getId() == classId) {
                return clazz;
            }
        }

        return null;
    }

    /**
     * AddStudentCallback passes the reply to callback and then refetches this class's students.
     */
    public void addStudent(final int classId, final String studentName, final String mobile,
                           final String relation, final int gender, final ApiCallback callback) {
        final String path = String.format("teacher/classes/%d/students", classId);
        new ApiRequest(path)
                .addParam("name", studentName)
                .addParam("mobile", mobile)
                .addParam("role_name", relation)
                .addParam("gender", gender)
                .post(new AddStudentCallback(this, callback, classId));
    }

    public void findClassByCode(final String code, final ResultCallback<TeacherClass> callback) {
        new ApiRequest("classes/find").addParam("code", code)
                .get(new FindClassCallback(this, callback));
    }

    public void fetchCurrentUser(final ListResultCallback<TeacherClass> callback) {
        new ApiRequest("currentUser").get(new ClassesLoadListener(this, callback));
    }

    /**
     * An unknown student is appended to the user's children; for a known one, each class it does
     * not hold yet is added.
     */
    public void mergeStudent(Child student) {
        final User user = User.getCurrent();
        final Child existingStudent = user.findChild(student.getId());
        if (existingStudent == null) {
            user.appendChild("children", student);
        } else {
            // Classes are matched by id, so a class the known student already holds is kept and
            // not replaced.
            for (TeacherClass clazz : student.getClasses()) {
                final TeacherClass teacherClass = existingStudent.findClass(clazz.getId());
                if (teacherClass == null) {
                    existingStudent.addClass(clazz);
                }
            }
        }

        // Both branches end here, so getClasses reflects a newly added child or class.
        user.notifyChanged();
        classes = user.getAllClasses();
    }

    /**
     * Replaces the whole class list of a known student; an unknown student changes nothing, yet
     * the user is still notified and classes is rebuilt.
     */
    public void updateStudentClasses(Child student, List<TeacherClass> classes) {
        final User user = User.getCurrent();
        final Child existingStudent = user.findChild(student.getId());
        if (existingStudent != null) {
            existingStudent.setClasses(classes);
        }

        user.notifyChanged();
        // The field needs this. because the parameter has the same name.
        this.classes = user.getAllClasses();
    }

    /**
     * Does nothing if the class has no cached list. If an equal student is already in the list, no
     * entry is swapped; otherwise the first entry with the same id is set to student. For example,
     * ids [3, 7, 9] and a changed student 7 replace index 1. In either case the cached result is
     * saved back with notify on.
     */
    public void replaceStudent(Child student, ClassInfo clazz) {
        final JsonModel result = getCachedStudents(clazz.getId());
        if (result != null) {
            List<Child> students = result.getList(Child.class, "students");
            if (!students.contains(student)) {
                for (int i = 0; i < students.size(); ++i) {
                    if (students.get(i).getId() == student.getId()) {
                        students.set(i, student);
                        break;
                    }
                }
            }

            saveStudents(clazz, result, true);
        }
    }

    public void registerCallback(TeacherClass teacherClass, StudentsChangeListener callback) {
        listeners.put(teacherClass.getId(), callback);
    }

    /**
     * Returns nothing; StudentsLoadListener handles the reply, and callback may be null, as in
     * AddStudentCallback.
     */
    public void fetchStudents(TeacherClass teacherClass, ListResultCallback<Child> callback) {
        new ApiRequest(String.format("classes/%d/students", teacherClass.getId()))
                .get(new StudentsLoadListener(this, teacherClass, callback));
    }

    public List<TeacherClass> getClasses() {
        if (classes == null) {
            classes = User.getCurrent().getAllClasses();
        }

        return classes;
    }

    /**
     * Returns an empty list rather than null when nothing is cached, unlike fetchStudentClasses.
     */
    public List<TeacherClass> getCachedClasses(int studentId) {
        String key = String.format("student_%d_classes", studentId);
        final JsonModel result = ModelCache.getInstance().load(key);
        return result == null ? new ArrayList<TeacherClass>()
                : result.getList(TeacherClass.class, "classes");
    }

    public TeacherClass findCachedClass(int studentId, int classId) {
        List<TeacherClass> classes = getCachedClasses(studentId);
        for (TeacherClass clazz : classes) {
            if (clazz.getId() == classId) {
                return clazz;
            }
        }

        // Not cached yet (the class was opened from a push or right after a join): the child's
        // classes in the user record.
        Child student = User.getCurrent().findChild(studentId);
        return student == null ? null : student.findClass(classId);
    }

    @Deprecated
    public Child getStudent(int studentId) {
        // Checks the user's own children first, then each teacher class's cached student list; the
        // labelled break ends both loops at the first match.
        Child result = User.getCurrent().findChild(studentId);
        if (result == null) {

            Loop:
            for (TeacherClass clazz : User.getCurrent().getTeacherClasses()) {
                for (Child student : getStudentsOf(clazz)) {
                    if (student.getId() == studentId) {
                        result = student;
                        break Loop;
                    }
                }
            }
        }

        return result;
    }

    public TeacherClass getClassById(int classId) {
        for (TeacherClass teacherClass : getClasses()) {
            if (teacherClass.getId() == classId) {
                return teacherClass;
            }
        }

        return null;
    }

    public List<Child> getStudentsById(int classId) {
        final JsonModel result = getCachedStudents(classId);
        return result == null ? new ArrayList<Child>() : result.getList(Child.class, "students");
    }
}
