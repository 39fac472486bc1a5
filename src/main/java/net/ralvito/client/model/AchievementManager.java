/*
 * Singleton that keeps a student's achievements in two cache entries, one per student and one per
 * student and class, and sends new achievements to the server. A new achievement goes to index 0
 * of the cached list, and the cache is saved before any request is made, so readers see it at
 * once. Local photos are handed to ChainRunner with a callback object; otherwise the upload
 * request is sent directly. A retried failed achievement only has its flag cleared. Listeners held
 * through weak references are told about list changes, and id listeners receive an old and a new
 * id through notifyIdChanged.
 */
package net.ralvito.client.model;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ChainRunner;
import net.ralvito.client.network.ItemCallback;
import net.ralvito.client.util.DateFormatter;
import net.ralvito.client.util.ImageUtils;

public class AchievementManager {
    /**
     * Created on the first getInstance call.
     */
    private static AchievementManager instance;
    /**
     * Held strongly, so each listener stays registered until removeChangeListener is called.
     */
    private ArrayList<OnIdChangeListener> listeners = new ArrayList();
    /**
     * Weak references let these listeners be collected without being removed; dead ones are
     * pruned while notifying.
     */
    private ArrayList<WeakReference<OnAchievementsChangeListener>> weakListeners = new ArrayList<>();

    private AchievementManager() {
    }

    public static AchievementManager getInstance() {
        if (instance == null) {
            instance = new AchievementManager();
        }
        return instance;
    }

    /**
     * For example, child id 42 gives "achievements_42".
     */
    private String buildCacheKey(int childId) {
        return String.format("achievements_%d", childId);
    }

    /**
     * Returns the saved class cache, or else a new model that holds only a created_at stamp, so
     * callers can add to it and save it without null checks.
     */
    final JsonModel getClassCache(Child child, ClassInfo classInfo) {
        JsonModel cache = ModelCache.getInstance().load(classCacheKey(child, classInfo));
        return cache != null ? cache : new JsonModel();
    }

    /**
     * For example, child 42 in class 7 gives "achievements_42_cls7".
     */
    private String classCacheKey(Child child, ClassInfo classInfo) {
        return String.format("achievements_%d_cls%d", child.getId(), classInfo.getId());
    }

    /**
     * Uses an explicit Iterator so that references already cleared by the garbage collector can be
     * removed during the loop without a ConcurrentModificationException.
     */
    final void notifyListeners(Child child) {
        Iterator<WeakReference<OnAchievementsChangeListener>> it = this.weakListeners.iterator();
        while (it.hasNext()) {
            OnAchievementsChangeListener listener = it.next().get();
            if (listener == null) {
                it.remove();
            } else {
                listener.onAchievementsChanged(child);
            }
        }
    }

    void notifyIdChanged(int previousId, int currentId) {
        for (OnIdChangeListener listener : this.listeners) {
            listener.onIdChanged(previousId, currentId);
        }
    }

    /**
     * Returns null when the student's cached list is empty.
     */
    final List<Achievement> getLocalAchievements(Child child) {
        return filterLocal(getAchievements(child));
    }

    /**
     * Returns null when ImageUtils.isEmptyList reports the input empty. When items exist but none
     * is local, it returns an empty list instead.
     */
    List<Achievement> filterLocal(List<Achievement> items) {
        if (ImageUtils.isEmptyList(items)) {
            return null;
        }
        List<Achievement> localItems = new ArrayList<>();
        for (Achievement item : items) {
            if (item.isLocal()) {
                localItems.add(item);
            }
        }
        return localItems;
    }

    /**
     * Loads from ModelCache on every call and never returns null. A student with nothing saved
     * gets a new model that has only created_at.
     */
    final JsonModel getStudentCache(Child child) {
        JsonModel cache = ModelCache.getInstance().load(buildCacheKey(child.getId()));
        return cache != null ? cache : new JsonModel();
    }

    /**
     * Never null, because a missing "achievements" array becomes an empty list.
     */
    public List<Achievement> getAchievements(Child child) {
        return getStudentCache(child).getList(Achievement.class, "achievements");
    }

    public void addChangeListener(OnIdChangeListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Tags the achievement with the student id. A failed achievement only has its flag cleared.
     * Any other achievement is put at the head of the list, and both counters go up by one. The
     * cache is then saved, the photos are uploaded or the request is sent, and listeners are
     * notified, all before the server answers.
     */
    public void addAchievement(Child child, Achievement achievement) {
        JsonModel cache = getStudentCache(child);
        achievement.putInt("student_id", child.getId());
        if (achievement.isFailed()) {
            achievement.setFailed(false);
        } else {
            cache.getList(Achievement.class, "achievements").add(0, achievement);
            cache.incrementInt("achievement_count", 1);
            cache.incrementInt("today_achievement_count", 1);
        }
        cacheStudentAchievements(child, cache);
        if (achievement.hasLocalPhoto()) {
            // Local photos are run in sequence, with a callback that receives this manager, the
            // achievement, the child and the cache.
            ChainRunner.getInstance().runSequence(achievement.getPhotos(), new StudentAchievementPhotosCallback(this, achievement, child, cache));
        } else {
            uploadAchievement(child, achievement);
        }
        notifyListeners(child);
    }

    void uploadAchievement(Child child, Achievement achievement) {
        // The local temporary id is kept so the callback can tell listeners the old id along with
        // the real one the server assigns.
        int tmpId = achievement.getId();
        // Sends title and comment every time. Photos are sent as a JSON string only when the list
        // is not empty, and the icon only when it is non-null.
        ApiRequest request = new ApiRequest(String.format("students/%d/achievements", child.getId())).addParam("title", achievement.getTitle());
        if (!ImageUtils.isEmptyList(achievement.getPhotos())) {
            request.addParam("photos", JSON.toJSONString(achievement.getPhotos()));
        }
        request.addParam("comment", achievement.getComment());
        if (achievement.getIcon() != null) {
            request.addParam("icon", achievement.getIcon());
        }
        request.post(new AchievementTicketCallback(this, achievement, tmpId, child));
    }

    public void removeChangeListener(OnIdChangeListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Does not touch the cache here. The AchievementRemoveCallback receives the manager, the
     * child, the achievement and the caller's callback.
     */
    public void deleteAchievement(Child child, Achievement achievement, ApiCallback callback) {
        new ApiRequest(String.format("students/%d/achievements/%d", child.getId(), achievement.getId())).delete(new AchievementRemoveCallback(this, child, achievement, callback));
    }

    /**
     * Counters change only when the list actually held the achievement. The today counter drops
     * only if getCreatedAt falls on today, and getCreatedAt counts as now when no date is stored.
     */
    void removeAchievement(Child child, Achievement achievement) {
        JsonModel cache = getStudentCache(child);
        if (cache.getList(Achievement.class, "achievements").remove(achievement)) {
            cache.incrementInt("achievement_count", -1);
            if (DateFormatter.isToday(achievement.getCreatedAt())) {
                cache.incrementInt("today_achievement_count", -1);
            }
            cacheStudentAchievements(child, cache);
        }
    }

    /**
     * The cached list is reported first only when it is not empty. The GET result then reaches the
     * callback through AchievementLoadCallback.
     */
    public void fetchAchievements(Child child, ListResultCallback<Achievement> callback) {
        List<Achievement> localItems = getAchievements(child);
        if (!ImageUtils.isEmptyList(localItems) && callback != null) {
            callback.onResult(null, localItems);
        }
        new ApiRequest(String.format("students/%d/achievements", child.getId())).get(new AchievementLoadCallback(this, callback, child));
    }

    public void fetchClassAchievementCount(Child child, ClassInfo classInfo, ResultCallback<Integer> callback) {
        // For example, class 7 and child 42 give "teacher/classes/7/students/42/achievements".
        String url = String.format("teacher/classes/%d/students/%d/achievements", classInfo.getId(), child.getId());
        new ApiRequest(url).get(new AchievementListCallback(this, callback, child, classInfo));
    }

    /**
     * A missing "achievement_count" reads as 0, through getIntValue.
     */
    public int getAchievementCount(Child child) {
        JsonModel cache = getStudentCache(child);
        if (cache != null) {
            return cache.getInt("achievement_count");
        }
        return 0;
    }

    public int getTodayAchievementCount(Child child) {
        JsonModel cache = getStudentCache(child);
        if (cache != null) {
            return cache.getInt("today_achievement_count");
        }
        return 0;
    }

    /**
     * Saves under the per-student-per-class key, then calls onClassDetached.
     */
    void cacheClassAchievements(Child child, ClassInfo classInfo, JsonModel cache) {
        ModelCache.getInstance().save(classCacheKey(child, classInfo), cache);
        onClassDetached(child, classInfo);
    }

    private void onClassDetached(Child child, ClassInfo classInfo) {
    }

    void cacheStudentAchievements(Child child, JsonModel cache) {
        ModelCache.getInstance().save(buildCacheKey(child.getId()), cache);
    }

    public List<Achievement> getClassAchievements(Child child, ClassInfo classInfo) {
        return getClassCache(child, classInfo).getList(Achievement.class, "achievements");
    }

    /**
     * The same achievement object goes to the head of every child's class list. Each child's last
     * title is set, and its ClassRepository entry is replaced. After every class cache is saved,
     * photos are resolved once, and the upload callback receives all the children, studentIds and
     * the temporary id. The failed flag is read before the loop because the first pass clears it.
     */
    public void publishToStudents(Achievement achievement, List<Child> children, String studentIds, ClassInfo classInfo, boolean share) {
        achievement.putInt("class_id", classInfo.getId());
        int tmpId = achievement.getId();
        // A retry is already in every child's class cache, so none of them adds it again.
        boolean retry = achievement.isFailed();
        for (Child child : children) {
            JsonModel classCache = getClassCache(child, classInfo);
            if (retry) {
                achievement.setFailed(false);
            } else {
                List<Achievement> achievements = classCache.getList(Achievement.class, "achievements");
                child.setLastAchievementTitle(achievement.getTitle());
                achievements.add(0, achievement);
                ClassRepository.getInstance().replaceStudent(child, classInfo);
            }
            cacheClassAchievements(child, classInfo, classCache);
        }
        resolvePhotos(achievement, new AchievementUploadCallback(this, achievement, children, classInfo, share, studentIds, tmpId));
    }

    /**
     * With no local photos, the callback is invoked immediately on this thread with two nulls.
     * Otherwise ChainRunner runs the photo sequence with it.
     */
    private void resolvePhotos(Achievement achievement, ItemCallback callback) {
        if (!achievement.hasLocalPhoto()) {
            callback.onResult(null, null);
        } else {
            ChainRunner.getInstance().runSequence(achievement.getPhotos(), callback);
        }
    }

    /**
     * A linear search of the cached student list that returns the first match by id, or null.
     */
    public Achievement findAchievement(Child child, int id) {
        for (Achievement item : getStudentCache(child).getList(Achievement.class, "achievements")) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    public Achievement findClassAchievement(Child child, ClassInfo classInfo, int id) {
        for (Achievement item : getClassCache(child, classInfo).getList(Achievement.class, "achievements")) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * The single-child form of publishToStudents. The same class cache object is also handed to
     * AchievementPhotoUploadCallback.
     */
    public void publishToStudent(Achievement achievement, Child child, ClassInfo classInfo, boolean share) {
        achievement.putInt("class_id", classInfo.getId());
        JsonModel cache = getClassCache(child, classInfo);
        int tmpId = achievement.getId();
        if (achievement.isFailed()) {
            achievement.setFailed(false);
        } else {
            cache.getList(Achievement.class, "achievements").add(0, achievement);
            child.setLastAchievementTitle(achievement.getTitle());
            ClassRepository.getInstance().replaceStudent(child, classInfo);
        }
        cacheClassAchievements(child, classInfo, cache);
        resolvePhotos(achievement, new AchievementPhotoUploadCallback(this, achievement, child, classInfo, cache, share, tmpId));
    }
}
