package net.ralvito.client.util;

import android.view.View;

import net.ralvito.client.R;

/**
 * Load-complete listener that drops the view's image-loader tag once the image has arrived.
 */
final class ClearTagImageListener extends com.a.a.b.f.d {
    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b loadedImage) {
        view.setTag(R.id.image_loader_tag, null);
    }
}
