// Stand-in for the app's server: its in-memory data, the lookups the calls share and the helpers
// tests and the start command use to seed it. Records are JSONObjects; keys starting with '_' are
// kept out of replies.
package net.ralvito.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

    /** https://127.0.0.1:port, the base of file URLs. */
    public final String base;
    private int lastId;
    String lastSmsCode;

    public final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    /** session token -> user id */
    public final Map<String, Integer> sessions = new HashMap<>();
    /** transaction_id -> {mobile, code} */
    public final Map<String, String[]> smsCodes = new HashMap<>();
    public final Map<Integer, JSONObject> students = new LinkedHashMap<>();
    /** student id -> (user id -> parent_role_name) */
    public final Map<Integer, Map<Integer, String>> parents = new HashMap<>();
    public final Map<Integer, JSONObject> classes = new LinkedHashMap<>();
    /** class id -> (user id -> teacher title) */
    public final Map<Integer, Map<Integer, String>> teachers = new HashMap<>();
    /** class id -> (student id -> class nick name, or "") */
    public final Map<Integer, Map<Integer, String>> enrolled = new HashMap<>();
    public final Map<Integer, JSONObject> tickets = new LinkedHashMap<>();
    public final Map<Integer, JSONObject> achievements = new LinkedHashMap<>();
    /** templates, each with _owner "s<studentId>" or "c<classId>" */
    public final Map<Integer, JSONObject> templates = new LinkedHashMap<>();
    /** url -> parsed article {title, url, cover_url} */
    public final Map<String, JSONObject> articles = new HashMap<>();
    public final List<String> icons = new ArrayList<>();
    public final Set<String> uploadTokens = new HashSet<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();

    Store(String base) {
        this.base = base;
    }

    public synchronized int nextId() {
        return ++lastId;
    }

    /** The last code the SMS code request "sent". */
    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    static String now() {
        return OffsetDateTime.now().format(TIME);
    }

    // ---- seeding (tests, start command) ----

    /** A signed-up user (mobile verified). */
    public synchronized JSONObject addUser(String mobile, String name) {
        JSONObject user = userByMobile(mobile, true);
        user.put("mobile_verified", 1);
        user.put("name", name);
        return user;
    }

    /** Opens a session for the user and returns its token. */
    public synchronized String newSession(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public synchronized JSONObject addStudent(int parentId, String name, String roleName) {
        JSONObject student = new JSONObject();
        student.put("id", nextId());
        student.put("name", name);
        student.put("name_pinyin", pinyin(name));
        student.put("gender", 1);
        student.put("messages", new JSONArray());
        students.put(student.getIntValue("id"), student);
        if (parentId != 0) {
            parentsOf(student.getIntValue("id")).put(parentId, roleName);
        }
        return student;
    }

    /** The name in pinyin letters, as the roster's A–Z sections read it. */
    static String pinyin(String name) {
        StringBuilder out = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c);
            out.append(readings == null ? String.valueOf(c) : readings[0].replaceAll("[0-9]", ""));
        }
        return out.toString();
    }

    /** A class owned (and taught) by the user, with a fresh 6-digit code. */
    public synchronized JSONObject addClass(int ownerId, String name) {
        JSONObject cls = new JSONObject();
        cls.put("id", nextId());
        cls.put("name", name);
        String code;
        do {
            code = String.valueOf(100000 + (int) (Math.random() * 900000));
        } while (classByCode(code) != null);
        cls.put("code", code);
        cls.put("owner_id", ownerId);
        classes.put(cls.getIntValue("id"), cls);
        addTeacher(cls.getIntValue("id"), ownerId, "班主任");
        return cls;
    }

    public synchronized void addTeacher(int classId, int userId, String title) {
        teachersOf(classId).put(userId, title == null ? "" : title);
    }

    public synchronized void enroll(int classId, int studentId) {
        Map<Integer, String> roster = enrolledIn(classId);
        if (!roster.containsKey(studentId)) {
            roster.put(studentId, "");
        }
    }

    public synchronized JSONObject addTicket(int classId, int publisherId, String subject, String content) {
        JSONObject ticket = newItem();
        ticket.put("class_id", classId);
        ticket.put("subject", subject == null ? "" : subject);
        ticket.put("content", content == null ? "" : content);
        ticket.put("publisher_id", publisherId);
        ticket.put("photos", new JSONArray());
        ticket.put("target_type", "ticket");
        ticket.put("_done", new HashMap<Integer, Integer>());
        tickets.put(ticket.getIntValue("id"), ticket);
        return ticket;
    }

    /** classId 0 = recorded by a parent at home. */
    public synchronized JSONObject addAchievement(int studentId, int issuerId, int classId, String title, String comment) {
        JSONObject a = newItem();
        a.put("student_id", studentId);
        a.put("issuer_id", issuerId);
        a.put("class_id", classId);
        a.put("title", title == null ? "" : title);
        a.put("comment", comment == null ? "" : comment);
        a.put("photos", new JSONArray());
        a.put("feedback", 0);
        achievements.put(a.getIntValue("id"), a);
        return a;
    }

    private JSONObject newItem() {
        JSONObject item = new JSONObject();
        item.put("id", nextId());
        item.put("created_at", now());
        item.put("_likes", new ArrayList<Integer>());
        item.put("_comments", new ArrayList<JSONObject>());
        return item;
    }

    // ---- lookups ----

    JSONObject userByToken(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    /** Finds the user with this mobile; with create, makes an unverified one without a name. */
    JSONObject userByMobile(String mobile, boolean create) {
        for (JSONObject user : users.values()) {
            if (mobile.equals(user.getString("mobile"))) {
                return user;
            }
        }
        if (!create) {
            return null;
        }
        JSONObject user = new JSONObject();
        user.put("id", nextId());
        user.put("mobile", mobile);
        user.put("name", "");
        user.put("mobile_verified", 0);
        users.put(user.getIntValue("id"), user);
        return user;
    }

    JSONObject classByCode(String code) {
        for (JSONObject cls : classes.values()) {
            if (cls.getString("code").equals(code)) {
                return cls;
            }
        }
        return null;
    }

    Map<Integer, String> parentsOf(int studentId) {
        Map<Integer, String> map = parents.get(studentId);
        if (map == null) {
            map = new LinkedHashMap<>();
            parents.put(studentId, map);
        }
        return map;
    }

    Map<Integer, String> teachersOf(int classId) {
        Map<Integer, String> map = teachers.get(classId);
        if (map == null) {
            map = new LinkedHashMap<>();
            teachers.put(classId, map);
        }
        return map;
    }

    Map<Integer, String> enrolledIn(int classId) {
        Map<Integer, String> map = enrolled.get(classId);
        if (map == null) {
            map = new LinkedHashMap<>();
            enrolled.put(classId, map);
        }
        return map;
    }

    List<JSONObject> childrenOf(int userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject student : students.values()) {
            if (parentsOf(student.getIntValue("id")).containsKey(userId)) {
                list.add(student);
            }
        }
        return list;
    }

    List<JSONObject> classesOfTeacher(int userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject cls : classes.values()) {
            if (teachersOf(cls.getIntValue("id")).containsKey(userId)) {
                list.add(cls);
            }
        }
        return list;
    }

    List<JSONObject> classesOfStudent(int studentId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject cls : classes.values()) {
            if (enrolledIn(cls.getIntValue("id")).containsKey(studentId)) {
                list.add(cls);
            }
        }
        return list;
    }

    List<JSONObject> studentsOf(int classId) {
        List<JSONObject> list = new ArrayList<>();
        for (Integer id : enrolledIn(classId).keySet()) {
            if (students.containsKey(id)) {
                list.add(students.get(id));
            }
        }
        return list;
    }

    /** The class's tickets, latest first. */
    List<JSONObject> ticketsOf(int classId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject ticket : tickets.values()) {
            if (ticket.getIntValue("class_id") == classId) {
                list.add(0, ticket);
            }
        }
        return list;
    }

    /** The student's achievements, latest first; classId -1 = all of them. */
    List<JSONObject> achievementsOf(int studentId, int classId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : achievements.values()) {
            if (a.getIntValue("student_id") == studentId && (classId < 0 || a.getIntValue("class_id") == classId)) {
                list.add(0, a);
            }
        }
        return list;
    }

    /** Removes the student with its links and achievements. */
    void deleteStudent(int studentId) {
        students.remove(studentId);
        parents.remove(studentId);
        for (Map<Integer, String> roster : enrolled.values()) {
            roster.remove(studentId);
        }
        for (JSONObject a : achievementsOf(studentId, -1)) {
            achievements.remove(a.getIntValue("id"));
        }
    }

    // ---- likes and comments, shared by tickets and achievements ----

    @SuppressWarnings("unchecked")
    static List<Integer> likes(JSONObject item) {
        return (List<Integer>) item.get("_likes");
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> comments(JSONObject item) {
        return (List<JSONObject>) item.get("_comments");
    }

    void like(JSONObject item, int userId, boolean on) {
        likes(item).remove(Integer.valueOf(userId));
        if (on) {
            likes(item).add(userId);
        }
    }

    JSONObject addComment(JSONObject item, JSONObject user, String content, int replyTo) {
        JSONObject comment = new JSONObject();
        comment.put("id", nextId());
        comment.put("creator_id", user.getIntValue("id"));
        comment.put("issuer_name", user.getString("name"));
        comment.put("content", content);
        comment.put("created_at", now());
        for (JSONObject other : comments(item)) {
            if (other.getIntValue("id") == replyTo) {
                comment.put("reply_to", replyTo);
                comment.put("reply_to_name", other.getString("issuer_name"));
            }
        }
        comments(item).add(comment);
        return comment;
    }

    void deleteComment(JSONObject item, int commentId, int userId) throws Api.ApiError {
        for (JSONObject comment : comments(item)) {
            if (comment.getIntValue("id") == commentId) {
                if (comment.getIntValue("creator_id") != userId) {
                    throw new Api.ApiError(1005, "只能删除自己的评论");
                }
                comments(item).remove(comment);
                return;
            }
        }
        throw new Api.ApiError(1004, "评论不存在");
    }
}
