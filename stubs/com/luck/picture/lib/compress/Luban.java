// Stand-in for PictureSelector 2.x's Luban (com.luck.picture.lib.compress.Luban): compresses picked pictures off the main thread.
package com.luck.picture.lib.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each picture (its cropped copy when it was cut) is shrunk to at most 1280 px on the long side
 * and saved as JPEG in the target folder; the new file goes to LocalMedia.compressPath. Pictures
 * of at most ignoreBy KB keep their own file as compressPath.
 */
public class Luban {
    private final Builder builder;

    private Luban(Builder builder) {
        this.builder = builder;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private File targetDir() {
        if (builder.targetDir != null) return new File(builder.targetDir);
        File base = builder.context.getExternalCacheDir();
        if (base == null) base = builder.context.getCacheDir();
        return new File(base, "luban_disk_cache");
    }

    private List<LocalMedia> run() throws IOException {
        File dir = targetDir();
        List<LocalMedia> out = new ArrayList<>();
        int i = 0;
        for (LocalMedia media : builder.medias) {
            String src = media.isCut() && media.getCutPath() != null ? media.getCutPath()
                    : media.getRealPath() != null ? media.getRealPath() : media.getPath();
            File target = new File(dir, "CMP_" + System.currentTimeMillis() + "_" + (i++) + ".jpg");
            File result = BitmapUtils.compress(src, target, builder.ignoreBy, builder.quality);
            media.setCompressed(true);
            media.setCompressPath(result.getAbsolutePath());
            out.add(media);
        }
        return out;
    }

    public static class Builder {
        private final Context context;
        private final List<LocalMedia> medias = new ArrayList<>();
        private String targetDir;
        private int ignoreBy = 100;
        private int quality = BitmapUtils.COMPRESS_QUALITY;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder loadMediaData(List<LocalMedia> list) {
            if (list != null) medias.addAll(list);
            return this;
        }

        public Builder load(String path) {
            LocalMedia m = new LocalMedia();
            m.setPath(path);
            medias.add(m);
            return this;
        }

        public Builder load(File file) {
            return load(file.getAbsolutePath());
        }

        public <T> Builder load(List<T> list) {
            for (T t : list) {
                if (t instanceof String) load((String) t);
                else if (t instanceof File) load((File) t);
                else if (t instanceof LocalMedia) medias.add((LocalMedia) t);
                else throw new IllegalArgumentException("Incoming data type exception, it must be String, File or LocalMedia");
            }
            return this;
        }

        /** Pictures of at most this many KB are not compressed. */
        public Builder ignoreBy(int size) {
            ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a worker thread; the listener is called on the main thread. */
        public void launch() {
            // On an empty list this stub still calls onStart and then onSuccess with an empty
            // list, while the Luban library reports a NullPointerException to onError when no
            // pictures were loaded.
            final Luban luban = new Luban(this);
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) main.post(listener::onStart);
            new Thread(() -> {
                try {
                    final List<LocalMedia> result = luban.run();
                    main.post(() -> {
                        if (listener != null) listener.onSuccess(result);
                    });
                } catch (final Exception e) {
                    main.post(() -> {
                        if (listener != null) listener.onError(e);
                    });
                }
            }, "Luban").start();
        }

        /** Compresses on the calling thread. */
        public List<LocalMedia> get() throws Exception {
            return new Luban(this).run();
        }
    }
}
