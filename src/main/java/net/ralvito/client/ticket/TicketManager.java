/*
 * Keeps each class's ticket list in memory, loads it from ModelCache on first use and saves it
 * back after changes. addTicket either posts a ticket directly or first runs its local photos
 * through the ChainRunner chain, after which SyncCallback submits it. SubmitCallback and
 * StatusCallback update the ticket and the saved list when the server answers. Status changes are
 * applied locally first and rolled back by StatusCallback on error. A single listener field
 * receives change notices through notifyChanged.
 */
package net.ralvito.client.ticket;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.ModelCache;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ChainRunner;

public class TicketManager {
    /**
     * Created lazily by getInstance.
     */
    private static TicketManager instance;

    /**
     * Keyed by TeacherClass objects, so lookups depend on how that class defines equals and
     * hashCode.
     */
    private HashMap<TeacherClass, List<Ticket>> cache = new HashMap<TeacherClass, List<Ticket>>();
    private TicketListener listener;

    private TicketManager() {}

    public static TicketManager getInstance() {
        if (instance == null) {
            instance = new TicketManager();
        }

        return instance;
    }

    public List<Ticket> getTickets(TeacherClass clazz) {
        List<Ticket> tickets = cache.get(clazz);
        // On a miss the saved model is read under cacheKey. A missing entry or a missing tickets
        // list gives a new empty list, which is also cached, so later calls skip the load.
        if (tickets == null) {
            JsonModel saved = ModelCache.getInstance().load(cacheKey(clazz));
            if (saved != null) {
                tickets = saved.getList(Ticket.class, "tickets");
            }
            if (tickets == null) {
                tickets = new ArrayList<Ticket>();
            }
            cache.put(clazz, tickets);
            // Loaded tickets have no class link, so each one is bound to the class used for the
            // lookup.
            bindClassInfo(tickets, clazz);
        }
        return tickets;
    }

    private void bindClassInfo(List<Ticket> tickets, TeacherClass clazz) {
        if (tickets != null) {
            for (Ticket ticket : tickets) {
                ticket.setClassInfo(clazz);
            }
        }
    }

    public void addTicket(Ticket ticket) {
        // The class is needed for the request path, the cache key and the list the ticket joins.
        if (ticket.getClassInfo() == null) {
            throw new IllegalArgumentException("class is required");
        }

        if (ticket.hasLocalPhoto()) {
            ChainRunner.getInstance().runTicket(ticket, new SyncCallback(this, ticket));
        } else {
            submit(ticket);
        }
        // If the ticket is flagged failed at this point, the flag is cleared and the ticket is not
        // added. Otherwise it goes to the front of its class's list.
        if (ticket.isFailed()) {
            ticket.setFailed(false);
        } else {
            getTickets(ticket.getClassInfo()).add(0, ticket);
        }
        persist(ticket.getClassInfo());
        notifyChanged();
    }

    public void markPending(Ticket ticket) {
        updateStatus(ticket, 1);
    }

    public void markDone(Ticket ticket) {
        updateStatus(ticket, 2);
    }

    final void submit(Ticket ticket) {
        // The path uses the bound class's id, not getClassId.
        int classId = ticket.getClassInfo().getId();
        ApiRequest request = new ApiRequest(
                String.format("teacher/classes/%d/tickets", classId));
        request.addParam("subject", ticket.getSubject());
        request.addParam("content", ticket.getRawContent());
        // Photos are sent as JSON text; when getPhotos gives null, no photos parameter is added.
        if (ticket.getPhotos() != null) {
            request.addParam("photos", JSON.toJSONString(ticket.getPhotos()));
        }
        ApiCallback cb = new SubmitCallback(this, ticket);
        request.post(cb);
    }


    final void notifyChanged() {
        if (listener != null) {
            listener.onChanged(false);
        }
    }

    void persist(TeacherClass clazz) {
        JsonModel model = new JsonModel();
        // The whole list for the class is saved each time under that class's cache key.
        model.putList("tickets", getTickets(clazz));
        ModelCache.getInstance().save(cacheKey(clazz), model);
    }

    private void updateStatus(Ticket ticket, int newStatus) {
        // Nothing happens for a null ticket, an unchanged status or a ticket with no bound class.
        if (ticket != null && ticket.getStatus() != newStatus) {
            TeacherClass clazz = ticket.getClassInfo();
            if (clazz != null) {
                int studentId = clazz.getStudentId();
                int classId = clazz.getId();
                int id = ticket.getId();
                String path = String.format("students/%d/classes/%d/tickets/%d",
                        studentId, classId, id);
                // The old status is read before setStatus so StatusCallback can restore it. The
                // listener is notified at once instead of waiting for the server.
                int oldStatus = ticket.getStatus();
                ticket.setStatus(newStatus);
                ApiRequest request = new ApiRequest(path, "status", newStatus);
                ApiCallback cb = new StatusCallback(this, ticket, oldStatus);
                request.put(cb);
                notifyChanged();
            }
        }
    }

    private String cacheKey(TeacherClass clazz) {
        // Example: student 7 in class 12 gives "tickets:7:12", so the same class id under another
        // student gets a separate entry.
        return "tickets:" + clazz.getStudentId() + ":" + clazz.getId();
    }
}
