// Stand-in for the app's server: a parent's children (students), their classes, family members,
// invitations, teacher-invite messages and merging two children.
package net.ralvito.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

class StudentApi extends Api {
    StudentApi(Backend backend) {
        super(backend);
    }

    @Override
    JSONObject handle(Req r) throws ApiError {
        if (r.is("POST", "students")) {
            JSONObject student = store.addStudent(r.uid, r.need("name"), r.param("role_name"));
            update(student, r);
            int classId = r.intParam("class_id", 0);
            if (classId != 0) {
                found(store.classes.get(classId), "班级");
                store.enroll(classId, student.getIntValue("id"));
            }
            return data("student", views.child(student, r.uid), "classes", classes(student.getIntValue("id"), r.uid));
        }
        if (r.is("PUT", "students/#")) {
            JSONObject student = student(r.id(0));
            update(student, r);
            return data("student", views.child(student, r.uid));
        }
        if (r.is("DELETE", "students/#")) {
            student(r.id(0));
            store.deleteStudent(r.id(0));
            return data();
        }
        if (r.is("GET", "students/#/classes")) {
            student(r.id(0));
            return data("classes", classes(r.id(0), r.uid));
        }
        if (r.is("POST", "students/#/classes/#")) {
            student(r.id(0));
            found(store.classes.get(r.id(1)), "班级");
            store.enroll(r.id(1), r.id(0));
            return data("classes", classes(r.id(0), r.uid));
        }
        if (r.is("DELETE", "students/#/classes/#")) {
            store.enrolledIn(r.id(1)).remove(r.id(0));
            return data("classes", classes(r.id(0), r.uid));
        }
        if (r.is("POST", "students/#/requests")) {
            // The stand-in grants a parent's claim at once.
            student(r.id(0));
            store.parentsOf(r.id(0)).put(r.uid, r.need("role_name"));
            return data();
        }
        if (r.is("GET", "students/#/parents")) {
            student(r.id(0));
            return data("parents", views.parents(r.id(0)));
        }
        if (r.is("POST", "students/#/invitations")) {
            student(r.id(0));
            JSONObject invited = store.userByMobile(r.need("mobile"), true);
            boolean exists = invited.getIntValue("mobile_verified") == 1;
            store.parentsOf(r.id(0)).put(invited.getIntValue("id"), r.need("role_name"));
            return data("user_exists", exists);
        }
        if (r.is("DELETE", "students/#/messages/#")) {
            JSONArray messages = student(r.id(0)).getJSONArray("messages");
            for (int i = 0; i < messages.size(); i++) {
                if (messages.getJSONObject(i).getIntValue("id") == r.id(1)) {
                    messages.remove(i);
                    return data();
                }
            }
            throw new ApiError(1004, "消息不存在");
        }
        if (r.is("POST", "students/#/mergeTo/#")) {
            merge(student(r.id(0)), student(r.id(1)));
            return data("student", views.child(store.students.get(r.id(1)), r.uid));
        }
        return null;
    }

    private JSONObject student(int id) throws ApiError {
        return found(store.students.get(id), "学生");
    }

    private JSONArray classes(int studentId, int viewerId) {
        JSONArray list = new JSONArray();
        for (JSONObject cls : store.classesOfStudent(studentId)) {
            list.add(views.teacherClass(cls, studentId, viewerId));
        }
        return list;
    }

    private static void update(JSONObject student, Req r) {
        for (String key : new String[]{"name", "avatar"}) {
            if (r.param(key) != null) {
                student.put(key, r.param(key));
            }
        }
        // The app sends yyyy-MM-dd and reads RFC 3339 times: the day's start, as the other times.
        if (r.param("birthday") != null) {
            student.put("birthday", LocalDate.parse(r.param("birthday")).atStartOfDay(ZoneId.systemDefault()).format(Store.TIME));
        }
        if (r.param("name") != null) {
            student.put("name_pinyin", Store.pinyin(r.param("name")));
        }
        if (r.param("gender") != null) {
            student.put("gender", r.intParam("gender", 1));
        }
    }

    /** Moves the first child's classes, achievements, parents and ticket marks to the second. */
    @SuppressWarnings("unchecked")
    private void merge(JSONObject from, JSONObject to) {
        int fromId = from.getIntValue("id");
        int toId = to.getIntValue("id");
        for (Map<Integer, String> roster : store.enrolled.values()) {
            if (roster.containsKey(fromId) && !roster.containsKey(toId)) {
                roster.put(toId, roster.get(fromId));
            }
        }
        for (JSONObject a : store.achievements.values()) {
            if (a.getIntValue("student_id") == fromId) {
                a.put("student_id", toId);
            }
        }
        for (Map.Entry<Integer, String> e : store.parentsOf(fromId).entrySet()) {
            if (!store.parentsOf(toId).containsKey(e.getKey())) {
                store.parentsOf(toId).put(e.getKey(), e.getValue());
            }
        }
        for (JSONObject ticket : store.tickets.values()) {
            Map<Integer, Integer> done = (Map<Integer, Integer>) ticket.get("_done");
            if (done.containsKey(fromId) && !done.containsKey(toId)) {
                done.put(toId, done.get(fromId));
            }
        }
        store.deleteStudent(fromId);
    }
}
