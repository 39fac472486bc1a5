// Stand-in for the obfuscated Universal-Image-Loader LruDiskCache (com.a.a.a.a.a.a.h), the real one.
package com.a.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.io.IOException;

public class h extends LruDiskCache {

    public h(File cacheDir, FileNameGenerator fileNameGenerator, long cacheMaxSize) throws IOException {
        super(cacheDir, fileNameGenerator, cacheMaxSize);
    }
}
