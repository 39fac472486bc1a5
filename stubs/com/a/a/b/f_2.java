// Stand-in for the obfuscated Universal-Image-Loader DisplayImageOptions.Builder (com.a.a.b.f_2),
// over the real UIL 1.9.5 builder.
package com.a.a.b;

import android.graphics.Bitmap;

import com.a.a.b.a.e;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class f_2 extends DisplayImageOptions.Builder {

    /** cacheInMemory(boolean) */
    public f_2 a(boolean cacheInMemory) {
        cacheInMemory(cacheInMemory);
        return this;
    }

    /** cacheOnDisk(boolean) */
    public f_2 b(boolean cacheOnDisk) {
        cacheOnDisk(cacheOnDisk);
        return this;
    }

    /** considerExifParams(boolean) */
    public f_2 c(boolean considerExifParams) {
        considerExifParams(considerExifParams);
        return this;
    }

    /** bitmapConfig(config) */
    public f_2 a(Bitmap.Config config) {
        bitmapConfig(config);
        return this;
    }

    /** imageScaleType(type) */
    public f_2 a(e scaleType) {
        imageScaleType(ImageScaleType.valueOf(scaleType.name()));
        return this;
    }

    /** build() */
    public d_2 a() {
        return new d_2(build());
    }
}
