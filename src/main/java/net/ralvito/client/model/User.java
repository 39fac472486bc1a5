/*
 * Holds the signed-in user's JSON: profile fields, session token, children and teacher classes.
 * getCurrent loads it from user.json through ModelCache and falls back to an empty user. setJson,
 * setName, notifyChanged and reset save back to that same file. Listeners are told of changes only
 * through notifyChanged; setAvatar and setNameAndAvatar change the JSON without saving or
 * notifying.
 */
package net.ralvito.client.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import net.ralvito.client.network.ApiClient;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class User extends JsonModel {
    public boolean dirty;

    /**
     * Static and copy-on-write, so a listener can add or remove itself while notifyChanged is
     * iterating.
     */
    private static List<UserChangeListener> listeners = new CopyOnWriteArrayList<UserChangeListener>();

    public static User getCurrent() {
        // Goes through the cache map, so once user.json has been loaded or saved, repeated calls
        // return the same object.
        User user = ModelCache.getInstance().load(User.class, "user.json");

        if (user == null) {
            // The fallback is not stored anywhere, so edits to it are lost unless something saves
            // it.
            user = new User();
        }

        return user;
    }

    public static void addListener(UserChangeListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(UserChangeListener listener) {
        listeners.remove(listener);
    }

    public User() {
        super(new JSONObject());
    }

    public User(JSONObject json) {
        super(json);
    }

    // Replaces the stored child with the same id by the given one, keeping its position.
    public void replaceChild(Child student) {
        List<Child> students = getChildren();
        int index = -1;

        // Stops at the first child with a matching id; when none matches, the list is left
        // unchanged.
        for (Child child : students) {
            if (child.getId() == student.getId()) {
                index = students.indexOf(child);
                break;
            }
        }

        if (index != -1) {
            students.remove(index);
            insertIntoList("children", index, student);
        }
    }

    /**
     * Same id lookup as replaceChild but drops the entry without inserting anything; nothing is
     * saved or notified.
     */
    public void removeChildQuietly(Child student) {
        List<Child> students = getChildren();
        int index = -1;

        for (Child child : students) {
            if (child.getId() == student.getId()) {
                index = students.indexOf(child);
                break;
            }
        }

        if (index != -1) {
            students.remove(index);
        }
    }

    public boolean hasData() {
        // True when there is at least one child or at least one teacher class.
        return !ImageUtils.isEmptyList(getChildren()) || !ImageUtils.isEmptyList(getTeacherClasses());
    }

    public boolean hasName() {
        return !TextUtils.isEmpty(getName());
    }

    public boolean isLoggedIn() {
        // Requires both a verified mobile and a non-empty session token.
        return isMobileVerified() && !TextUtils.isEmpty(getSessionToken());
    }

    public boolean isMobileVerified() {
        // Only the value 1 counts as verified; fastjson's getIntValue reads a missing key as 0.
        return json.getIntValue("mobile_verified") == 1;
    }

    public void setJson(JSONObject json) {
        // The whole JSON is replaced and saved before the client's session token is updated, so
        // the file already holds the new data at that point.
        this.json = json;
        ModelCache.getInstance().save("user.json", this);
        ApiClient.updateSessionToken();
    }

    public String getSessionToken() {
        return json.getString("session_token");
    }

    public void setName(String name) {
        int userId = getId();

        // Does nothing when the user has no id, the name is empty, or the name is unchanged.
        // Otherwise the local copy is saved before the server request goes out.
        if (userId != 0 && !TextUtils.isEmpty(name) && !name.equals(getName())) {
            json.put("name", name);
            ModelCache.getInstance().save("user.json", this);
            // UserSaveCallback ignores the reply, so the local name stays changed whatever the
            // server answers.
            ApiRequest.updateUserName(userId, name, new UserSaveCallback(this));
        }
    }

    public String getName() {
        return getString("name");
    }

    public List<Child> getChildren() {
        return getList(Child.class, "children");
    }

    public List<TeacherClass> getAllClasses() {
        // Teacher classes come first, then each child's classes in child order. A class shared by
        // children appears once per child, each stamped with that child's id.
        List<TeacherClass> classes = new ArrayList<TeacherClass>();
        List<TeacherClass> teacherClasses = getTeacherClasses();

        if (teacherClasses != null) {
            classes.addAll(teacherClasses);
        }

        List<Child> students = getChildren();

        if (students != null) {
            for (Child student : students) {
                List<TeacherClass> studentClasses = student.getClasses();

                if (studentClasses != null) {
                    classes.addAll(studentClasses);
                }
            }
        }

        return classes;
    }

    public List<TeacherClass> getTeacherClasses() {
        return getList(TeacherClass.class, "teacher_classes");
    }

    public void setAvatar(String avatar) {
        // Changes memory only; notifyChanged is what saves the change and tells listeners.
        json.put("avatar", avatar);
    }

    public void notifyChanged() {
        // The file is saved before any listener runs.
        ModelCache.getInstance().save("user.json", this);

        for (UserChangeListener listener : listeners) {
            listener.onUserChanged();
        }
    }

    public void setNameAndAvatar(String name, String avatar) {
        json.put("avatar", avatar);
        json.put("name", name);
    }

    public Child getFirstChild() {
        return getFirstChild(Child.class, "children");
    }

    public Child findChild(int id) {
        // Linear search by id that returns null when there are no children or no match.
        List<Child> list = getChildren();

        if (list != null && !list.isEmpty()) {
            for (Child child : list) {
                if (child.getId() == id) {
                    return child;
                }
            }
        }

        return null;
    }

    public void reset() {
        // Saves an empty user to the file and the cache map. This object keeps its own JSON, so
        // the reset is seen only through getCurrent.
        ModelCache.getInstance().save("user.json", new User());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends JsonModel> List<T> getList(Class<T> classOfT, String key) {
        // Delegates unchanged to JsonModel.getList.
        return super.getList(classOfT, key);
    }
}
