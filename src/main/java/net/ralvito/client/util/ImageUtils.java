/*
 * Image helpers: dp-to-pixel conversion, reading rotation from content or file URIs, saving
 * bitmaps to the uploader cache folder, shrinking a picked photo for upload, and loading images
 * into ImageViews through Universal Image Loader. compressPhoto ties several of these together:
 * openStream gives the input, readExifRotation gives the angle, and saveJpeg writes each attempt.
 * The load methods store the requested URL as a view tag so the same URL is not requested twice
 * for one view.
 */
package net.ralvito.client.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.TxpApp;
import net.ralvito.client.model.Photo;

public class ImageUtils {
    /**
     * Multiplies by the screen density; at a density of 2.0, 16 dp gives 32 px.
     */
    public static float dpToPx(float dp) {
        return dp * TxpApp.instance.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(float dp) {
        // The cast truncates, so 10.5 px becomes 10.
        return (int) dpToPx(dp);
    }

    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            // Flipped, transposed, normal and unknown orientations all map to 0 degrees.
            return 0;
        }
    }

    public static int readExifRotation(Context context, Uri imageUri) {
        int exifRotation = 0;
        // Content URIs read the media store's orientation column, which already holds degrees.
        // File URIs read the EXIF tag and convert it. Any other scheme gives 0.
        if (imageUri.getScheme().equals("content")) {
            String[] projection = new String[] {MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor cursor = context.getContentResolver().query(imageUri, projection,
                    null, null, null);
            try {
                // An empty cursor leaves the rotation at 0.
                if (cursor.moveToFirst()) {
                    exifRotation = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        } else if (imageUri.getScheme().equals("file")) {
            try {
                ExifInterface exif = new ExifInterface(imageUri.getPath());
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                exifRotation = exifToDegrees(orientation);
            } catch (IOException e) {
                // A file that cannot be read is logged and keeps rotation 0.
                Log.e("MixUtils", "Error checking exif", e);
            }
        }

        return exifRotation;
    }

    public static boolean isEmptyList(List<?> list) {
        // Null is treated as an empty list.
        return list == null || list.isEmpty();
    }

    public static int sizeOf(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static File saveJpeg(Bitmap bitmap) {
        File file = null;
        OutputStream os = null;
        try {
            // Named by the current time in milliseconds plus the extension, inside the uploader
            // cache folder.
            file = new File(CacheDirs.getUploaderCacheDir(), System.currentTimeMillis() + ".jpg");
            os = new FileOutputStream(file);
            // Quality 75 of 100; the stream is closed in the finally block whether or not the
            // write succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
        } catch (IOException e) {
            ErrorReporter.report(e);
            return null;
        } finally {
            IoUtils.closeQuietly(os);
        }

        return file;
    }

    public static File savePng(Bitmap bitmap) {
        File file = null;
        OutputStream os = null;
        try {
            file = new File(CacheDirs.getUploaderCacheDir(), System.currentTimeMillis() + ".png");
            os = new FileOutputStream(file);
            // PNG output is lossless, so the quality value has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            ErrorReporter.report(e);
            return null;
        } finally {
            IoUtils.closeQuietly(os);
        }

        return file;
    }

    private static InputStream openStream(Uri uri) {
        try {
            String scheme = uri.getScheme();
            if ("content".equalsIgnoreCase(scheme)) {
                ContentResolver resolver = TxpApp.instance.getContentResolver();
                return resolver.openInputStream(uri);
            } else if ("file".equalsIgnoreCase(scheme)) {
                // The crop call removes the file scheme prefix from the URI text, leaving a plain
                // path.
                FileInputStream stream = new FileInputStream(ImageDownloader.Scheme.FILE.crop(uri.toString()));
                return stream;
            }
        } catch (IOException e) {
            ErrorReporter.report(e);
        }

        // Other schemes and open failures both give null.
        return null;
    }

    private static final long THREE_HUNDRED_KBS = 300 * 1024;

    // Decodes, rotates and saves the image as JPEG, scaling it down when the file exceeds 300 KB.
    public static Photo compressPhoto(Uri srcUri) {
        InputStream stream = openStream(srcUri);
        if (stream == null) {
            return null;
        }

        Bitmap origBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel instead of ARGB_8888's four, which halves the
            // memory used by large photos.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            origBitmap = BitmapFactory.decodeStream(stream, null, options);
            // Rotation is read from the source URI, not from this stream, so it opens its own
            // cursor or file.
            int degrees = readExifRotation(TxpApp.instance, srcUri);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);

                int width = origBitmap.getWidth();
                int height = origBitmap.getHeight();
                // Drawing through the matrix turns the pixels upright; the unrotated bitmap is
                // recycled at once to free its memory.
                Bitmap rotatedBitmap = Bitmap.createBitmap(origBitmap, 0, 0, width, height,
                        matrix, true);

                origBitmap.recycle();
                origBitmap = rotatedBitmap;
            }
            File file = saveJpeg(origBitmap);
            if (file == null) {
                return null;
            }
            long length = file.length();
            // Example: a first save of 200 KB is kept as it is, with the rotated bitmap's
            // dimensions.
            if (length < THREE_HUNDRED_KBS) {
                int width = origBitmap.getWidth();
                int height = origBitmap.getHeight();
                origBitmap.recycle();
                return new Photo(file, width, height);
            } else {
                file.delete();
            }
            // Example: a first save of 600 KB gives 307200 / 614400 = 0.5, so a 2000 by 1500
            // bitmap is scaled to 1000 by 750 and saved once more. The second file is not checked
            // against the limit again.
            float sizeTransform = (float) THREE_HUNDRED_KBS / length;
            int newWidth = (int) (origBitmap.getWidth() * sizeTransform);
            int newHeight = (int) (origBitmap.getHeight() * sizeTransform);

            Bitmap newBitmap = Bitmap.createScaledBitmap(origBitmap,
                    newWidth, newHeight, true);
            origBitmap.recycle();
            origBitmap = newBitmap;
            file = saveJpeg(origBitmap);
            // A failed second save gives null, as the first one does.
            origBitmap.recycle();
            return file == null ? null : new Photo(file, newWidth, newHeight);
        } catch (Throwable e) {
            ErrorReporter.report(e);
        } finally {
            IoUtils.closeQuietly(stream);
        }

        return null;
    }

    public static void loadPhoto(ImageView imageView, Photo photo) {
        String tag = (String) imageView.getTag(R.id.image_view_url);
        String url;
        if (photo.isLocal()) {
            // Photos not uploaded yet are shown from their local file path.
            url = "file://" + photo.getLocalPath();
        } else {
            url = photo.getUrl();
        }
        // An empty URL, or one equal to the tag, leaves the view unchanged, so a reused view does
        // not reload the same image.
        if (!TextUtils.isEmpty(url) && !url.equals(tag)) {
            imageView.setTag(R.id.image_view_url, url);
            ImageLoader.getInstance().displayImage(url, imageView, new ClearTagImageListener());
        }
    }

    public static void loadImage(ImageView imageView, String url) {
        String tag = (String) imageView.getTag(R.id.image_view_url);
        if (!TextUtils.isEmpty(url) && !url.equals(tag)) {
            imageView.setTag(R.id.image_view_url, url);
            ImageLoader.getInstance().displayImage(url, imageView, new ClearTagImageListener());
        }
    }

    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholder) {
        String tag = (String) imageView.getTag(R.id.image_view_url);
        // An empty URL shows the placeholder but leaves the old tag in place.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
        } else if (!url.equals(tag)) {
            imageView.setTag(R.id.image_view_url, url);
            ImageLoader.getInstance().displayImage(url, imageView, new ClearTagImageListener());
        }
    }
}
