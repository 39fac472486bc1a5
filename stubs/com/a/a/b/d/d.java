// Stand-in for the obfuscated Universal-Image-Loader ImageDownloader.Scheme (com.a.a.b.d.d), over
// the real enum.
package com.a.a.b.d;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public enum d {
    FILE;

    /** crop(uri): the uri without its scheme prefix */
    public String c(String uri) {
        return ImageDownloader.Scheme.valueOf(name()).crop(uri);
    }
}
