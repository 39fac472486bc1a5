/*
 * Shows one class's tickets in a pull-to-refresh list. Teacher mode, marked by a zero student id,
 * shows an add button; student mode hides it and adds a teacher header instead. onCreate resolves
 * the class and registers with the ticket, user and teacher notifiers. onViewCreated builds the
 * views and starts a fetch, and every result lands in onResult, which rebuilds the rows. onDestroy
 * unregisters the listeners.
 */
package net.talrolor.client.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.albelor.client.ui.school.TicketDetailActivity;
import net.ralvito.client.R;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.TeacherListener;
import net.ralvito.client.model.TeacherManager;
import net.ralvito.client.model.TicketListener;
import net.ralvito.client.model.TicketNotifier;
import net.ralvito.client.model.TicketRepository;
import net.ralvito.client.model.User;
import net.ralvito.client.model.UserChangeListener;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.util.DateFormatter;
import net.ralvito.client.util.ErrorToaster;
import net.ralvito.client.util.TextViewUtils;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.widget.AddCommentView;
import net.ralvito.client.widget.CommentCallback;

public class TicketListFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, 
        TeacherListener, TicketListener, UserChangeListener,
        ListResultCallback<Ticket>, CommentCallback {

    Activity activity;
    ListView listView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * The class shown here; onCreate writes the argument's student id onto it, and a zero student
     * id means teacher mode throughout.
     */
    TeacherClass classInfo;
    /**
     * Read from the view_type argument and defaulting to 0; only the value 1 counts as summary
     * view.
     */
    private int viewType;
    EditText commentInput;
    AddCommentView commentView;
    private TextView emptyText;
    private View headerView;
    private View addTicketButton;

    private List<Ticket> tickets;

    /**
     * Names of this class's teachers, rebuilt from TeacherManager on each load and joined into the
     * header subtitle.
     */
    private List<String> teacherNames = new ArrayList<String>();

    ItemAdapter adapter;
    List<ItemState> items;

    /**
     * A null cache lookup for this student and class pair counts as not enrolled.
     */
    private boolean isEnrolled() {
        return ClassRepository.getInstance().findCachedClass(
                classInfo.getStudentId(), classInfo.getId()) != null;
    }

    /**
     * Returns true when an open comment box was closed; a teacher's add button then shows again.
     */
    final boolean hideCommentInput() {
        // Student mode keeps the add button gone, as initViews set it.
        if (commentView.isShown()) {
            commentView.hide();
            if (isTeacher()) addTicketButton.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The add button stays gone while the box is open; only hideCommentInput brings it back, and
     * only for teachers.
     */
    final void showCommentInput() {
        addTicketButton.setVisibility(View.GONE);
        commentView.show();
    }

    final void updateEmptyView() {
        if (adapter.getCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the class's cached teachers at once. An empty cache joins to an empty subtitle until
     * onTeachersChanged loads again.
     */
    private void loadTeachers() {
        teacherNames.clear();
        List<JsonModel> teachers = TeacherManager
                .getInstance().getTeachers(classInfo.getId());
        for (JsonModel teacher : teachers) {
            teacherNames.add(teacher.getString("name"));
        }
        showTeachers();
    }

    private void showTeachers() {
        TextView titleText = (TextView) headerView.findViewById(R.id.title_text);
        titleText.setText("本班老师");
        if (teacherNames == null) return;
        TextView summaryText = (TextView) headerView.findViewById(R.id.subtitle_text);
        summaryText.setText(TextUtils.join("、", teacherNames));
    }

    /**
     * Rebuilds every row from tickets, each with a relative creation-time caption, then swaps the
     * whole list in and redraws. It returns early while no activity is held, because the date
     * formatting needs one as a context.
     */
    final void refreshItems() {
        if (activity == null) return;
        final List<ItemState> list = new ArrayList<ItemState>();
        for (Ticket ticket : tickets) {
            String caption = DateFormatter.formatRelative(activity, ticket.getCreatedAt(), true);
            list.add(toItem(ticket, caption));
        }
        items = list;
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tickets, container, false);
    }

    private void openAddTicket() {
        Intent intent = new Intent(activity, AddTicketActivity.class);
        intent.putExtra("class_id", classInfo.getId());
        // Request code 1 ties the form's result to onActivityResult, which refreshes only on
        // RESULT_OK.
        this.startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1) return;
        if (resultCode != Activity.RESULT_OK) return;
        onRefresh();
    }

    final boolean isSummaryView() {
        return viewType == 1;
    }

    final boolean isTeacher() {
        return classInfo.getStudentId() == 0;
    }

    private ItemState toItem(Ticket ticket, String caption) {
        ItemState item = new ItemState(this);
        item.ticket = ticket;
        item.article = ticket.getArticle();
        // Every item is built with type 1.
        item.type = 1;
        item.subtitle = ticket.getContent();
        item.caption = caption;
        item.photos = ticket.getPhotoList();
        item.count = ticket.getDoneCount();
        // In student mode the ticket's done state shows as selected; in teacher mode selected
        // keeps its default.
        if (!isTeacher()) {
            item.selected = ticket.isDone();
        }
        item.expanded = ticket.isFailed();
        return item;
    }

    /**
     * Packs the ids and view type into arguments so they survive fragment re-creation; onCreate
     * reads them back. Pass studentId 0 for teacher mode.
     */
    public static TicketListFragment newInstance(int studentId, int classId, int viewType) {
        Bundle args = new Bundle();
        args.putInt("student_id", studentId);
        args.putInt("class_id", classId);
        args.putInt("view_type", viewType);
        TicketListFragment fragment = new TicketListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_refresh);
        refreshLayout.setOnRefreshListener(this);
        TextViewUtils.setRefreshColors(refreshLayout);
        commentView = (AddCommentView) view.findViewById(R.id.comment_view);
        commentInput = (EditText) commentView.findViewById(R.id.commentInput);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyText.setText("加载中...");
        // The class name becomes the title that BaseFragment.onResume puts on the activity; an
        // empty name hides the toolbar.
        this.setTitle(classInfo.getName());
        addTicketButton = view.findViewById(R.id.btn_add_ticket);
        if (!isTeacher()) {
            addTicketButton.setVisibility(View.GONE);
        } else {
            addTicketButton.setOnClickListener(this);
        }
        listView = (ListView) view.findViewById(android.R.id.list);
        // Student mode only: adds a clickable teacher header and a spacer before setAdapter, since
        // addHeaderView after setAdapter throws on older Android versions. It shows cached names,
        // then asks TeacherManager to load the class's teachers.
        if (!isTeacher()) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            headerView = inflater.inflate(R.layout.view_item_one_line, null);
            headerView.setOnClickListener(new TeacherListClickListener(this));
            listView.addHeaderView(headerView);
            listView.addHeaderView(inflater.inflate(R.layout.view_spacing_vertical, null));
            loadTeachers();
            showTeachers();
            TeacherManager.getInstance().loadTeachers(classInfo.getId());
        }
        listView.setOnTouchListener(new CommentDismissTouchListener(this));
        listView.setOnItemClickListener(new TicketItemClickListener(this));
        adapter = new ItemAdapter(this);
        listView.setAdapter(adapter);
    }

    void openWebPage(String url, String title) {
        showFragment(WebFragment.newInstance(url, title));
    }

    void saveTicket(Ticket ticket) {
        ticket.setClassInfo(classInfo);
        TicketRepository.getInstance().publishTicket(0,
                ticket, new TicketRefreshCallback(this));
    }

    private void setLike(Ticket ticket, boolean value) {
        // One endpoint serves both states: POST adds the like and DELETE removes it. Example:
        // class 3 and ticket 42 give /classes/3/tickets/42/like.
        String path = String.format("/classes/%d/tickets/%d/like",
                classInfo.getId(), ticket.getId());
        ApiRequest request = new ApiRequest(path);
        ToggleCallback callback = new ToggleCallback(this, value, ticket);
        if (value) {
            request.post(callback);
        } else {
            request.delete(callback);
        }
    }

    /**
     * Only failed tickets show the delete link; they never reached the server, so they are only
     * dropped from the list and the class's cache.
     */
    void deleteTicket(Ticket ticket) {
        tickets.remove(ticket);
        TicketRepository.getInstance().removeTicket(0, classInfo, ticket);
        refreshItems();
    }

    /**
     * Opens the ticket's detail screen, which lists every comment.
     */
    void showAllComments(Ticket ticket) {
        Intent intent = new Intent(activity, TicketDetailActivity.class);
        intent.putExtra("student_id", classInfo.getStudentId());
        intent.putExtra("class_id", classInfo.getId());
        intent.putExtra("ticket", ticket.getId());
        this.startActivity(intent);
    }

    void toggleLike(Ticket ticket) {
        // The flag flips and the row redraws before the server call, which then sends the new
        // value. True becomes a POST, false a DELETE.
        ticket.setLiked(!ticket.isLiked());
        refreshItems();
        setLike(ticket, ticket.isLiked());
    }

    private void noop() {
    }

    @Override
    public void onCommentAdded(JsonModel item) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(ApiException e, List<Ticket> tickets) {
        // The spinner stops and the empty text is replaced before error handling, so a failed load
        // still ends the refresh.
        refreshLayout.setRefreshing(false);
        emptyText.setText("等待新消息");
        if (ErrorToaster.showRequestError(activity, e)) return;
        // A null list with no error keeps the current rows.
        if (tickets == null) return;
        this.tickets = tickets;
        refreshItems();
    }

    @Override
    public void onTeachersChanged(int classId) {
        // Events for other classes are ignored, and so are all in teacher mode, which has no
        // teacher header.
        if (classId != classInfo.getId() || isTeacher()) return;
        loadTeachers();
    }

    @Override
    public void onTicketCached() {
        // show the locally cached tickets of this class
        onResult(null, TicketRepository.getInstance().loadTickets(
                classInfo.getStudentId(), classInfo.getId(), 0));
    }

    @Override
    public void onTicketStatusChanged() {
        onRefresh();
    }

    @Override
    public void onUserChanged() {
        // Runs on any change to the current user; a student's view closes once the class is no
        // longer cached for that student.
        if (!isTeacher() && !isEnrolled()) activity.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh path, also used after a form result, a status change or a publish. It
        // passes false where the first fetch in onViewCreated passes true.
        TicketRepository.getInstance().fetchTickets(classInfo,
                0, null, false, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        int studentId = arguments.getInt("student_id");
        int classId = arguments.getInt("class_id", 0);
        activity = getActivity();
        // A teacher looks the class up by id alone. A student needs the cached student and class
        // pair, so a class the student isn't in resolves to null.
        if (studentId == 0) {
            classInfo = ClassRepository.getInstance().getClassById(classId);
        } else {
            classInfo = ClassRepository.getInstance().findCachedClass(studentId, classId);
        }
        if (classInfo == null) {
            // With no class the fragment backs out and skips registration; onViewCreated, onResume
            // and onDestroy check classInfo for null because of this path.
            activity.onBackPressed();
            return;
        }
        classInfo.setStudentId(studentId);
        viewType = arguments.getInt("view_type", 0);
        TicketNotifier.getInstance().registerListener(classId, this);
        User.addListener(this);
        TeacherManager.getInstance().addListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The screen is already closing when onCreate found no class.
        if (classInfo == null) return;
        initViews(view);
        noop();
        TicketRepository.getInstance().fetchTickets(classInfo,
                0, null, true, this);
    }

    @Override
    public void setSubmitting(boolean success) {
        hideCommentInput();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_ticket) {
            openAddTicket();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats onUserChanged's enrollment check on every return to the screen, and is skipped
        // when onCreate found no class.
        if (classInfo != null && !isTeacher() && !isEnrolled()) activity.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Unregisters the user, teacher and ticket listeners.
        if (classInfo != null) TicketNotifier.getInstance().unregisterListener(classInfo.getId(), this);
        User.removeListener(this);
        TeacherManager.getInstance().removeListener(this);
        super.onDestroy();
    }

}
