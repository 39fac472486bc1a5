// Stand-in for the obfuscated Umeng feedback UserInfo (com.umeng.fb.f.o): the user's contact map.
package com.umeng.fb.f;

import java.util.Map;

public class o {
    private Map<String, String> contact;

    /** getContact() */
    public Map<String, String> c() {
        return contact;
    }

    /** setContact(contact) */
    public void a(Map<String, String> contact) {
        this.contact = contact;
    }
}
