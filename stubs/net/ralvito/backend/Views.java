// Stand-in for the app's server: the JSON the app reads for each record, as seen by one user
// (field names as the app's models read them).
package net.ralvito.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

class Views {
    private final Store store;

    Views(Store store) {
        this.store = store;
    }

    /** The record's public keys. */
    static JSONObject pub(JSONObject record) {
        JSONObject view = new JSONObject();
        for (Map.Entry<String, Object> e : record.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                view.put(e.getKey(), e.getValue());
            }
        }
        return view;
    }

    /** The whole user, as loginSms answers (and currentUser). */
    JSONObject user(JSONObject user, String token) {
        JSONObject view = pub(user);
        view.put("session_token", token);
        int uid = user.getIntValue("id");
        view.put("children", children(store.childrenOf(uid), uid));
        JSONArray classes = new JSONArray();
        for (JSONObject cls : store.classesOfTeacher(uid)) {
            classes.add(teacherClass(cls, 0, uid));
        }
        view.put("teacher_classes", classes);
        return view;
    }

    /** id, name, avatar of a user (publisher, owner, liked user). */
    JSONObject person(int userId) {
        JSONObject user = store.users.get(userId);
        JSONObject view = new JSONObject();
        view.put("id", userId);
        if (user != null) {
            view.put("name", user.getString("name"));
            view.put("avatar", user.getString("avatar"));
        }
        return view;
    }

    JSONArray children(List<JSONObject> students, int viewerId) {
        JSONArray list = new JSONArray();
        for (JSONObject student : students) {
            list.add(child(student, viewerId));
        }
        return list;
    }

    JSONObject child(JSONObject student, int viewerId) {
        int sid = student.getIntValue("id");
        JSONObject view = pub(student);
        view.put("parent_role_name", store.parentsOf(sid).get(viewerId));
        JSONArray classes = new JSONArray();
        for (JSONObject cls : store.classesOfStudent(sid)) {
            classes.add(teacherClass(cls, sid, viewerId));
        }
        view.put("classes", classes);
        List<JSONObject> achievements = store.achievementsOf(sid, -1);
        view.put("achievement_count", achievements.size());
        JSONObject last;
        if (achievements.isEmpty()) {
            last = Api.data("issuer_name", "", "title", "", "comment", "");
        } else {
            last = achievement(achievements.get(0), viewerId);
            view.put("last_achievement_title", last.getString("title"));
        }
        view.put("last_achievement", last);
        return view;
    }

    /** A class as the teacher (studentId 0) or a student's parent sees it, with its latest tickets. */
    JSONObject teacherClass(JSONObject cls, int studentId, int viewerId) {
        int cid = cls.getIntValue("id");
        JSONObject view = pub(cls);
        view.remove("owner_id");
        view.put("owner", person(cls.getIntValue("owner_id")));
        view.put("student_id", studentId);
        if (studentId != 0) {
            view.put("class_nick_name", store.enrolledIn(cid).get(studentId));
        }
        JSONArray tickets = new JSONArray();
        for (JSONObject ticket : store.ticketsOf(cid)) {
            if (tickets.size() < 3) {
                tickets.add(ticket(ticket, studentId, viewerId));
            }
        }
        view.put("tickets", tickets);
        return view;
    }

    @SuppressWarnings("unchecked")
    JSONObject ticket(JSONObject ticket, int studentId, int viewerId) {
        JSONObject view = pub(ticket);
        view.remove("publisher_id");
        view.remove("achievement_id");
        view.put("publisher", person(ticket.getIntValue("publisher_id")));
        Map<Integer, Integer> done = (Map<Integer, Integer>) ticket.get("_done");
        Integer status = studentId == 0 ? null : done.get(studentId);
        view.put("status", status == null ? 1 : status);
        int doneCount = 0;
        for (Integer s : done.values()) {
            if (s == 2) {
                doneCount++;
            }
        }
        view.put("done_count", doneCount);
        JSONObject a = store.achievements.get(ticket.getIntValue("achievement_id"));
        if (a != null) {
            view.put("achievement", achievement(a, viewerId));
            view.put("student_name", view.getJSONObject("achievement").getString("student_name"));
        }
        social(view, ticket, viewerId);
        return view;
    }

    JSONObject achievement(JSONObject a, int viewerId) {
        JSONObject view = pub(a);
        int sid = a.getIntValue("student_id");
        int issuer = a.getIntValue("issuer_id");
        JSONObject student = store.students.get(sid);
        view.put("student_name", student == null ? "" : student.getString("name"));
        JSONObject person = person(issuer);
        view.put("issuer_name", person.getString("name"));
        view.put("issuer_avatar", person.getString("avatar"));
        int cid = a.getIntValue("class_id");
        view.put("issuer_role", cid == 0 ? store.parentsOf(sid).get(issuer) : store.teachersOf(cid).get(issuer));
        social(view, a, viewerId);
        return view;
    }

    /** liked, liked_users and comments of a ticket or achievement. */
    private void social(JSONObject view, JSONObject item, int viewerId) {
        List<Integer> likes = Store.likes(item);
        view.put("liked", likes.contains(viewerId));
        JSONArray liked = new JSONArray();
        for (Integer id : likes) {
            JSONObject p = person(id);
            p.remove("avatar");
            liked.add(p);
        }
        view.put("liked_users", liked);
        view.put("comments", new JSONArray(new java.util.ArrayList<Object>(Store.comments(item))));
    }

    JSONArray achievements(List<JSONObject> list, int viewerId) {
        JSONArray array = new JSONArray();
        for (JSONObject a : list) {
            array.add(achievement(a, viewerId));
        }
        return array;
    }

    /** A parent of a student (students/{id}/parents, the duplicate-name check). */
    JSONObject parent(int userId, String roleName) {
        JSONObject user = store.users.get(userId);
        JSONObject view = person(userId);
        view.put("mobile", user == null ? null : user.getString("mobile"));
        view.put("parent_role_name", roleName);
        return view;
    }

    JSONArray parents(int studentId) {
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> e : store.parentsOf(studentId).entrySet()) {
            list.add(parent(e.getKey(), e.getValue()));
        }
        return list;
    }
}
