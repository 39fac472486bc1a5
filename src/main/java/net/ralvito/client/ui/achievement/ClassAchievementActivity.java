/*
 * Shows one student's achievements within a class, with a counts header followed by the student's
 * parents as extra list headers. onCreate resolves the class and student from the extras and
 * finishes if either is missing, then builds the list and starts loadParents and onRefresh.
 * onRefresh requests the count, and AchievementLoadCallback reloads the list from
 * AchievementManager and updates the header. Reply requests from rows open the AddCommentView with
 * the add button hidden. When submitting ends, resetCommentInput hides the input and posts
 * ShowAddButtonRunnable.
 */
package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassInfo;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.ModelCache;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ticket.Ticket;
import net.talrolor.client.ui.BaseActivity;
import net.ralvito.client.util.TextViewUtils;
import net.ralvito.client.widget.AddCommentView;
import net.ralvito.client.widget.CommentCallback;

public class ClassAchievementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CommentRequestListener, CommentCallback {

	/**
	 * Both come from loadArguments, and reloadAchievements and the count request read them.
	 */
	ClassInfo classInfo;
	Child student;
	/**
	 * Replaced on each reload; AchievementLoadCallback counts today's entries in it.
	 */
	List<Achievement> achievements;
	private AchievementClassAdapter adapter;
	SwipeRefreshLayout refreshLayout;
    ListView listView;
    AchievementHeader header;
	View addButton;

    private AddCommentView commentInput;

    /**
     * 加载参数
     */
    private boolean loadArguments() {

        Intent intent = getIntent();
        int classId = intent.getIntExtra("class_id", 0);
        int studentId = intent.getIntExtra("student_id", 0);

        TeacherClass teacherClass = ClassRepository.getInstance().getClassById(classId);

        if (teacherClass == null) {
            return false;
        }

        classInfo = teacherClass.asClassInfo();
        student = ClassRepository.getInstance().findStudentInClass(teacherClass, studentId);
        return student != null;
    }

    /**
     * Parent rows added as list headers, kept so the next addParentHeaders call can remove them
     * before adding new ones. The counts header is not in this list and stays.
     */
    private List<View> headerViews = new ArrayList<View>();

    /**
     * 添加家长列表
     */
    void addParentHeaders(List<JsonModel> parents) {

        for (View view : headerViews) {
            listView.removeHeaderView(view);
        }
        headerViews.clear();

        LayoutInflater inflater = LayoutInflater.from(this);
        for (JsonModel parent : parents) {

            View parentItem = inflater.inflate(R.layout.student_co_important_person, null, false);
            TextView parentRole = (TextView) parentItem.findViewById(R.id.parent_role);
            TextView parentMobile = (TextView) parentItem.findViewById(R.id.phone_number);
            parentRole.setText(parent.getString("parent_role_name"));
            parentMobile.setText(parent.getString("mobile"));

            // Each row's call and message buttons get listeners bound to that parent's JSON.
            parentItem.findViewById(R.id.call_parent).setOnClickListener(new CallParentListener(this, parent));
            parentItem.findViewById((R.id.send_message)).setOnClickListener(new MessageParentListener(this, parent));

            listView.addHeaderView(parentItem);
            headerViews.add(parentItem);
        }
    }


    /**
     * 显示添加评论的输入框
     */
    private void showCommentInput(Ticket ticket, JsonModel replyTo) {

        addButton.setVisibility(View.GONE);
        // A null replyTo becomes reply id 0, which means a comment on the ticket itself, and the
        // hint then reads "评论" instead of "回复name:". The add button stays hidden while the input
        // is open.
        commentInput.bindTarget(ticket, student.getId(), replyTo == null ? 0 : replyTo.getId(), this);
        commentInput.show();
        if (replyTo != null) {
            commentInput.setHint("回复" + replyTo.getString("issuer_name") + ":");
        } else {
            commentInput.setHint("评论");
        }
    }

    /**
     * Must run after onCreate has created the adapter. It swaps in a fresh list for this student
     * and class, then notifies the adapter.
     */
    final void reloadAchievements() {
		achievements = AchievementManager.getInstance().getClassAchievements(student, classInfo);
		adapter.notifyDataSetChanged();
	}

    /**
     * 重置并隐藏添加评论的输入框，显示添加成就的按钮
     */
    private void resetCommentInput() {

        // ShowAddButtonRunnable runs 200 ms later, after the input below has already been hidden.
        commentInput.postDelayed(new ShowAddButtonRunnable(this), 200);

        // 隐藏添加评论的输入框
        commentInput.hide();
    }

    /**
     * 加载家长列表
     */
    private void loadParents() {

        // The cache key embeds the student id, so id 42 gives "s42_parents.json". Any cached list
        // is shown right away, and the request to students/42/parents is still sent, with
        // ParentsCallback receiving the same key.
        String cacheKey = String.format("s%d_parents.json", student.getId());
        JsonModel cached = ModelCache.getInstance().load(cacheKey);

        if (cached != null) {
            addParentHeaders(cached.getChildList("parents"));
        }
        ApiRequest request = new ApiRequest(String.format("students/%d/parents", student.getId()));
        request.get(new ParentsCallback(this, cacheKey));
    }

    @Override
    public void onCommentAdded(JsonModel target) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReplyRequested(Ticket ticket, JsonModel replyTo) {
        showCommentInput(ticket, replyTo);
    }

    @Override
    public void onRefresh() {

		// Only the count is requested here; AchievementLoadCallback then reloads the list and
		// fills the header.
		AchievementManager.getInstance().fetchClassAchievementCount(student, classInfo, new AchievementLoadCallback(this));
	}

    @Override
    public void setSubmitting(boolean submitting) {
        // Only the end of a submission (false) closes the input; the start leaves it open.
        if (!submitting) {
        // 重置评论输入框
        resetCommentInput();
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 101 with RESULT_OK triggers a reload, and all other results are
		// ignored.
		if (requestCode != 101 || resultCode != RESULT_OK) {
			return;
		}
		
		onRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Arguments are checked before setContentView, so an invalid launch finishes without
        // building any views.
        if (!loadArguments()) {
            finish();
            return;
        }

        setContentView(R.layout.fragment_teacher_achievements);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        TextViewUtils.setRefreshColors(refreshLayout);
        commentInput = (AddCommentView) findViewById(R.id.comment_input);
        listView = (ListView) findViewById(android.R.id.list);
        header = (AchievementHeader) View.inflate(this, R.layout.header_achievement_list, null);
        // Shows zero counts until the first refresh result arrives.
        header.setCounts(0, 0);

        listView.addHeaderView(header);

        adapter = new AchievementClassAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ClassItemClickListener(this));

        addButton = findViewById(R.id.actions);
        addButton.setOnLongClickListener(new QuickInputLongClickListener(this));
        addButton.setOnClickListener(new QuickInputClickListener(this));

        setTitle(student.getName());
        setHomeUpEnabled(true);
        // 加载家长信息
        loadParents();
        // Started last because its callback uses refreshLayout, header and adapter, which are all
        // set above.
        onRefresh();
    }
}
