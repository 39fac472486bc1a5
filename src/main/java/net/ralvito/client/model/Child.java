/*
 * Wraps a child's JSON record, reading and writing name, avatar, gender, parent role, class list
 * and achievement fields by key. The display totals come from AchievementManager's singleton
 * instead of the stored achievement_count, while setLastAchievementTitle raises that stored count.
 * getClasses stamps this child's id on each class it returns, and findClass searches through that
 * result.
 */
package net.ralvito.client.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Child extends JsonModel {
    public Child(JSONObject json) {
        super(json);
    }

    public String getAvatar() {
        return getString("avatar");
    }

    /**
     * Linear search by class id that returns null when there are no classes or no match. The
     * result comes from getClasses, so it carries this child's id.
     */
    public TeacherClass findClass(int id) {
        List<TeacherClass> classes = getClasses();

        if (classes != null && !classes.isEmpty()) {
            for (TeacherClass clazz : classes) {
                if (clazz.getId() == id) {
                    return clazz;
                }
            }
        }

        return null;
    }

    public void setLastAchievementTitle(String title) {
        // Each call adds one to achievement_count, so two calls for one achievement count it
        // twice.
        incrementInt("achievement_count", 1);
        putString("last_achievement_title", title);
    }

    public void setClasses(List<TeacherClass> classes) {
        putList("classes", classes);
    }

    public void addClass(TeacherClass teacherClass) {
        appendChild("classes", teacherClass);
    }

    public String getName() {
        return getString("name");
    }

    public void setAvatar(String avatar) {
        putString("avatar", avatar);
    }

    public String getNamePinyin() {
        return getString("name_pinyin");
    }

    /**
     * Unlike getAchievementCount, this asks the achievement manager and does not read this
     * record's stored field.
     */
    public int getTotalCount() {
        return AchievementManager.getInstance().getAchievementCount(this);
    }

    public int getTodayCount() {
        return AchievementManager.getInstance().getTodayAchievementCount(this);
    }

    public int getAchievementCount() {
        return getInt("achievement_count");
    }

    public String getLastAchievementTitle() {
        return getString("last_achievement_title");
    }

    public List<TeacherClass> getClasses() {
        List<TeacherClass> classes = getList(TeacherClass.class, "classes");

        if (classes != null) {
            for (TeacherClass clazz : classes) {
                // Stamping the child's id means one class shared by two children gives two unequal
                // TeacherClass objects, since equality includes the student id.
                clazz.setStudentId(getId());
            }
        }

        return classes;
    }

    public String getParentRoleName() {
        return getString("parent_role_name");
    }

    public String getGender() {
        // A gender value of 1 gives the first label; any other value gives the second.
        return getInt("gender") == 1 ? "男" : "女";
    }
}
