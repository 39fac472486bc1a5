/*
 * Wraps a class JSON record as seen from one student, whose id is stored in the record itself.
 * asClassInfo builds a ClassInfo from the same JSON.
 */
package net.ralvito.client.model;

import com.alibaba.fastjson.JSONObject;

import net.ralvito.client.ticket.Ticket;

import java.util.List;

@Deprecated
public class TeacherClass extends JsonModel {
    public TeacherClass(JSONObject json) {
        super(json);
    }

    public String getName() {
        return getString("name");
    }

    public void setStudentId(int studentId) {
        putInt("student_id", studentId);
    }

    public ClassInfo asClassInfo() {
        return new ClassInfo(json);
    }

    public String getOwnerName() {
        JsonModel owner = getChildObject("owner");
        return owner == null ? null : owner.getString("name");
    }

    public int getStudentId() {
        return getInt("student_id");
    }

    public boolean isUnassigned() {
        // A student id of 0 means no student is attached to this class record.
        return getStudentId() == 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TeacherClass) {
            TeacherClass other = (TeacherClass)o;
            // Equal only when both the class id and the student id match, so the same class under
            // two children gives two distinct entries.
            return getStudentId() == other.getStudentId() && getId() == other.getId();
        }

        return false;
    }

    public List<Ticket> getTickets() {
        return getList(Ticket.class, "tickets");
    }

    @Override
    public int hashCode() {
        // Consistent with equals; for example, class 5 for student 2 hashes to 5 * 31 + 2 = 157.
        return getId() * 31 + getStudentId();
    }
}
