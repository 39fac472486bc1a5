/*
 * Returns the app's cache subfolders for uploads and images. External cache storage is preferred,
 * and the internal cache is used when the external one is null.
 */
package net.ralvito.client.util;

import java.io.File;

import net.ralvito.client.TxpApp;

public class CacheDirs {
    public static File getUploaderCacheDir() {
        File cacheDir = TxpApp.instance.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = TxpApp.instance.getCacheDir();
        }
        return ensureDirectory(new File(cacheDir, "uploader"));
    }

    public static File getImageCacheDir() {
        File cacheDir = TxpApp.instance.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = TxpApp.instance.getCacheDir();
        }
        return ensureDirectory(new File(cacheDir, "images"));
    }

    public static File ensureDirectory(File dir) {
        if (dir.exists()) {
            // A plain file that already has the folder's name is deleted first so the folder can
            // be created in its place.
            if (!dir.isDirectory()) {
                dir.delete();
                dir.mkdirs();
            }
        } else {
            dir.mkdirs();
        }
        return dir;
    }
}
