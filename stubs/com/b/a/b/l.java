// Stand-in for the obfuscated cloud-upload SDK's UpCompletionHandler (com.b.a.b.l).
package com.b.a.b;

import com.b.a.a.g;

import org.json.JSONObject;

public interface l {
    /** complete(key, info, response) */
    void a(String key, g info, JSONObject response);
}
