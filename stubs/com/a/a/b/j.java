// Stand-in for the obfuscated Universal-Image-Loader ImageLoaderConfiguration.Builder (com.a.a.b.j),
// over the real UIL 1.9.5 builder.
package com.a.a.b;

import android.content.Context;

import com.a.a.b.a.h;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class j extends ImageLoaderConfiguration.Builder {

    public j(Context context) {
        super(context);
    }

    /** threadPoolSize(int) */
    public j a(int threadPoolSize) {
        threadPoolSize(threadPoolSize);
        return this;
    }

    /** defaultDisplayImageOptions(options) */
    public j a(d_2 options) {
        defaultDisplayImageOptions(options.options);
        return this;
    }

    /** tasksProcessingOrder(type) */
    public j a(h type) {
        tasksProcessingOrder(QueueProcessingType.valueOf(type.name()));
        return this;
    }

    /** memoryCache(cache) */
    public j a(MemoryCache cache) {
        memoryCache(cache);
        return this;
    }

    /** memoryCacheExtraOptions(maxWidth, maxHeight) */
    public j a(int maxWidth, int maxHeight) {
        memoryCacheExtraOptions(maxWidth, maxHeight);
        return this;
    }

    /** diskCache(cache) */
    public j a(DiskCache cache) {
        diskCache(cache);
        return this;
    }

    /** build() */
    public ImageLoaderConfiguration a() {
        return build();
    }
}
