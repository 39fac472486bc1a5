// Stand-in for android-crop's Crop under its obfuscated name (com.soundcloud.android.crop.a_2), over Crop.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.net.Uri;

public class a_2 {
    private final Crop crop;

    private a_2(Crop crop) {
        this.crop = crop;
    }

    /** of(source, destination) */
    public static a_2 a(Uri source, Uri destination) {
        return new a_2(Crop.of(source, destination));
    }

    /** asSquare() */
    public a_2 a() {
        crop.asSquare();
        return this;
    }

    /** start(activity) */
    public void a(Activity activity) {
        crop.start(activity);
    }
}
