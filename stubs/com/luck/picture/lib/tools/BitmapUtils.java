// Stand-in for PictureSelector 2.x's image helpers (com.luck.picture.lib.tools.BitmapUtils): copy, crop and compress picture files.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BitmapUtils {
    /** Longest side of a compressed picture. */
    public static final int COMPRESS_MAX_SIDE = 1280;
    public static final int COMPRESS_QUALITY = 80;

    private BitmapUtils() {
    }

    public static File copy(Context context, Uri uri, File target) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("cannot open " + uri);
            return copy(in, target);
        }
    }

    public static File copy(InputStream in, File target) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return target;
    }

    /** {width, height} of the picture file without decoding its pixels. */
    public static int[] size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{Math.max(0, o.outWidth), Math.max(0, o.outHeight)};
    }

    public static String mimeType(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outMimeType != null ? o.outMimeType : "image/jpeg";
    }

    private static int rotation(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Decodes with the smallest power-of-two sample that keeps the long side at least maxSide, upright. */
    public static Bitmap decode(String path, int maxSide) throws IOException {
        int[] wh = size(path);
        if (wh[0] == 0 || wh[1] == 0) throw new IOException("not a picture: " + path);
        int sample = 1;
        while (Math.max(wh[0], wh[1]) / (sample * 2) >= maxSide) sample *= 2;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(path, o);
        if (bmp == null) throw new IOException("cannot decode " + path);
        int rot = rotation(path);
        if (rot != 0) {
            Matrix m = new Matrix();
            m.postRotate(rot);
            Bitmap r = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            if (r != bmp) bmp.recycle();
            bmp = r;
        }
        return bmp;
    }

    private static File write(Bitmap bmp, File target, int quality) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, quality, out)) throw new IOException("cannot encode " + target);
        }
        return target;
    }

    /** Cuts the largest centred part of the picture with the ratio x:y into target (JPEG). */
    public static File cropCenter(String src, File target, int x, int y, int quality) throws IOException {
        Bitmap bmp = decode(src, 2048);
        try {
            int w = bmp.getWidth(), h = bmp.getHeight();
            int cw = w, ch = h;
            if (x > 0 && y > 0) {
                if ((long) w * y > (long) h * x) cw = (int) ((long) h * x / y);
                else ch = (int) ((long) w * y / x);
            }
            Bitmap cut = Bitmap.createBitmap(bmp, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
            try {
                return write(cut, target, quality);
            } finally {
                if (cut != bmp) cut.recycle();
            }
        } finally {
            bmp.recycle();
        }
    }

    /**
     * Shrinks the picture so its long side is at most COMPRESS_MAX_SIDE and re-encodes it as JPEG.
     * Files of at most ignoreByKb kilobytes and GIFs are left as they are (the source is returned).
     */
    public static File compress(String src, File target, int ignoreByKb, int quality) throws IOException {
        File in = new File(src);
        if (!in.exists()) throw new IOException("no such file: " + src);
        if (in.length() <= ignoreByKb * 1024L || "image/gif".equals(mimeType(src))) return in;
        Bitmap bmp = decode(src, COMPRESS_MAX_SIDE);
        try {
            int w = bmp.getWidth(), h = bmp.getHeight();
            float scale = Math.min(1f, COMPRESS_MAX_SIDE / (float) Math.max(w, h));
            Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true) : bmp;
            try {
                write(scaled, target, quality);
            } finally {
                if (scaled != bmp) scaled.recycle();
            }
        } finally {
            bmp.recycle();
        }
        // Keep the original when re-encoding did not make it smaller.
        if (target.length() >= in.length()) {
            try (InputStream is = new FileInputStream(in)) {
                copy(is, target);
            }
        }
        return target;
    }
}
