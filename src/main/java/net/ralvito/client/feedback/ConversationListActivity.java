/*
 * Screen that shows the default feedback conversation as a chat and lets the user send text
 * replies. onCreate wires the list to a ConversationAdapter and pushes the current user's contact
 * details. It then starts a sync loop: each syncReplies call syncs the conversation and posts
 * SyncRunnable to run it again 30 seconds later. Incoming developer replies refresh the adapter
 * and scroll to the newest row through ReplySyncListener. Sending appends the reply locally, syncs
 * at once and scrolls down. The package-private fields are read directly by the adapter, listeners
 * and runnables.
 */
package net.ralvito.client.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import net.ralvito.client.R;
import net.ralvito.client.model.User;
import net.talrolor.client.ui.BaseActivity;

public class ConversationListActivity extends BaseActivity {
    ListView listView;
    EditText inputView;
    BaseAdapter adapter;

    String avatarUrl;

    FeedbackAgent feedbackAgent;
    Conversation conversation;

    /**
     * Posted to the list's queue so the selection runs after the current pass, once the adapter
     * count includes any reply just added.
     */
    final void scrollToBottom() {
        listView.post(new ScrollToLatestRunnable(this));
    }

    final void syncReplies() {
        conversation.sync(new ReplySyncListener(this));
        // SyncRunnable calls back into this method, so each run schedules the next one 30 seconds
        // later.
        listView.postDelayed(new SyncRunnable(this), 30000);
    }

    /**
     * Merges the mobile number as "id" and the display name as "name" into any stored contact map,
     * keeping its other entries. It then uploads the result off the main thread via SyncTask.
     */
    private void syncUserInfo() {
        FeedbackAgent agent = new FeedbackAgent(this);
        UserInfo userInfo = agent.getUserInfo();

        // A missing user info or contact map is replaced with an empty one, so the puts below
        // always have a target.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        Map<String, String> contactMap = userInfo.getContact();
        if (contactMap == null) {
            contactMap = new HashMap<>();
        }

        User user = User.getCurrent();
        contactMap.put("id", user.getString("mobile"));
        contactMap.put("name", user.getName());
        userInfo.setContact(contactMap);

        agent.setUserInfo(userInfo);

        new SyncTask(this).execute();
    }

    public void sendReply() {
        String text = inputView.getText().toString();
        // Empty input shows a short prompt and sends nothing.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "输入内容", Toast.LENGTH_SHORT).show();
            return;
        }

        // The box is cleared first; the text is already held in the local variable.
        inputView.setText(null);
        // Adds the reply to the list the adapter reads before the sync sends it, so it shows at
        // once.
        conversation.addUserReply(text);
        syncReplies();
        scrollToBottom();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);

        listView = (ListView) findViewById(R.id.list);
        inputView = (EditText) findViewById(R.id.input);

        inputView.requestFocus();

        feedbackAgent = new FeedbackAgent(this);
        conversation = feedbackAgent.getDefaultConversation();

        setTitle("给点意见");
        adapter = new ConversationAdapter(this);
        listView.setAdapter(adapter);
        avatarUrl = User.getCurrent().getString("avatar");

        // Contact info is stored, and its upload started, before the first reply sync.
        syncUserInfo();
        syncReplies();

        View btnSend = findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new SendClickListener(this));

        scrollToBottom();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up button closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
