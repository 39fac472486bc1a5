// Stand-in for the app's server: achievements (praise records) of a student, by parents at home
// and by teachers in class, with detail, feedback, likes and comments.
package net.ralvito.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AchievementApi extends Api {
    AchievementApi(Backend backend) {
        super(backend);
    }

    @Override
    JSONObject handle(Req r) throws ApiError {
        if (r.is("GET", "students/#/achievements")) {
            found(store.students.get(r.id(0)), "学生");
            List<JSONObject> list = store.achievementsOf(r.id(0), -1);
            int today = 0;
            for (JSONObject a : list) {
                if (a.getString("created_at").startsWith(LocalDate.now().toString())) {
                    today++;
                }
            }
            return data("achievements", views.achievements(list, r.uid), "achievement_count", list.size(),
                    "today_achievement_count", today);
        }
        if (r.is("POST", "students/#/achievements")) {
            found(store.students.get(r.id(0)), "学生");
            JSONObject a = create(r, r.id(0), 0);
            return data("id", a.getIntValue("id"), "achievement", views.achievement(a, r.uid));
        }
        if (r.is("GET", "students/#/achievements/#")) {
            return views.achievement(achievement(r), r.uid);
        }
        if (r.is("DELETE", "students/#/achievements/#")) {
            JSONObject a = achievement(r);
            store.achievements.remove(a.getIntValue("id"));
            Iterator<JSONObject> tickets = store.tickets.values().iterator();
            while (tickets.hasNext()) {
                if (tickets.next().getIntValue("achievement_id") == a.getIntValue("id")) {
                    tickets.remove();
                }
            }
            return data();
        }
        if (r.is("PUT", "students/#/achievements/#")) {
            JSONObject a = achievement(r);
            if (r.param("feedback") != null) {
                a.put("feedback", r.intParam("feedback", 0));
            }
            return data("achievement", views.achievement(a, r.uid));
        }
        if (r.is("POST", "students/#/achievements/#/like") || r.is("DELETE", "students/#/achievements/#/like")) {
            store.like(achievement(r), r.uid, r.method.equals("POST"));
            return data();
        }
        if (r.is("POST", "students/#/achievements/#/comments")) {
            return data("comment", store.addComment(achievement(r), r.user, r.need("content"), r.intParam("reply_to", 0)));
        }
        if (r.is("DELETE", "students/#/achievements/#/comments/#")) {
            store.deleteComment(achievement(r), r.id(2), r.uid);
            return data();
        }
        if (r.is("GET", "teacher/classes/#/students/#/achievements")) {
            found(store.classes.get(r.id(0)), "班级");
            List<JSONObject> list = store.achievementsOf(r.id(1), r.id(0));
            return data("achievements", views.achievements(list, r.uid), "achievement_count", list.size());
        }
        if (r.is("POST", "teacher/classes/#/achievements")) {
            return data("id", teacherCreate(r, found(store.classes.get(r.id(0)), "班级").getIntValue("id")));
        }
        return null;
    }

    /** The achievement of students/{id(0)}/achievements/{id(1)}. */
    private JSONObject achievement(Req r) throws ApiError {
        JSONObject a = store.achievements.get(r.id(1));
        if (a == null || a.getIntValue("student_id") != r.id(0)) {
            throw new ApiError(1004, "记录不存在");
        }
        return a;
    }

    private JSONObject create(Req r, int studentId, int classId) throws ApiError {
        if (r.param("title") == null && r.param("comment") == null) {
            r.need("title");
        }
        JSONObject a = store.addAchievement(studentId, r.uid, classId, r.param("title"), r.param("comment"));
        a.put("icon", r.param("icon"));
        a.put("photos", photos(r));
        return a;
    }

    /**
     * One achievement per student in student_ids ("all" or comma-joined ids); with share=1 also a
     * class ticket: "achievement" for one student, "achievement_prototype" for several. Returns the
     * first achievement's id.
     */
    private int teacherCreate(Req r, int classId) throws ApiError {
        String ids = r.need("student_ids");
        boolean all = ids.equals("all");
        List<JSONObject> students = new ArrayList<>();
        if (all) {
            students.addAll(store.studentsOf(classId));
        } else {
            for (String id : ids.split(",")) {
                JSONObject student = store.students.get(Integer.parseInt(id.trim()));
                if (student == null || !store.enrolledIn(classId).containsKey(student.getIntValue("id"))) {
                    throw new ApiError(1004, "学生不在这个班级");
                }
                students.add(student);
            }
        }
        if (students.isEmpty()) {
            throw new ApiError(1003, "请选择学生");
        }
        List<JSONObject> made = new ArrayList<>();
        for (JSONObject student : students) {
            made.add(create(r, student.getIntValue("id"), classId));
        }
        JSONObject first = made.get(0);
        if (r.intParam("share", 0) == 1) {
            JSONObject ticket = store.addTicket(classId, r.uid, first.getString("title"), first.getString("comment"));
            ticket.put("photos", first.getJSONArray("photos"));
            if (made.size() == 1 && !all) {
                ticket.put("target_type", "achievement");
                ticket.put("achievement_id", first.getIntValue("id"));
            } else {
                JSONObject proto = data("title", first.getString("title"), "comment", first.getString("comment"),
                        "icon", first.getString("icon"), "photos", first.getJSONArray("photos"), "to_all", all ? 1 : 0,
                        "class_id", classId, "issuer_id", r.uid, "issuer_name", r.user.getString("name"));
                JSONArray receivers = new JSONArray();
                for (JSONObject student : students) {
                    receivers.add(data("id", student.getIntValue("id"), "name", student.getString("name")));
                }
                proto.put("receivers", receivers);
                ticket.put("target_type", "achievement_prototype");
                ticket.put("achievement_prototype", proto);
            }
        }
        return first.getIntValue("id");
    }
}
