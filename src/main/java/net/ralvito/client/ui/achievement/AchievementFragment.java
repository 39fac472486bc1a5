/*
 * Shows one child's achievements screen: a profile header, then a list whose rows are the child's
 * classes followed by the child's achievements. The child is found in the current User from the
 * student_id argument. Classes load through ClassRepository into ClassAchievementsLoadCallback,
 * and achievements load through AchievementManager into onResult. Both results land in
 * package-private fields that AchievementListAdapter and the helper listeners read directly.
 * Comments and replies go through an AddCommentView that opens on request and closes on a list
 * touch or when submitting ends.
 */
package net.ralvito.client.ui.achievement;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;
import net.ralvito.client.model.UserChangeListener;
import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.ticket.Ticket;
import net.talrolor.client.ui.BaseFragment;
import net.ralvito.client.util.ErrorReporter;
import net.ralvito.client.util.ImageUtils;
import net.ralvito.client.util.TextViewUtils;
import net.ralvito.client.widget.AddCommentView;
import net.ralvito.client.widget.CommentCallback;
import net.ralvito.client.ui.parent.ParentMainActivity;

public class AchievementFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        UserChangeListener, ListResultCallback<Achievement>, CommentRequestListener, CommentCallback {

    /**
     * Package-private so AchievementItemClickListener can subtract the header count from click
     * positions.
     */
    ListView listView;
    private View emptyView;
    private AchievementHeader header;
    private SwipeRefreshLayout refreshLayout;
    private AddCommentView commentBox;

    /**
     * Found in the current User by id; onUserChanged replaces it with a fresh lookup, which may be
     * null.
     */
    Child student;
    /**
     * Read directly by AchievementListAdapter, which lists all classes before the achievements;
     * replacing either list needs notifyDataSetChanged afterwards.
     */
    List<TeacherClass> classes;
    List<Achievement> achievements;
    AchievementListAdapter adapter;

    public static AchievementFragment newInstance(int studentId) {
        Bundle args = new Bundle();
        args.putInt("student_id", studentId);
        AchievementFragment fragment = new AchievementFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AchievementFragment newInstance(Child child) {
        return newInstance(child.getId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_achievement, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        final int studentId = args.getInt("student_id");
        student = User.getCurrent().findChild(studentId);
        // The returned list is used at once; ClassAchievementsLoadCallback later overwrites
        // classes with the loaded result and refreshes the adapter.
        classes = ClassRepository.getInstance().fetchStudentClasses(studentId, new ClassAchievementsLoadCallback(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        TextViewUtils.setRefreshColors(refreshLayout);

        commentBox = (AddCommentView) view.findViewById(R.id.add_comment);

        listView = (ListView) view.findViewById(android.R.id.list);
        // Inflated against listView but not attached, then added as the only header, so each list
        // position is one ahead of its adapter position.
        header = (AchievementHeader) LayoutInflater.from(getActivity()).inflate(R.layout.achievement_header, listView, false);
        header.setChild(student);
        listView.addHeaderView(header);
        adapter = new AchievementListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new ListScrollTouchListener(this));
        listView.setOnItemClickListener(new AchievementItemClickListener(this));
        listView.setHeaderDividersEnabled(false);

        emptyView = view.findViewById(R.id.empty_view);
        AchievementManager.getInstance().fetchAchievements(student, this);

        // Registered so a change to the user's data also refreshes the student shown in the
        // header; removed in onDestroyView.
        User.addListener(this);

        header.findViewById(R.id.header_profile).setOnClickListener(new StudentProfileClickListener(this));
    }

    /**
     * DeleteCallback shows any error and then reloads the list from AchievementManager.
     */
    void deleteAchievement(Achievement achievement) {
        AchievementManager.getInstance().deleteAchievement(student, achievement, new DeleteCallback(this));
    }

    /**
     * Does nothing if the box is not shown; otherwise the host's fragment container comes back 200
     * ms after the box starts hiding.
     */
    final void hideCommentBox() {
        if (commentBox.isShown()) {
            commentBox.postDelayed(new ShowParentContainerRunnable(this), 200);
            commentBox.hide();
        }
    }

    void showDeleteDialog(Achievement achievement) {
        // No title is passed, so the dialog shows only the achievement title as its message.
        AchievementConfirmDialog dialog = new AchievementConfirmDialog(this, getActivity(), null, achievement.getTitle());
        dialog.addCancelButton(getString(R.string.btn_cancel));
        dialog.setOnAcceptButtonClickListener(new DeleteConfirmClickListener(this, achievement));
        dialog.show();
    }

    @Override
    public void onResult(ApiException e, List<Achievement> result) {
        // The spinner stops on success and on failure; after a failure the current list stays.
        refreshLayout.setRefreshing(false);
        if (e != null) {
            ErrorReporter.report(e);
        } else {
            setAchievements(result);
        }
    }

    /**
     * Shared by onResult, onResume and DeleteCallback. The empty view shows whenever there are no
     * achievements, even if class rows are listed.
     */
    void setAchievements(List<Achievement> achievements) {
        this.achievements = achievements;
        header.setChild(student);
        adapter.notifyDataSetChanged();

        if (ImageUtils.sizeOf(this.achievements) == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReplyRequested(Ticket achievement, JsonModel comment) {
        showCommentBox(achievement, comment);
    }

    @Override
    public void onCommentAdded(JsonModel target) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserChanged() {
        // If the child is no longer found, student becomes null and the header keeps the last
        // child it showed.
        if (student != null) {
            student = User.getCurrent().findChild(student.getId());
            if (student != null) {
                header.setChild(student);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads achievements into onResult and refetches the current user with no callback.
        AchievementManager.getInstance().fetchAchievements(student, this);
        ClassRepository.getInstance().fetchCurrentUser(null);
    }

    @Override
    public void setSubmitting(boolean submitting) {
        // Only false closes the box; true leaves it as it is.
        if (!submitting) {
            hideCommentBox();
        }
    }

    private void showCommentBox(Ticket achievement, JsonModel comment) {
        FragmentActivity parent = getActivity();
        // The parent hides its fragment container while the box is open;
        // ShowParentContainerRunnable shows it again.
        if (parent instanceof ParentMainActivity) {
            ((ParentMainActivity) parent).hideFragmentContainer();
        }
        // A null comment becomes id 0, which marks a comment on the achievement itself rather than
        // a reply.
        commentBox.bindTarget(achievement, student.getId(), comment == null ? 0 : comment.getId(), this);
        commentBox.show();
        if (comment != null) {
            // The reply hint joins a fixed prefix, the replied comment's issuer_name and a colon.
            commentBox.setHint("回复" + comment.getString("issuer_name") + ":");
        } else {
            commentBox.setHint("评论");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        User.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads what AchievementManager holds for the student, so the list matches
        // it after returning from another screen.
        setAchievements(AchievementManager.getInstance().getAchievements(student));
    }
}
