/*
 * Singleton that loads a class's teacher list from the server, keeps it in memory, saves it to the
 * model cache under "teachers:<classId>" and notifies registered listeners. addTeacher posts a new
 * teacher, starts a reload of the whole list whether or not the post succeeded, and forwards the
 * post's result to the caller's callback. getTeachers serves the saved copy.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TeacherManager {
    private static TeacherManager instance;
    /**
     * Filled only by loadTeachers. getTeachers reads the cache, not this map.
     */
    protected HashMap<Integer, List<JsonModel>> teachersByClass = new HashMap();
    private List<TeacherListener> listeners = new ArrayList();

    private TeacherManager() {
    }

    /**
     * For example, class 7 gives "teachers:7".
     */
    protected String cacheKey(int classId) {
        return "teachers:" + classId;
    }

    public static TeacherManager getInstance() {
        if (instance == null) {
            instance = new TeacherManager();
        }
        return instance;
    }

    public void addListener(TeacherListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Reads the "teacher" key that cacheTeachers writes, not the "teachers" key of the server
     * response. Returns a new empty list when nothing is saved.
     */
    public List<JsonModel> getTeachers(int classId) {
        JsonModel cache = ModelCache.getInstance().load(cacheKey(classId));
        return cache != null ? cache.getList(JsonModel.class, "teacher") : new ArrayList();
    }

    public void cacheTeachers(int classId, List<JsonModel> teachers) {
        JsonModel cache = new JsonModel();
        cache.putList("teacher", teachers);
        ModelCache.getInstance().save(cacheKey(classId), cache);
    }

    public void addTeacher(String name, String mobile, final int classId, final ApiCallback callback) {
        new ApiRequest(String.format("teacher/classes/%d/teachers", classId)).addParam("name", name).addParam("mobile", mobile).post(new ApiCallback() {
            public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
                TeacherManager.this.loadTeachers(classId);
                if (callback != null) {
                    callback.onResponse(request, exception, response);
                }
            }
        });
    }

    /**
     * Uses the "classes/<id>/teachers" path. On failure nothing is stored and no listener hears
     * about it.
     */
    public void loadTeachers(final int classId) {
        new ApiRequest(String.format("classes/%d/teachers", classId)).get(new ApiCallback() {
            public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
                if (exception == null) {
                    List<JsonModel> teachers = response.getList(JsonModel.class, "teachers");
                    TeacherManager.this.teachersByClass.put(classId, teachers);
                    TeacherManager.this.cacheTeachers(classId, teachers);
                    TeacherManager.this.notifyTeachersChanged(classId);
                }
            }
        });
    }

    public void removeListener(TeacherListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Iterates the list directly, so listeners must not add or remove listeners while being
     * called.
     */
    final void notifyTeachersChanged(int classId) {
        for (TeacherListener listener : this.listeners) {
            listener.onTeachersChanged(classId);
        }
    }
}
