// Stand-in for the Umeng feedback SDK's Reply (com.umeng.fb.model): one message of a conversation.
package com.umeng.fb.model;

public class Reply {
    public String content;
    /** "user_reply" or "dev_reply" */
    public String type;
    /** ms since the epoch */
    public long created_at;
}
