package net.ralvito.client.util;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.ralvito.client.R;

/**
 * Same behaviour as ClearTagImageListener: clears the image-loader tag when loading fails.
 */
final class ClearTagImageListener2 extends SimpleImageLoadingListener {
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        view.setTag(R.id.image_loader_tag, null);
    }
}
