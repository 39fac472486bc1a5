// Stand-in for the obfuscated Universal-Image-Loader WeakMemoryCache (com.a.a.a.b.a.c), the real one.
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c extends WeakMemoryCache {
}
