// Stand-in for the python-for-android bootstrap class of the same name, which is not on any registry.
package org.renpy.android;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Unpacks a tar archive from the app's assets into a directory.
 */
public class AssetExtract {

    private static final int BLOCK = 512;

    private final Context context;

    public AssetExtract(Context context) {
        this.context = context;
    }

    /**
     * Writes the files and directories of the tar asset below target.
     *
     * @return false if the asset is missing or not a complete tar archive
     */
    public boolean extractTar(String asset, String target) {
        byte[] header = new byte[BLOCK];
        // The asset is read here as an uncompressed tar, unlike python-for-android's class, which
        // first passes it through a gzip stream.
        try (InputStream in = new BufferedInputStream(context.getAssets().open(asset))) {
            while (readFully(in, header)) {
                if (header[0] == 0) {
                    return true;
                }
                String name = field(header, 0, 100);
                String prefix = field(header, 345, 155);
                if (!prefix.isEmpty()) {
                    name = prefix + "/" + name;
                }
                String sizeField = field(header, 124, 12).trim();
                long size = sizeField.isEmpty() ? 0 : Long.parseLong(sizeField, 8);
                File file = new File(target, name);
                if (header[156] == '5') {
                    file.mkdirs();
                } else if (header[156] == '0' || header[156] == 0) {
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(in, out, size);
                    }
                    skip(in, (BLOCK - size % BLOCK) % BLOCK);
                } else {
                    skip(in, (size + BLOCK - 1) / BLOCK * BLOCK);
                }
            }
            return false;
        } catch (IOException | NumberFormatException e) {
            Log.e("AssetExtract", "Cannot extract " + asset, e);
            return false;
        }
    }

    private static String field(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        return new String(header, offset, end - offset, StandardCharsets.US_ASCII);
    }

    private static boolean readFully(InputStream in, byte[] buffer) throws IOException {
        int read = 0;
        while (read < buffer.length) {
            int n = in.read(buffer, read, buffer.length - read);
            if (n == -1) {
                if (read == 0) {
                    return false;
                }
                throw new IOException("Truncated tar header");
            }
            read += n;
        }
        return true;
    }

    private static void copy(InputStream in, OutputStream out, long size) throws IOException {
        byte[] buffer = new byte[8192];
        while (size > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, size));
            if (n == -1) {
                throw new IOException("Truncated tar entry");
            }
            out.write(buffer, 0, n);
            size -= n;
        }
    }

    private static void skip(InputStream in, long count) throws IOException {
        while (count > 0) {
            long n = in.skip(count);
            if (n <= 0) {
                if (in.read() == -1) {
                    throw new IOException("Truncated tar entry");
                }
                n = 1;
            }
            count -= n;
        }
    }
}
