/*
 * Wraps one ticket's JSON fields in typed getters and setters and keeps a TeacherClass link
 * outside the JSON. A locally created ticket starts with status 1, the local flag and a random
 * tid. TicketManager and the callbacks then change its failed and local flags as it is submitted.
 * When target_type names an achievement or an achievement prototype, subject, content and photos
 * come from that embedded object rather than from the ticket's own fields. Comment and like paths
 * combine the class id with the ticket id.
 */
package net.ralvito.client.ticket;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.UUID;

import net.ralvito.client.comment.CommentTarget;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.Banner;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.Photo;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;

public class Ticket extends JsonModel implements CommentTarget {
    /**
     * Kept outside the JSON map; TicketManager.getTickets binds it again on each ticket it loads
     * from the cache.
     */
    private TeacherClass classInfo;

    public Ticket() {
        super();
    }

    public Ticket(String subject, String content, final List<Photo> photos) {
        super();

        putString("subject", subject);
        putString("content", content);
        // A null or empty list leaves the photos key unset.
        if (photos != null && !photos.isEmpty()) {
            putList("photos", photos);
        }
        // New tickets start in status 1, the same value markPending sends.
        putInt("status", 1);
        setLocal(true);
        // A random UUID gives each locally created ticket its own tid.
        setTid(generateTid());
    }


    public Ticket(JSONObject json) {
        super(json);
    }

    public static String generateTid() {
        return UUID.randomUUID().toString();
    }

    public boolean hasClassInfo() {
        // A bound class whose student id is 0 counts as having no class info.
        return classInfo != null && classInfo.getStudentId() != 0;
    }

    public boolean isReadOnly() {
        return false;
    }

    public void setTid(String tid) {
        putString("tid", tid);
    }

    public boolean isFailed() {
        return getBoolean("failed");
    }

    public void setFailed(boolean failed) {
        putBoolean("failed", failed);
    }

    /**
     * Called after a successful submit so the ticket counts as neither local nor failed.
     */
    public void resetState() {
        setFailed(false);
        setLocal(false);
    }

    /**
     * Returns true as soon as any photo reports isLocal. A null or empty list gives false.
     */
    public boolean hasLocalPhoto() {
        List<Photo> list = getPhotos();
        if (list != null && !list.isEmpty()) {
            boolean ret = false;
            for (Photo photo : list) {
                if (photo.isLocal()) {
                    ret = true;
                    break;
                }
            }
            return ret;
        } else {
            return false;
        }
    }

    public boolean isDone() {
        // Status 2 is the done state, the value that setStatus counts in done_count and that
        // markDone sends.
        return getStatus() == 2;
    }

    public boolean isLiked() {
        return getBoolean("liked");
    }

    public String getTid() {
        return getString("tid");
    }

    public void addLikedUser() {
        JsonModel likedUser = new JsonModel();
        likedUser.putString("name", User.getCurrent().getName());
        likedUser.putInt("id", User.getCurrent().getId());
        // The entry holds only the current user's name and id; removeLikedUser matches on that id.
        getChildList("liked_users").add(likedUser);
    }

    public void removeLikedUser() {
        int userId = User.getCurrent().getId();
        List<JsonModel> list = getChildList("liked_users");
        for (JsonModel likedUser : list) {
            // Only the first matching entry is removed, and the loop stops right after the removal
            // so it never keeps iterating over a changed list.
            if (likedUser.getId() == userId) {
                list.remove(likedUser);
                break;
            }
        }
    }

    public int getDoneCount() {
        return getInt("done_count");
    }

    public void setLocal(boolean local) {
        putBoolean("local", local);
    }

    public boolean isLocal() {
        return getBoolean("local");
    }

    public String getStudentName() {
        return getString("student_name");
    }

    public String getPublisherName() {
        return getPublisher() == null ? "" : getPublisher().getName();
    }

    public User getPublisher() {
        return getChild(User.class, "publisher");
    }

    public int getStatus() {
        return json.getIntValue("status");
    }

    public List<Photo> getPhotos() {
        return getList(Photo.class, "photos");
    }

    /**
     * Example: target_type "achievement" takes photos from the achievement child.
     * "achievement_prototype" also passes isAchievement, and getAchievement then returns the
     * prototype child. Any other type uses the ticket's own photos.
     */
    public List<Photo> getPhotoList() {
        return isAchievement() ?
                getAchievement().getPhotos() :
                isAchievementPrototype() ?
                        getAchievementPrototype().getPhotos() :
                        getList(Photo.class, "photos");
    }

    public boolean isAchievement() {
        String type = getTargetType();
        // Both achievement types count here, so any ticket that passes isAchievementPrototype also
        // passes isAchievement.
        return "achievement".equals(type) || "achievement_prototype".equals(type);
    }

    public boolean isAchievementPrototype() {
        return "achievement_prototype".equals(getTargetType());
    }

    public String getContent() {
        // A missing achievement child falls through to the prototype branch, and then to the raw
        // content if the prototype is missing too.
        return isAchievement() && getAchievement() != null ?
                getAchievement().getDescription() :
                isAchievementPrototype() && getAchievementPrototype() != null ?
                        getAchievementPrototype().getDescription() : json.getString("content");
    }

    public String getDescription() {
        return getContent();
    }

    public int getClassId() {
        // A class_id of 0 in the JSON falls back to the bound class's id, or to 0 when no class is
        // bound.
        int classId = getInt("class_id");
        if (classId == 0) {
            classId = classInfo != null ? classInfo.getId() : 0;
        }
        return classId;
    }

    /**
     * Always the ticket's own content and never an achievement description; TicketManager.submit
     * posts this value.
     */
    public String getRawContent() {
        return json.getString("content");
    }

    public String getSubject() {
        return isAchievement() ? getAchievement().getTitle() : json.getString("subject");
    }

    public String getTargetType() {
        return getString("target_type");
    }

    /**
     * For achievement_prototype this returns the same child as getAchievementPrototype.
     */
    public Achievement getAchievement() {
        return "achievement".equals(getTargetType()) ?
                getChild(Achievement.class, "achievement") :
                isAchievementPrototype() ?
                        getChild(Achievement.class, "achievement_prototype") :
                        null;
    }

    public Achievement getAchievementPrototype() {
        return getChild(Achievement.class, "achievement_prototype");
    }

    public Banner getArticle() {
        return getChild(Banner.class, "article");
    }

    public void setPublisher(User publisher) {
        putObject("publisher", publisher);
    }

    /**
     * Example: going from 1 to 2 adds one to done_count, and going from 2 to 1 subtracts one.
     * Going from 1 to 1 changes nothing, so repeated calls cannot drift the count, and
     * StatusCallback can restore the old status safely.
     */
    public void setStatus(int status) {
        int currentStatus = getStatus();
        if (currentStatus != status) {
            json.put("status", status);
            if (status == 2) {
                putInt("done_count", getInt("done_count") + 1);
            } else if (currentStatus == 2) {
                putInt("done_count", getInt("done_count") - 1);
            }
        }
    }

    public String getPublisherAvatar() {
        return getPublisher().getString("avatar");
    }

    public String getCommentsPath() {
        // Each path uses getClassId, so it falls back to the bound class when the JSON has no
        // class_id.
        return String.format("classes/%d/tickets/%d/comments", getClassId(), getId());
    }

    public String getLikePath() {
        return String.format("/classes/%d/tickets/%d/like", getClassId(), getId());
    }

    public String commentPath(int commentId) {
        return String.format("classes/%d/tickets/%d/comments/%d", getClassId(), getId(), commentId);
    }

    public void setLiked(boolean liked) {
        if (isLiked() != liked) {
            json.put("liked", liked);
        }
    }

    public void setClassInfo(TeacherClass classInfo) {
        this.classInfo = classInfo;
    }

    public TeacherClass getClassInfo() {
        return classInfo;
    }
}
