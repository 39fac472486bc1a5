/*
 * Stream and file helpers: closing without errors, reading and writing UTF-8 text in the app's
 * private files, and copying one stream into another through a 4 KB buffer. readFileText gets the
 * whole file through readBytes, which calls copy, copyLong and copyWithBuffer in turn.
 */
package net.ralvito.client.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.ralvito.client.TxpApp;

public class IoUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String readFileText(String filename) throws IOException {
        FileInputStream input = TxpApp.instance.openFileInput(filename);
        try {
            // The whole file is held in memory before it is decoded.
            return new String(readBytes(input), "utf-8");
        } finally {
            closeQuietly(input);
        }
    }

    public static void writeFileText(String filename, String content) throws IOException {
        // MODE_PRIVATE replaces the file's contents.
        OutputStream output = TxpApp.instance.openFileOutput(filename, Context.MODE_PRIVATE);
        try {
            output.write(content.getBytes("utf-8"));
            output.flush();
        } finally {
            IoUtils.closeQuietly(output);
        }
    }

    public static byte[] readBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(stream, output);
        return output.toByteArray();
    }

    public static int copy(InputStream is, OutputStream os) throws IOException {
        long count = copyLong(is, os);
        // A count past Integer.MAX_VALUE gives -1, though every byte has still been copied;
        // readBytes ignores the count.
        return count > Integer.MAX_VALUE ? -1 : (int) count;

    }

    public static long copyLong(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4 * 1024];
        return copyWithBuffer(is, os, buffer);
    }

    public static long copyWithBuffer(InputStream is, OutputStream os, byte[] buffer)
            throws IOException {
        long count = 0;
        int n = 0;
        // Loops until read returns -1 at the end of the stream. A chunk may be shorter than the
        // buffer, so only n bytes are written each time.
        while (-1 != (n = is.read(buffer))) {
            os.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
