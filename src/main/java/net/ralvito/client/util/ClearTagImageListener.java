package net.ralvito.client.util;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.ralvito.client.R;

/**
 * Load listener that drops the view's image-loader tag when loading the image fails.
 */
final class ClearTagImageListener extends SimpleImageLoadingListener {
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        view.setTag(R.id.image_loader_tag, null);
    }
}
