// Stand-in for the obfuscated Universal-Image-Loader ImageLoader (com.a.a.b.g_2): a thin layer over
// the real UIL 1.9.5, sharing the one ImageLoader.getInstance() that TxpApp configures.
package com.a.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g_2 {
    private static final g_2 instance = new g_2();

    /** getInstance() */
    public static g_2 a() {
        return instance;
    }

    /** init(configuration) */
    public void a(ImageLoaderConfiguration configuration) {
        ImageLoader.getInstance().init(configuration);
    }

    /** displayImage(uri, imageView) */
    public void a(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /** displayImage(uri, imageView, listener) */
    public void a(String uri, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, listener);
    }
}
