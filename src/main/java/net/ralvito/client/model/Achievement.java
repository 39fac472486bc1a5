/*
 * Wraps one achievement record as a Ticket backed by JSON fields, so it can be used wherever a
 * Ticket is expected. The JSON constructor wraps server data; the other constructors build a local
 * record stamped with the current time. Ticket getters map onto achievement fields: the subject is
 * the title and the content is the comment. The comment and like paths are built from student_id
 * and the ticket id.
 */
package net.ralvito.client.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.List;

import net.ralvito.client.ticket.Ticket;

public class Achievement extends Ticket {
    public Achievement(JSONObject json) {
        super(json);
    }

    public Achievement(String title) {
        this(title, null, null, null);
    }

    public Achievement(String title, String comment, String iconPath, List<Photo> photos) {
        putString("title", title);
        putDate("created_at", new Date());

        // A null or empty photo list leaves "photos" unset rather than storing an empty list.
        if (photos != null && !photos.isEmpty()) {
            putList("photos", photos);
        }

        setIcon(iconPath);
        setComment(comment);
        setLocal(true);
    }

    @Override
    public Achievement getAchievement() {
        return this;
    }

    @Override
    public String getSubject() {
        return getString("title");
    }

    public String getIcon() {
        return getString("icon");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getComment() {
        return getString("comment");
    }

    @Override
    public List<Photo> getPhotoList() {
        return getList(Photo.class, "photos");
    }

    public String getIssuerName() {
        String issuerName = getString("issuer_name");
        // An empty or missing issuer name or role falls back to the same fixed string.
        if (TextUtils.isEmpty(issuerName)) {
            return "我";
        }
        return issuerName;
    }

    public String getIssuerRole() {
        String issuerRole = getString("issuer_role");
        if (TextUtils.isEmpty(issuerRole)) {
            return "我";
        }
        return issuerRole;
    }

    @Override
    public String getPublisherName() {
        // A positive class id picks the issuer's name; zero or negative picks the issuer's role,
        // each with the same fallback.
        if (getClassId() > 0) {
            return getIssuerName();
        } else {
            return getIssuerRole();
        }
    }

    @Override
    public String getPublisherAvatar() {
        return getString("issuer_avatar");
    }

    @Override
    public boolean isReadOnly() {
        int issuerId = getInt("issuer_id");
        return issuerId == User.getCurrent().getId() || issuerId == 0;
    }

    @Override
    public String getRawContent() {
        return getString("comment");
    }

    @Override
    public String getContent() {
        return getRawContent();
    }

    @Override
    public boolean isAchievement() {
        return true;
    }

    @Override
    public String getCommentsPath() {
        // Example: student_id 7 and id 42 give "students/7/achievements/42/comments";
        // commentPath(5) appends "/5", and getLikePath ends in "/like" instead.
        return String.format("students/%d/achievements/%d/comments", getInt("student_id"), getId());
    }

    @Override
    public String getLikePath() {
        return String.format("students/%d/achievements/%d/like", getInt("student_id"), getId());
    }

    @Override
    public String commentPath(int commentId) {
        return String.format("students/%d/achievements/%d/comments/%d", getInt("student_id"), getId(), commentId);
    }

    public void setIcon(String icon) {
        putString("icon", icon);
    }

    public void setComment(String comment) {
        putString("comment", comment);
    }
}
