/*
 * Keeps per-class ticket lists in a memory map and in ModelCache files, both keyed by student id,
 * class id and tag, and runs the publish flow for new tickets. publishTicket writes the ticket
 * into the cached list and calls onCached, then uploads it directly or after ChainRunner handles
 * local photos. RemoteTicketCallback and TicketUploadListener call back into uploadTicket and
 * refreshCache to store the outcome. fetchTickets can return the cached list first, then the
 * server list with unsent local tickets merged in by TicketsFetchListener. The lists handed out
 * are the cached ones, so changing one changes the cache.
 */
package net.ralvito.client.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ChainRunner;
import net.ralvito.client.ticket.Ticket;

public class TicketRepository {
    private static TicketRepository instance = new TicketRepository();
    /**
     * Maps a cache key to the live list last saved or loaded; entries are only added or replaced,
     * and a key present here is not read from disk again.
     */
    private HashMap<String, List<Ticket>> ticketCache;

    private TicketRepository() {
        ticketCache = new HashMap<String, List<Ticket>>();
    }

    /**
     * Keeps the tickets of rightList whose tid is not among leftList's non-empty tids. Example:
     * left tids "a" and "b" against right tids "b", "c" and null keep "c" and the null one, since
     * empty tids never enter the set.
     */
    List<Ticket> excludeDuplicates(List<Ticket> leftList, List<Ticket> rightList) {
        Set<String> leftSet = new HashSet<String>();
        for (Ticket leftTicket: leftList) {
            String tid = leftTicket.getTid();
            if (!TextUtils.isEmpty(tid)) {
                leftSet.add(tid);
            }
        }

        List<Ticket> uniqueList = new ArrayList<Ticket>();
        for (Ticket rightTicket : rightList) {
            if (!leftSet.contains(rightTicket.getTid())) {
                uniqueList.add(rightTicket);
            }
        }
        return uniqueList;
    }

    /**
     * Both server responses and cache files hold the list under "tickets".
     */
    final List<Ticket> parseTickets(JsonModel json) {
        return json.getList(Ticket.class, "tickets");
    }

    public static TicketRepository getInstance() {
        return instance;
    }

    final void saveTickets(int studentId, int classId, int tag, List<Ticket> tickets) {
        JsonModel jsonModel = new JsonModel();
        jsonModel.putList("tickets", tickets);
        ModelCache.getInstance().save(buildCacheKey(studentId, classId, tag), jsonModel);
        // findTicket reads the memory list, so it must hold what was saved.
        ticketCache.put(buildCacheKey(studentId, classId, tag), tickets);
    }

    /**
     * Re-saves the class's current list unchanged; callers run it after changing a ticket held in
     * that list, so the change reaches the disk file.
     */
    void refreshCache(int tag, TeacherClass classInfo) {
        int studentId = classInfo.getStudentId();
        int classId = classInfo.getId();
        saveTickets(studentId, classId, tag, loadTickets(studentId, classId, tag));
    }

    private void addTicketToCache(int tag, Ticket ticket) {
        TeacherClass clazz = ticket.getClassInfo();
        int studentId = clazz.getStudentId();
        int classId = clazz.getId();
        List<Ticket> existTickets = loadTickets(studentId, classId, tag);
        if (existTickets == null) {
            existTickets = new ArrayList<Ticket>();
        }
        // Index 0 puts the newest ticket first; since the list is the cached one, the insert is
        // visible before the save.
        existTickets.add(0, ticket);
        saveTickets(studentId, classId, tag, existTickets);
    }

    /**
     * Returns a new list of the tickets flagged local, in cached order, or an empty list when the
     * class has nothing cached.
     */
    List<Ticket> getLocalTickets(int studentId, int classId, int tag) {
        List<Ticket> tickets = new ArrayList<Ticket>();

        List<Ticket> allTickets = loadTickets(studentId, classId, tag);
        if (allTickets != null) {
            for (Ticket ticket: allTickets) {
                if (ticket.isLocal()) {
                    tickets.add(ticket);
                }
            }
        }

        return tickets;
    }

    private String buildCacheKey(int studentId, int classId, int tag) {
        // Example: student 3, class 8 and tag 0 give "tag_tickets_3_8_0.json", used as both file
        // name and map key.
        return String.format("tag_tickets_%d_%d_%d.json", studentId, classId, tag);
    }

    public List<Ticket> loadTickets(int studentId, int classId, int tag) {
        // The memory cache is keyed like the disk file, by student, class and tag.
        List<Ticket> tickets = ticketCache.get(buildCacheKey(studentId, classId, tag));
        // Lookup goes memory, then disk, then an empty list; that empty list is not stored, so
        // every miss reads the disk again until something is saved.
        if (tickets == null) {
            JsonModel json = ModelCache.getInstance().load(buildCacheKey(studentId, classId, tag));
            if (json != null) {
                tickets = parseTickets(json);
                ticketCache.put(buildCacheKey(studentId, classId, tag), tickets);
            } else {
                tickets = new ArrayList<Ticket>();
            }
        }
        return tickets;
    }

    /**
     * Drops a ticket that never reached the server from the class's list and saves the list.
     */
    public void removeTicket(int tag, TeacherClass classInfo, Ticket ticket) {
        int studentId = classInfo.getStudentId();
        int classId = classInfo.getId();
        List<Ticket> tickets = loadTickets(studentId, classId, tag);
        // remove drops the first ticket equal to the given one; if none matches, the list is saved
        // unchanged.
        tickets.remove(ticket);
        saveTickets(studentId, classId, tag, tickets);
    }

    public Ticket findTicket(int studentId, int classId, int ticketId) {
        // Tag 0 is the one every class feed loads and saves.
        List<Ticket> tickets = loadTickets(studentId, classId, 0);
        for (Ticket ticket: tickets) {
            // Returns null when no ticket in the tag-0 list has this id, even if another tag's
            // list holds it.
            if (ticket.getId() == ticketId) {
                return ticket;
            }
        }
        return null;
    }

    /**
     * The caller's onCached runs before the upload, so the UI shows the ticket at once; the
     * outcome is reported later.
     */
    public void publishTicket(int tag, Ticket ticket, TicketCallback callback) {
        // Stamped before caching, so the cached copy carries the new time.
        ticket.setUpdatedAt(new Date());
        // A retried ticket is already in the list, so it is only re-saved with the flag cleared; a
        // new one is inserted at the front.
        if (ticket.isFailed()) {
            ticket.setFailed(false);
            refreshCache(tag, ticket.getClassInfo());  // discard previously failed state
        } else {
            addTicketToCache(tag, ticket);
        }
        callback.onCached();

        // With local photos, ChainRunner runs first and RemoteTicketCallback then calls
        // uploadTicket or marks the ticket failed.
        if (ticket.hasLocalPhoto()) {
            RemoteTicketCallback uploadTask = new RemoteTicketCallback(this, ticket, tag, callback);
            ChainRunner.getInstance().runTicket(ticket, uploadTask);
        } else {
            uploadTicket(tag, ticket, callback);
        }
    }

    void uploadTicket(int tag, Ticket ticket, TicketCallback callback) {
        int classId = ticket.getClassInfo().getId();
        // The request carries subject, raw content and tid; excludeDuplicates later matches server
        // tickets to local ones by that tid.
        ApiRequest request = new ApiRequest(String.format("teacher/classes/%d/tickets", classId))
                .addParam("subject", ticket.getSubject())
                .addParam("content", ticket.getRawContent())
                .addParam("tid", ticket.getTid());
        // Photos go as one JSON string parameter, and only when the list is not null.
        if (ticket.getPhotos() != null) {
            request.addParam("photos", JSON.toJSONString(ticket.getPhotos()));
        }
        request.post(new TicketUploadListener(this, ticket, tag, callback));
    }

    public void fetchTickets(TeacherClass classInfo, int tag, String keyword, boolean cacheFirst, ListResultCallback<Ticket> callback) {
        final int studentId = classInfo.getStudentId();
        final int classId = classInfo.getId();
        // With cacheFirst the callback runs twice: now with the cached list, and again when
        // TicketsFetchListener handles the response.
        if (cacheFirst && callback != null) {
            callback.onResult(null, loadTickets(studentId, classId, tag));
        }

        String path;
        // Unassigned classes are fetched by class id alone through the teacher path; the others by
        // student and class.
        if (classInfo.isUnassigned()) {
            path = String.format("teacher/classes/%d/tickets", classId);
        } else {
            path = String.format("students/%d/classes/%d/tickets", studentId, classId);
        }
        ApiRequest request = new ApiRequest(path);
        if (keyword != null) {
            request.addParam("subject", keyword);
        }
        // Asks for at most 50 tickets; a non-null keyword filters by subject.
        request.addParam("limit", 50)
                .get(new TicketsFetchListener(this, callback, studentId, classId, tag));
    }
}
