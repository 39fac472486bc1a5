// Stand-in for the obfuscated Universal-Image-Loader DisplayImageOptions (com.a.a.b.d_2): holds the
// real options built by f_2.
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
