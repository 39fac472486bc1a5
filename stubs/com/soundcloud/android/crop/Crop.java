// Stand-in for android-crop's Crop (com.soundcloud.android.crop): builds the intent for the stand-in
// CropImageActivity, which always crops a centred square, and starts it for REQUEST_CROP.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

public class Crop {
    public static final int REQUEST_CROP = 6709;

    private final Uri source;
    private final Uri destination;

    private Crop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /** The crop screen here only crops squares. */
    public Crop asSquare() {
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }

    private Intent getIntent(Context context) {
        Intent intent = new Intent(context, CropImageActivity.class);
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        return intent;
    }
}
