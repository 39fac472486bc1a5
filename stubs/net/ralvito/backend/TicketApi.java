// Stand-in for the app's server: tickets (class notices): list, publish, a student's done mark,
// likes and comments.
package net.ralvito.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class TicketApi extends Api {
    TicketApi(Backend backend) {
        super(backend);
    }

    @Override
    @SuppressWarnings("unchecked")
    JSONObject handle(Req r) throws ApiError {
        if (r.is("GET", "teacher/classes/#/tickets")) {
            return list(r, 0, r.id(0));
        }
        if (r.is("GET", "students/#/classes/#/tickets")) {
            found(store.students.get(r.id(0)), "学生");
            return list(r, r.id(0), r.id(1));
        }
        if (r.is("POST", "teacher/classes/#/tickets")) {
            found(store.classes.get(r.id(0)), "班级");
            String tid = r.param("tid");
            for (JSONObject old : store.ticketsOf(r.id(0))) {
                if (tid != null && tid.equals(old.getString("tid"))) {
                    return data("ticket", views.ticket(old, 0, r.uid));
                }
            }
            String content = r.param("content") == null ? "" : r.param("content");
            JSONArray photos = photos(r);
            if (content.trim().isEmpty() && photos.isEmpty()) {
                throw new ApiError(1003, "请输入通知内容");
            }
            JSONObject ticket = store.addTicket(r.id(0), r.uid, r.param("subject"), content);
            ticket.put("tid", tid);
            ticket.put("photos", photos);
            return data("ticket", views.ticket(ticket, 0, r.uid));
        }
        if (r.is("PUT", "students/#/classes/#/tickets/#")) {
            JSONObject ticket = ticket(r.id(1), r.id(2));
            int status = r.intParam("status", 0);
            if (status != 1 && status != 2) {
                throw new ApiError(1003, "缺少参数status");
            }
            ((Map<Integer, Integer>) ticket.get("_done")).put(r.id(0), status);
            return data("ticket", views.ticket(ticket, r.id(0), r.uid));
        }
        if (r.is("POST", "classes/#/tickets/#/like") || r.is("DELETE", "classes/#/tickets/#/like")) {
            JSONObject ticket = ticket(r.id(0), r.id(1));
            store.like(ticket, r.uid, r.method.equals("POST"));
            return data();
        }
        if (r.is("POST", "classes/#/tickets/#/comments")) {
            JSONObject ticket = ticket(r.id(0), r.id(1));
            return data("comment", store.addComment(ticket, r.user, r.need("content"), r.intParam("reply_to", 0)));
        }
        if (r.is("DELETE", "classes/#/tickets/#/comments/#")) {
            store.deleteComment(ticket(r.id(0), r.id(1)), r.id(2), r.uid);
            return data();
        }
        return null;
    }

    private JSONObject ticket(int classId, int ticketId) throws ApiError {
        JSONObject ticket = store.tickets.get(ticketId);
        if (ticket == null || ticket.getIntValue("class_id") != classId) {
            throw new ApiError(1004, "通知不存在");
        }
        return ticket;
    }

    /** Latest first, at most limit, those whose subject or content holds the subject param. */
    private JSONObject list(Req r, int studentId, int classId) throws ApiError {
        found(store.classes.get(classId), "班级");
        int limit = r.intParam("limit", 50);
        String keyword = r.param("subject");
        JSONArray list = new JSONArray();
        for (JSONObject ticket : store.ticketsOf(classId)) {
            if (list.size() < limit && (keyword == null || ticket.getString("subject").contains(keyword)
                    || ticket.getString("content").contains(keyword))) {
                list.add(views.ticket(ticket, studentId, r.uid));
            }
        }
        return data("tickets", list);
    }
}
