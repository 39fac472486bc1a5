// Stand-in for the obfuscated Umeng feedback Reply (com.umeng.fb.f.m): one message of a conversation.
package com.umeng.fb.f;

public class m {
    /** content */
    public String a;
    /** type: "user_reply" or "dev_reply" */
    public String c;
    /** created time, ms since the epoch */
    public long f;
}
