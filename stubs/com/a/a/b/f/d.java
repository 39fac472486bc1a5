// Stand-in for the obfuscated Universal-Image-Loader SimpleImageLoadingListener (com.a.a.b.f.d):
// the real 1.9.5 listener whose callbacks go on to the obfuscated names the app overrides.
package com.a.a.b.f;

import android.view.View;

import com.a.a.b.a.b;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class d extends SimpleImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        a(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        a(imageUri, view, new b(failReason));
    }

    /** onLoadingStarted(imageUri, view) */
    public void a(String imageUri, View view) {
    }

    /** onLoadingFailed(imageUri, view, failReason) */
    public void a(String imageUri, View view, b failReason) {
    }
}
