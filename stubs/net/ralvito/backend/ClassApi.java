// Stand-in for the app's server: classes (create, join and find by code, summary, roster, leave),
// students added by a teacher, nicknames and the class's teachers.
package net.ralvito.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class ClassApi extends Api {
    ClassApi(Backend backend) {
        super(backend);
    }

    @Override
    JSONObject handle(Req r) throws ApiError {
        if (r.is("POST", "teacher/classes")) {
            JSONObject cls = store.addClass(r.uid, r.need("name"));
            return data("class", views.teacherClass(cls, 0, r.uid));
        }
        if (r.is("POST", "teacher/classes/join")) {
            JSONObject cls = found(store.classByCode(r.need("code")), "班级");
            store.addTeacher(cls.getIntValue("id"), r.uid, r.param("title"));
            return data("class", views.teacherClass(cls, 0, r.uid));
        }
        if (r.is("GET", "classes/find")) {
            JSONArray list = new JSONArray();
            JSONObject cls = store.classByCode(r.param("code") == null ? "" : r.param("code").trim());
            if (cls != null) {
                list.add(views.teacherClass(cls, 0, r.uid));
            }
            return data("classes", list);
        }
        if (r.is("GET", "teacher/classes/#/summary")) {
            cls(r.id(0));
            JSONArray tickets = new JSONArray();
            for (JSONObject ticket : store.ticketsOf(r.id(0))) {
                tickets.add(views.ticket(ticket, 0, r.uid));
            }
            return data("tickets", tickets, "students", views.children(store.studentsOf(r.id(0)), r.uid));
        }
        if (r.is("GET", "classes/#/students")) {
            cls(r.id(0));
            String name = r.param("name");
            JSONArray list = new JSONArray();
            for (JSONObject student : store.studentsOf(r.id(0))) {
                if (name == null || name.trim().equals(student.getString("name"))) {
                    JSONObject view = views.child(student, r.uid);
                    view.put("parents", views.parents(student.getIntValue("id")));
                    list.add(view);
                }
            }
            return data("students", list);
        }
        if (r.is("POST", "teacher/classes/#/students")) {
            return data("student", addStudent(cls(r.id(0)), r));
        }
        if (r.is("DELETE", "teacher/classes/#/leave")) {
            JSONObject cls = cls(r.id(0));
            Map<Integer, String> teachers = store.teachersOf(r.id(0));
            teachers.remove(r.uid);
            if (cls.getIntValue("owner_id") == r.uid && !teachers.isEmpty()) {
                cls.put("owner_id", teachers.keySet().iterator().next());
            }
            return data();
        }
        if (r.is("PUT", "classes/#/students/#/profile")) {
            Map<Integer, String> roster = store.enrolledIn(cls(r.id(0)).getIntValue("id"));
            if (!roster.containsKey(r.id(1))) {
                throw new ApiError(1004, "学生不在这个班级");
            }
            roster.put(r.id(1), r.need("nick_name"));
            return data();
        }
        if (r.is("GET", "classes/#/teachers")) {
            cls(r.id(0));
            JSONArray list = new JSONArray();
            for (Map.Entry<Integer, String> e : store.teachersOf(r.id(0)).entrySet()) {
                JSONObject view = views.parent(e.getKey(), null);
                view.remove("parent_role_name");
                view.put("title", e.getValue());
                list.add(view);
            }
            return data("teachers", list);
        }
        if (r.is("POST", "teacher/classes/#/teachers")) {
            cls(r.id(0));
            JSONObject teacher = store.userByMobile(r.need("mobile"), true);
            if (teacher.getString("name") == null || teacher.getString("name").isEmpty()) {
                teacher.put("name", r.need("name"));
            }
            if (store.teachersOf(r.id(0)).containsKey(teacher.getIntValue("id"))) {
                throw new ApiError(1006, "这位老师已经在班级里了");
            }
            store.addTeacher(r.id(0), teacher.getIntValue("id"), "");
            return data();
        }
        return null;
    }

    private JSONObject cls(int id) throws ApiError {
        return found(store.classes.get(id), "班级");
    }

    /**
     * A new student in the class with the parent of that mobile (made if new). A parent who has
     * other children gets a teacher-invite message on the new one, to keep it or merge it.
     */
    private JSONObject addStudent(JSONObject cls, Req r) throws ApiError {
        JSONObject parent = store.userByMobile(r.need("mobile"), true);
        int parentId = parent.getIntValue("id");
        boolean hadChildren = !store.childrenOf(parentId).isEmpty();
        JSONObject student = store.addStudent(parentId, r.need("name"), r.param("role_name"));
        student.put("gender", r.intParam("gender", 1));
        store.enroll(cls.getIntValue("id"), student.getIntValue("id"));
        if (hadChildren) {
            JSONObject message = new JSONObject();
            message.put("id", store.nextId());
            message.put("action", "net.ralvito.INVITED_BY_TEACHER");
            message.put("teacher_name", r.user.getString("name"));
            message.put("teacher_avatar", r.user.getString("avatar"));
            student.getJSONArray("messages").add(message);
        }
        return views.child(student, r.uid);
    }
}
