// Stand-in for the obfuscated Umeng feedback SyncListener (com.umeng.fb.c_2).
package com.umeng.fb;

import com.umeng.fb.f.m;

import java.util.List;

public interface c_2 {
    /** onReceiveDevReply(replies) */
    void a(List<m> replies);

    /** onSendUserReply(replies) */
    void b(List<m> replies);
}
