// Stand-in for the obfuscated cloud-upload SDK's ResponseInfo (com.b.a.a.g): the outcome of one upload.
package com.b.a.a;

public class g {
    public final int a;
    public final String d;

    public g(int statusCode, String error) {
        this.a = statusCode;
        this.d = error;
    }

    /** isOK() */
    public boolean b() {
        return a == 200 && d == null;
    }
}
