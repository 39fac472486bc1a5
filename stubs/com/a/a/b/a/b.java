// Stand-in for the obfuscated Universal-Image-Loader FailReason (com.a.a.b.a.b), over the real one.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b extends FailReason {

    public b(FailReason reason) {
        super(reason.getType(), reason.getCause());
    }
}
