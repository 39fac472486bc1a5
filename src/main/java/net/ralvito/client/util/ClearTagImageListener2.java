package net.ralvito.client.util;

import android.view.View;

import net.ralvito.client.R;

/**
 * Same behaviour as ClearTagImageListener: clears the image-loader tag after loading.
 */
final class ClearTagImageListener2 extends com.a.a.b.f.d {
    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b loadedImage) {
        view.setTag(R.id.image_loader_tag, null);
    }
}
