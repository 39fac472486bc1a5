package net.ralvito.client.feedback;

import com.umeng.fb.c_2;

import java.util.List;

/**
 * Refreshes the list and scrolls to the newest reply after a sync.
 */
class ReplySyncListener implements c_2 {
    final ConversationListActivity activity;

    ReplySyncListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<com.umeng.fb.f.m> list) {
        activity.adapter.notifyDataSetChanged();
        activity.scrollToBottom();
    }

    @Override
    public void b(List<com.umeng.fb.f.m> list) {
    }
}
